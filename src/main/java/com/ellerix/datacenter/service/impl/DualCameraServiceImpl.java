/*
 * Merges plate reports from a master camera and a slave camera on the same channel into one
 * decision. preHandle runs first for each report. It stores the raw report in the database, drops
 * plates the channel has already handled, and publishes the report in Redis under a per-role key
 * that expires after the configured wait. It then polls for the other role's key. Only the master
 * goes on when both reports arrive: it picks one report by plate, car type, reliability and time,
 * and writes it back into the request. afterHandle then uses the returned ResultCode either to
 * send gate and hint commands from the platform or to blank them out of the camera's response.
 */
package com.ellerix.datacenter.service.impl;

import com.ellerix.cloudcenter.api.ParkService;
import com.ellerix.cloudcenter.api.request.CarEnterRequest;
import com.ellerix.cloudcenter.api.request.CarExitRequest;
import com.ellerix.cloudcenter.domain.park.ParkConfig;
import com.ellerix.commonbase.DataChangeTools;
import com.ellerix.commonbase.FixSizeLinkedList;
import com.ellerix.commonbase.ResultTools;
import com.ellerix.commonbase.ToolsUtil;
import com.ellerix.commonbase.constants.PlateTypeEnum;
import com.ellerix.commonbase.domain.response.ObjectResponse;
import com.ellerix.commonbase.exception.ResponseBodyException;
import com.ellerix.datacenter.api.request.p2c.P2cBaseRequest;
import com.ellerix.datacenter.api.response.p2c.CarEnexResponse;
import com.ellerix.datacenter.api.response.p2c.P2cBaseResponse;
import com.ellerix.datacenter.dao.ChannelDualcameraDao;
import com.ellerix.datacenter.domain.ChannelDualcamera;
import com.ellerix.datacenter.domain.request.p2c.HintRequest;
import com.ellerix.datacenter.domain.vo.p2c.ChannelRecentPlateNumsVo;
import com.ellerix.datacenter.enumeration.SwitchTypeEnum;
import com.ellerix.datacenter.redis.RedisUtils;
import com.ellerix.datacenter.service.down.p2c.impl.HintServiceImpl;
import com.ellerix.datacenter.service.down.p2c.impl.RemoteSwitchServiceImpl;
import com.ellerix.datacenter.service.handle.CacheHandle;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class DualCameraServiceImpl {

    private static final Logger log = LoggerFactory.getLogger(DualCameraServiceImpl.class);

    @Autowired
    private ChannelDualcameraDao channelDualcameraDao;

    @Autowired
    private RedisUtils redisUtils;

    @Autowired
    private CacheHandle cacheHandle;

    @Autowired
    private RemoteSwitchServiceImpl remoteSwitchService;

    @Autowired
    private HintServiceImpl hintService;

    @Autowired
    private ParkService parkService;

    /**
     * Sleep in milliseconds between Redis checks in getOtherCameraData; with the default 500 ms
     * wait this gives roughly ten checks.
     */
    private static final int INTERVAL = 50;

    /**
     * Returns a ResultCode for the caller to pass to afterHandle, or throws ResponseBodyException:
     * 405 when the plate is already in the channel's recent-plate cache, and 406 when a slave
     * report is not needed because the master reported. On the master path, the request's
     * bizContent may be replaced by the other camera's report. The casts below rely on bizContent
     * having been turned into a typed CarEnterRequest (inandoutType 1) or CarExitRequest (any
     * other type) first.
     */
    public ResultCode preHandle(P2cBaseRequest p2CBaseRequest, Long parkId, String parkCode, String deviceNo, String inandoutCode,
                                Integer inandoutType, boolean isMaster) {

        //将双摄像机记录入数据库
        saveChannelDualCamera(p2CBaseRequest, parkId, inandoutCode, inandoutType, deviceNo, isMaster);

        //解析出进/出场报文,不同的进出场类型有不同的数据
        ChannelRecentPlateNumsVo channelRecentPlateNumsVo = resolveParamAndGetChannelPlateNumByinandoutType(p2CBaseRequest, inandoutType);

        //判断当前通道下，该车牌是否已经处理过
        FixSizeLinkedList<ChannelRecentPlateNumsVo> msPlateNums = cacheHandle.getMSPlateNums(parkCode, inandoutCode);
        // Membership uses the list's contains, so it depends on how ChannelRecentPlateNumsVo
        // defines equality; a null list lets the report through.
        if (msPlateNums != null && msPlateNums.contains(channelRecentPlateNumsVo)) {
            log.info("<双摄相机前置处理> 该通道最近上报车牌中已处理过该车牌，车牌号：{}", channelRecentPlateNumsVo.getPlateNum());
            throw new ResponseBodyException("405", "此车牌已经处理过");
        }

        //双摄数据等待核对最大时间,默认500ms
        int WAIT_TIME = 500;
        //识别设备正常上报间隔时间,默认2s
        int SHIBIE_BETWEEN_TIME = 2000;
        // Park settings override the two defaults only when the call succeeds and the field is
        // non-null; a failed call keeps 500 ms and 2000 ms.
        ObjectResponse<ParkConfig> configObjectResponse = parkService.getParkConfig(parkId);
        if (ResultTools.isSuccess(configObjectResponse)) {
            if (configObjectResponse.getData().getDualcameraTime() != null) {
                WAIT_TIME = configObjectResponse.getData().getDualcameraTime();
            }
            if (configObjectResponse.getData().getDualcameraEnextime() != null) {
                SHIBIE_BETWEEN_TIME = configObjectResponse.getData().getDualcameraEnextime();
            }
        }
        // Integer division to whole seconds before it is compared with enter/exit time
        // differences: 2000 becomes 2, and 2500 also becomes 2.
        SHIBIE_BETWEEN_TIME = SHIBIE_BETWEEN_TIME / 1000;

        //从相机上报存入redis，若主相机已上报则从相机不处理；主相机上报存入redis
        String slave_key = "SLAVE_CHANNEL_" + parkCode + inandoutCode;
        // Both keys combine park code and channel code, so each channel has one master slot and
        // one slave slot, each living only WAIT_TIME milliseconds.
        String master_key = "MASTER_CHANNEL_" + parkCode + inandoutCode;
        if (!isMaster) {
            // The slave writes its slot before checking the master's, so a master that is already
            // polling can still find the slave's data even though this call is then rejected.
            redisUtils.setExpireMilliSeconds(slave_key, p2CBaseRequest, WAIT_TIME);
            if (redisUtils.exists(master_key)) {
                log.info("<双摄相机前置处理> 主相机已上报，从相机无需处理，车牌号：{}", channelRecentPlateNumsVo.getPlateNum());
                throw new ResponseBodyException("406", "主相机已上报，从相机无需处理");
            }
        } else {
            // The master does not check for an earlier slave slot here; if one is still alive, the
            // first poll in getOtherCameraData finds it.
            redisUtils.setExpireMilliSeconds(master_key, p2CBaseRequest, WAIT_TIME);
        }

        //轮询去查另一个相机的上报数据
        P2cBaseRequest otherCameraData = getOtherCameraData(parkCode, inandoutCode, isMaster, WAIT_TIME);

        //将双摄记录加入缓存
        cacheHandle.addMSPlateNums(parkCode, inandoutCode, channelRecentPlateNumsVo);

        // 没有查到另一个相机的上报记录，直接返回
        if (otherCameraData == null) {
            // With no partner report in time, each camera stands alone: the master gets code 1 and
            // the slave gets code 4, and the plate has already been added to the recent-plate
            // cache above.
            if (isMaster) {
                return ResultCode.主相机识别_从相机未识别;
            }
            return ResultCode.从相机识别_主相机在线;
        }

        // 查到另一个相机的上报记录，若是主相机，则进行处理；若是从相机，则无需处理

        if (!isMaster) {
            // When both cameras reported, only the master's call goes on to merge; the slave's
            // call ends here with 406, after its plate was cached.
            throw new ResponseBodyException("406", "主从相机都上报，从相机无需处理");
        }
        // Starts as gate not opened and becomes 主从都识别_已开闸 when either report has openFlag 1.
        ResultCode resultCode = ResultCode.主从都识别_未开闸;

        //根据进出场类型，做具体的数据处理
        if (inandoutType == 1) {
            // The local report is already typed, while the partner's copy comes out of Redis and
            // is converted with DataChangeTools.convert2bean.
            CarEnterRequest enterRequest = (CarEnterRequest) p2CBaseRequest.getBizContent();
            CarEnterRequest otherEnterRequest = DataChangeTools.convert2bean(otherCameraData.getBizContent(), CarEnterRequest.class);

            if (enterRequest.getOpenFlag() == 1 || otherEnterRequest.getOpenFlag() == 1) {
                resultCode = ResultCode.主从都识别_已开闸;
            }
            // Choice order: if the plates are the same, the higher reliability wins, with ties
            // going to the later enterTime. If they differ, a non-temporary partner beats a
            // temporary local report. Otherwise, times within SHIBIE_BETWEEN_TIME use the
            // reliability rule again, and larger gaps keep the later enterTime. Example with equal
            // plates, reliability 90 here and 95 on the partner: the partner's report replaces
            // bizContent. When no branch switches, the master's own report stays.
            if (enterRequest.getPlateNum().equals(otherEnterRequest.getPlateNum())) {
                //若车牌号一致，用可信度高的那条数据，若可信度一致用时间最新的那条数据
                if (enterRequest.getReliability() < otherEnterRequest.getReliability()) {
                    p2CBaseRequest.setBizContent(otherEnterRequest);
                } else if (enterRequest.getReliability() == otherEnterRequest.getReliability() && enterRequest.getEnterTime() < otherEnterRequest.getEnterTime()) {
                    p2CBaseRequest.setBizContent(otherEnterRequest);
                }
            } else if (enterRequest.getCarType().equals(PlateTypeEnum.临时车.getType()) && !otherEnterRequest.getCarType().equals(PlateTypeEnum.临时车.getType())) {
                //若车牌号不一致，优先使用非临时车
                p2CBaseRequest.setBizContent(otherEnterRequest);
            } else if (Math.abs(enterRequest.getEnterTime() - otherEnterRequest.getEnterTime()) <= SHIBIE_BETWEEN_TIME) {
                //如果是车牌不一致，...，进场时间差值<=识别间隔,用可信度高的那条数据，若可信度一致用时间最新的那条数据
                if (enterRequest.getReliability() < otherEnterRequest.getReliability()) {
                    p2CBaseRequest.setBizContent(otherEnterRequest);
                } else if (enterRequest.getReliability() == otherEnterRequest.getReliability() && enterRequest.getEnterTime() < otherEnterRequest.getEnterTime()) {
                    p2CBaseRequest.setBizContent(otherEnterRequest);
                }
            } else if (enterRequest.getEnterTime() < otherEnterRequest.getEnterTime()) {
                //如果车牌不一致，...，进场时间差值>识别间隔,用进场时间最新的那条数据
                p2CBaseRequest.setBizContent(otherEnterRequest);
            }
        } else {
            // Same selection as the entry branch, using exitTime. Example: plates differ and both
            // are temporary, with exitTime 100 here, 103 on the partner and an interval of 2. The
            // gap of 3 exceeds the interval, so the later report (103) is kept.
            CarExitRequest exitRequest = (CarExitRequest) p2CBaseRequest.getBizContent();
            CarExitRequest otherExitRequest = DataChangeTools.convert2bean(otherCameraData.getBizContent(), CarExitRequest.class);

            if (exitRequest.getOpenFlag() == 1 || otherExitRequest.getOpenFlag() == 1) {
                resultCode = ResultCode.主从都识别_已开闸;
            }
            if (exitRequest.getPlateNum().equals(otherExitRequest.getPlateNum())) {
                //若车牌号一致，用可信度高的那条数据，若可信度一致用时间最新的那条数据
                if (exitRequest.getReliability() < otherExitRequest.getReliability()) {
                    p2CBaseRequest.setBizContent(otherExitRequest);
                } else if (exitRequest.getReliability() == otherExitRequest.getReliability() && exitRequest.getExitTime() < otherExitRequest.getExitTime()) {
                    p2CBaseRequest.setBizContent(otherExitRequest);
                }
            } else if (exitRequest.getCarType().equals(PlateTypeEnum.临时车.getType()) && !otherExitRequest.getCarType().equals(PlateTypeEnum.临时车.getType())) {
                //若车牌号不一致，优先使用非临时车
                p2CBaseRequest.setBizContent(otherExitRequest);
            } else if (Math.abs(exitRequest.getExitTime() - otherExitRequest.getExitTime()) <= SHIBIE_BETWEEN_TIME) {
                //如果是车牌不一致，...，出场时间差值<=识别间隔,用可信度高的那条数据，若可信度一致用时间最新的那条数据
                if (exitRequest.getReliability() < otherExitRequest.getReliability()) {
                    p2CBaseRequest.setBizContent(otherExitRequest);
                } else if (exitRequest.getReliability() == otherExitRequest.getReliability() && exitRequest.getExitTime() < otherExitRequest.getExitTime()) {
                    p2CBaseRequest.setBizContent(otherExitRequest);
                }
            } else if (exitRequest.getExitTime() < otherExitRequest.getExitTime()) {
                //如果车牌不一致，...，出场时间差值>识别间隔,用出场时间最新的那条数据
                p2CBaseRequest.setBizContent(otherExitRequest);
            }
        }

        // Only the master reaches here, with the chosen report in bizContent and code 2 or 3.
        return resultCode;

    }

    /**
     * 双摄后置处理，将处理结果分发
     *
     * @param p2cBaseResponse
     * @param parkId
     * @param parkCode
     * @param inandoutCode
     * @param inandoutType
     * @param p2cBaseRequest
     * @param resultCode
     * @return
     */
    public P2cBaseResponse afterHandle(P2cBaseResponse p2cBaseResponse, Long parkId, String parkCode, String inandoutCode, Integer inandoutType, P2cBaseRequest p2cBaseRequest, ResultCode resultCode) {

        //若算法结果为已开闸，则将实时算法放行和提示修改为不放行不提示
        CarEnexResponse carEnexResponse = (CarEnexResponse) p2cBaseResponse.getData();
        // These values are read from the response before any branch below blanks it, and they
        // decide which platform commands are sent.
        Integer openFlag = carEnexResponse.getOpenFlag();
        Integer showType = carEnexResponse.getShowType();
        String show = carEnexResponse.getShow();
        String say = carEnexResponse.getSay();
        // When a camera already opened the gate, nothing is sent, and openFlag, show and say are
        // cleared so the response does not trigger another opening or hint; showType is left as
        // is.
        if (resultCode.equals(ResultCode.主从都识别_已开闸)) {
            CarEnexResponse response = (CarEnexResponse) p2cBaseResponse.getData();
            response.setOpenFlag(0);
            response.setShow(null);
            response.setSay(null);
            p2cBaseResponse.setData(response);
            return p2cBaseResponse;
        }

        //获取本次进出场流水号，车牌号
        String serialNumber = cacheHandle.getSerialNumber(parkCode, inandoutCode);
        // The plate comes from the merged bizContent, so for a master it may be the partner
        // camera's plate.
        String plateNum = null;
        if (inandoutType == 1) {
            CarEnterRequest enterRequest = DataChangeTools.convert2bean(p2cBaseRequest.getBizContent(), CarEnterRequest.class);
            plateNum = enterRequest.getPlateNum();
        } else {
            CarExitRequest exitRequest = DataChangeTools.convert2bean(p2cBaseRequest.getBizContent(), CarExitRequest.class);
            plateNum = exitRequest.getPlateNum();
        }

        //任一指令下发成功后，响应中不再放行和提示
        boolean isMasterDone = false;
        //若算法结果为开闸,则发送开闸命令
        if (openFlag != null && openFlag == 1) {
            // The gate command uses the channel's cached serial number; a null message id counts
            // as a failed send and does not set isMasterDone.
            String msgId = remoteSwitchService.open(SwitchTypeEnum.开闸.getType(), parkId, parkCode, serialNumber, plateNum);
            if (msgId == null) {
                log.info("<平台离场> 开闸指令下发失败");
            } else {
                isMasterDone = true;
            }
        }

        // A hint is sent when either text passes ToolsUtil.isNotNull, carrying the response's show
        // type and the merged plate.
        if (ToolsUtil.isNotNull(show) || ToolsUtil.isNotNull(say)) {
            HintRequest hintRequest = new HintRequest();
            hintRequest.setShow(show);
            hintRequest.setSay(say);
            hintRequest.setPlateNum(plateNum);
            hintRequest.setShowType(showType);
            String msgId = hintService.showAndSay(parkId, parkCode, serialNumber, hintRequest);
            if (msgId == null) {
                log.info("<平台离场> 语音显示指令下发失败");
            } else {
                isMasterDone = true;
            }
        }

        // If at least one platform command went out, openFlag, show and say are stripped so the
        // camera does not repeat it; if every send failed or none was needed, the camera keeps the
        // original instructions.
        if (isMasterDone) {
            CarEnexResponse response = (CarEnexResponse) p2cBaseResponse.getData();
            response.setOpenFlag(0);
            response.setShow(null);
            response.setSay(null);
            p2cBaseResponse.setData(response);
            return p2cBaseResponse;
        }

        return p2cBaseResponse;
    }

    /**
     * 将双摄相机上报数据记入数据库
     *
     * @param p2CBaseRequest
     * @param parkId
     * @param inandoutCode
     * @param inandoutType
     * @param isMaster
     */
    private void saveChannelDualCamera(P2cBaseRequest p2CBaseRequest, Long parkId, String inandoutCode, int inandoutType, String serialNumber, boolean isMaster) {
        // preHandle passes its deviceNo as serialNumber, and the whole request is stored as JSON
        // before any merging changes its bizContent.
        ChannelDualcamera channelDualcamera = new ChannelDualcamera();
        channelDualcamera.setParkId(parkId);
        channelDualcamera.setEnexType(inandoutType);
        channelDualcamera.setChannelCode(inandoutCode);
        channelDualcamera.setMsType(isMaster);
        channelDualcamera.setSerialNumber(serialNumber);
        channelDualcamera.setParameter(DataChangeTools.bean2gson(p2CBaseRequest));
        channelDualcameraDao.insert(channelDualcamera);
    }

    /**
     * 解析出进/出场报文,不同的进出场类型有不同的数据
     *
     * @param p2CBaseRequest
     * @param inandoutType
     * @return
     */
    private ChannelRecentPlateNumsVo resolveParamAndGetChannelPlateNumByinandoutType(P2cBaseRequest p2CBaseRequest, int inandoutType) {
        // Besides building the plate record, this overwrites bizContent with the converted typed
        // bean, which the casts in preHandle depend on.
        ChannelRecentPlateNumsVo channelRecentPlateNumsVo = new ChannelRecentPlateNumsVo();
        if (inandoutType == 1) {
            CarEnterRequest enterRequest = DataChangeTools.convert2bean(p2CBaseRequest.getBizContent(), CarEnterRequest.class);
            channelRecentPlateNumsVo.setEnexType(inandoutType);
            channelRecentPlateNumsVo.setEnexTime(enterRequest.getEnterTime());
            channelRecentPlateNumsVo.setPlateNum(enterRequest.getPlateNum());
            p2CBaseRequest.setBizContent(enterRequest);
        } else {
            CarExitRequest exitRequest = DataChangeTools.convert2bean(p2CBaseRequest.getBizContent(), CarExitRequest.class);
            channelRecentPlateNumsVo.setEnexType(inandoutType);
            channelRecentPlateNumsVo.setEnexTime(exitRequest.getExitTime());
            channelRecentPlateNumsVo.setPlateNum(exitRequest.getPlateNum());
            p2CBaseRequest.setBizContent(exitRequest);
        }
        return channelRecentPlateNumsVo;
    }

    /**
     * 按照一定时间间隔轮询获取 另一相机数据
     *
     * @param parkCode
     * @param inandoutCode
     * @param isMaster
     * @return
     */
    public P2cBaseRequest getOtherCameraData(String parkCode, String inandoutCode, boolean isMaster, int WAIT_TIME) {
        // The deadline is checked before each Redis lookup, so a WAIT_TIME of zero or less skips
        // the loop and returns null at once; otherwise the first lookup happens immediately.
        Long now = 0L;
        Long last = 0L;
        ///拼接key
        String key = null;
        P2cBaseRequest data = null;
        if (isMaster) {
            key = "SLAVE_CHANNEL_" + parkCode + inandoutCode;
        } else {
            key = "MASTER_CHANNEL_" + parkCode + inandoutCode;
        }
        now = System.currentTimeMillis();
        last = now + WAIT_TIME;
        int n = 1;
        while (last > now) {
            if (redisUtils.exists(key)) {
                data = (P2cBaseRequest) redisUtils.get(key);
                log.info("第{}次从redis中读取到了{}相机的上报信息，车场编号：{}，通道编号：{}", n, isMaster ? "主" : "从", parkCode, inandoutCode);
                return data;
            } else {
                try {
                    // An interrupt only cuts the current sleep short; polling carries on until the
                    // deadline.
                    Thread.sleep(INTERVAL);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // The clock is read only after a sleep, so the deadline is checked about every
                // INTERVAL ms plus the time of the Redis call.
                now = System.currentTimeMillis();
                n++;
            }
        }
        log.info("{}相机未等到另一相机的上报信息，车场编号：{}，通道编号：{}", isMaster ? "主" : "从", parkCode, inandoutCode);
        return null;
    }

    /**
     * 双摄相机推送逻辑处理结果枚举
     */
    @ToString
    public enum ResultCode {
        /**
         * Each constant carries an integer code; preHandle returns only codes 1 to 4, and
         * afterHandle treats only code 3 specially.
         */
        无需处理(0),
        主相机识别_从相机未识别(1),
        主从都识别_未开闸(2),
        主从都识别_已开闸(3),
        从相机识别_主相机在线(4),
        从相机识别_主相机不在线(5),
        ;

        private Integer code;

        ResultCode(int code) {
            this.code = code;
        }
    }

    /**
     * Non-static inner class, so an instance needs an enclosing DualCameraServiceImpl; Lombok
     * generates its accessors and toString.
     */
    @Getter
    @Setter
    @ToString
    public class FlowRet {
        private ResultCode resultCode;
        private Object para;
    }
}

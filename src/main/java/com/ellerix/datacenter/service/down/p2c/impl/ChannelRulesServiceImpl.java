/*
 * Builds channel-rule requests for a park's entry and exit channels and sends them to devices
 * through SendMsgService. Each request combines the park's ParkConfig with one ParkInoutdevice's
 * settings. Every send path loads the ParkConfig first, then builds each payload with
 * getChannelRulesRequest. There are three send paths: one overrides the temp-car flag on the
 * channels of type 1, one resolves a park code and sends to a single device, and one sends to the
 * channel named by serviceId or to all of the park's channels. Device replies for the
 * channel-permission command go to P2cDownHandle.
 */
package com.ellerix.datacenter.service.down.p2c.impl;

import com.ellerix.cloudcenter.api.ParkService;
import com.ellerix.cloudcenter.domain.park.Park;
import com.ellerix.cloudcenter.domain.park.ParkConfig;
import com.ellerix.cloudcenter.domain.park.ParkInoutdevice;
import com.ellerix.commonbase.ResultTools;
import com.ellerix.commonbase.domain.response.ObjectResponse;
import com.ellerix.commonbase.util.ResponseUtils;
import com.ellerix.datacenter.api.request.SendRequest;
import com.ellerix.datacenter.api.request.p2c.ChannelRulesRequest;
import com.ellerix.datacenter.api.response.p2c.P2cBaseResponse;
import com.ellerix.datacenter.constant.DingZhiFuncConstants;
import com.ellerix.datacenter.enumeration.P2cDownCmdEnum;
import com.ellerix.datacenter.redis.RedisUtils;
import com.ellerix.datacenter.service.AbstractService;
import com.ellerix.datacenter.service.down.SendMsgService;
import com.ellerix.datacenter.service.down.p2c.DownService;
import com.ellerix.datacenter.service.down.p2c.ResponseService;
import com.ellerix.datacenter.service.handle.CacheHandle;
import com.ellerix.datacenter.service.handle.P2cDownHandle;

import java.util.List;
import java.util.Objects;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * @Description 通道规则下发
 */
@Service("p2cChannelRulesServiceImpl")
public class ChannelRulesServiceImpl extends AbstractService implements ResponseService, DownService {

    @Autowired
    private CacheHandle cacheHandle;

    /**
     * Takes device replies in dealResponse, tagged with the channel-permission command type.
     */
    @Autowired
    private P2cDownHandle p2CDownHandle;

    /**
     * Source of park, config, channel lists, single channels and free-time data.
     */
    @Autowired
    private ParkService parkService;

    /**
     * Used only to check the PARK_FULL_ key for a park code.
     */
    @Autowired
    private RedisUtils redisUtils;

    /**
     * Delivers a request, addressed either by channel code (send2Channel) or by device number
     * (send2Devices).
     */
    @Autowired
    private SendMsgService sendMsgService;


    /**
     * @param parkId         车场id
     * @param parkCode       parkCode
     * @param allowTempcarrun 是否允许临时车
     * @return 下发通道规则
     */
    public boolean allowTempcarrunSend(Long parkId, String parkCode, Integer allowTempcarrun) {
        // The config is loaded before the channel list, so a config response that fails
        // ResponseUtils.notError stops the method before any channel is fetched.
        ParkConfig parkConfig = getParkConfig(parkId);
        ObjectResponse<List<ParkInoutdevice>> listResponse = parkService.getChannelByType(parkId, 1);
        if (ResultTools.isSuccess(listResponse)) {
            boolean ret = true;
            // The override changes the fetched channel objects themselves, so
            // getChannelRulesRequest reads allowTempcarrun as the channel's own temp-car
            // permission. Later rules can still force it to 0.
            for (ParkInoutdevice parkInoutdevice : listResponse.getData()) {
                // 用allowTempcarrun覆盖通道的临时车权限
                parkInoutdevice.setIsAllowTempcarrun(allowTempcarrun);
                // The send comes before "&& ret", so a failed channel does not skip the rest. With
                // three channels where the second fails, all three are sent and the method returns
                // false.
                ret = send2Channel(parkCode, P2cDownCmdEnum.通道权限下发.getCmdType(), parkConfig, parkInoutdevice) && ret;
            }
            return ret;
        }
        // An unsuccessful channel listing sends nothing and reports failure.
        return false;
    }

    /**
     * Builds a new SendRequest that carries only parkId and serviceType, and addresses the channel
     * by its inandout code.
     */
    private boolean send2Channel(String parkCode, Integer serviceType, ParkConfig parkConfig, ParkInoutdevice parkInoutdevice) {
        ChannelRulesRequest channelRulesRequest = getChannelRulesRequest(parkConfig, parkInoutdevice, parkCode);
        SendRequest sendRequest = new SendRequest();
        sendRequest.setParkId(parkConfig.getParkId().longValue());
        sendRequest.setServiceType(serviceType);
        com.ellerix.commonbase.domain.response.ObjectResponse objectResponse = sendMsgService.send2Channel(sendRequest, parkCode, parkInoutdevice.getInandoutCode(), channelRulesRequest);
        return ResultTools.isSuccess(objectResponse);
    }

    /**
     * Resolves the park id from the park code, then sends to the single channel that matches
     * deviceNo.
     */
    public boolean send(String parkCode, String deviceNo) {
        ObjectResponse<Park> byParkCode = parkService.findByParkCode(parkCode);
        ResponseUtils.notError(byParkCode);
        Park data = byParkCode.getData();
        Long parkId = data.getId();
        ParkConfig parkConfig = getParkConfig(parkId);

        ObjectResponse<ParkInoutdevice> channelInfoResponse = parkService.getChannelInfo(parkId, deviceNo);
        if (ResultTools.isSuccess(channelInfoResponse)) {
            // The device number itself is the delivery address here, not the channel code.
            return send2Device(parkCode, P2cDownCmdEnum.通道权限下发.getCmdType(), parkConfig, channelInfoResponse.getData(), deviceNo);
        }
        return false;
    }

    /**
     * Same payload as send2Channel, but delivered with send2Devices and the device number.
     */
    private boolean send2Device(String parkCode, Integer serviceType, ParkConfig parkConfig, ParkInoutdevice parkInoutdevice, String deviceNo) {
        ChannelRulesRequest channelRulesRequest = getChannelRulesRequest(parkConfig, parkInoutdevice, parkCode);
        SendRequest sendRequest = new SendRequest();
        sendRequest.setParkId(parkConfig.getParkId().longValue());
        sendRequest.setServiceType(serviceType);
        com.ellerix.commonbase.domain.response.ObjectResponse objectResponse = sendMsgService.send2Devices(deviceNo, sendRequest, parkCode, channelRulesRequest);
        return ResultTools.isSuccess(objectResponse);
    }

    @Override
    public ObjectResponse send(SendRequest sendRequest, String parkCode) {
        ParkConfig parkConfig = getParkConfig(sendRequest.getParkId());
        // For the channel-permission command, serviceId is read as an inout-device id, and the
        // result of that one send is returned unchanged.
        if (sendRequest.getServiceType().equals(P2cDownCmdEnum.通道权限下发.getCmdType())) {
            ObjectResponse<ParkInoutdevice> inoutDeviceResponse = parkService.getInoutDeviceById(sendRequest.getServiceId());
            ResponseUtils.notError(inoutDeviceResponse);
            ParkInoutdevice parkInoutdevice = inoutDeviceResponse.getData();
            ChannelRulesRequest channelRulesRequest = getChannelRulesRequest(parkConfig, parkInoutdevice, parkCode);
            return sendMsgService.send2Channel(sendRequest, parkCode, parkInoutdevice.getInandoutCode(), channelRulesRequest);
        }
        // Any other service type sends the rules to every channel of the park.
        ObjectResponse<List<ParkInoutdevice>> listResponse = parkService.getAllChannel(parkConfig.getParkId().longValue());
        ResponseUtils.notError(listResponse);
        List<ParkInoutdevice> data = listResponse.getData();
        boolean success = true;
        // A null channel list skips the loop, and the method then returns success.
        for (int i = 0; data != null && i < data.size(); i++) {
            ParkInoutdevice parkInoutdevice = data.get(i);
            ChannelRulesRequest channelRulesRequest = getChannelRulesRequest(parkConfig, parkInoutdevice, parkCode);
            // The caller's SendRequest is reused for every channel. Clearing its task and service
            // ids keeps the per-channel sends from carrying them, and they stay null on the
            // caller's object afterwards.
            sendRequest.setTaskId(null);
            sendRequest.setServiceId(null);
            ObjectResponse objectResponse = sendMsgService.send2Channel(sendRequest, parkCode, parkInoutdevice.getInandoutCode(), channelRulesRequest);
            // Each send has already happened by this point, so a failure only flips the flag and
            // the loop keeps sending to the remaining channels.
            success = success && ResultTools.isSuccess(objectResponse);
        }
        if (!success) {
            // If even one channel failed, the whole batch is reported with error code 3003.
            return ResponseUtils.returnErrorResponse("3003");
        } else {
            return ResponseUtils.returnSuccessResponse();
        }
    }

    @Override
    public ObjectResponse batchSend(String parkCode, Long parkId) {
        return null;
    }

    /**
     * Every caller needs this config, so each send path fetches it before building any request.
     */
    private ParkConfig getParkConfig(Long parkId) {
        ObjectResponse<ParkConfig> parkConfigObjectResponse = parkService.getParkConfig(parkId);
        ResponseUtils.notError(parkConfigObjectResponse);
        return parkConfigObjectResponse.getData();
    }

    /**
     * The first chain picks the base temp-car value. Each later block can only force issupTempcar
     * to 0, never to 1, so the order of those blocks does not change the result.
     */
    private ChannelRulesRequest getChannelRulesRequest(ParkConfig parkConfig, ParkInoutdevice parkInoutdevice, String parkCode) {
        ChannelRulesRequest channelRulesRequest = new ChannelRulesRequest();
        // 是否允许临时车入场
        if (parkConfig.getIsSpecialPark() != null && parkConfig.getIsSpecialPark() == 1) {
            // 特殊车场不让临时车入场
            channelRulesRequest.setIssupTempcar(0);
        } else if (DingZhiFuncConstants.DZ001_PARKS.contains(parkCode)) {
            // Parks listed in DingZhiFuncConstants.DZ001_PARKS also get 0, whatever the channel
            // allows.
            channelRulesRequest.setIssupTempcar(0);
        } else if (redisUtils.exists("PARK_FULL_" + parkCode)) {
            // 车场强制车满，不让临时车入场
            channelRulesRequest.setIssupTempcar(0);
        } else {
            // Only when no park-level rule applies is the channel's own value passed through,
            // which may be null.
            channelRulesRequest.setIssupTempcar(parkInoutdevice.getIsAllowTempcarrun());
        }

        // All three flags must be non-null, otherwise the base value stands. Example: temp 1, blue
        // 1, new energy 0 gives 0.
        if (Objects.nonNull(parkInoutdevice.getIsAllowBluerun()) &&
                Objects.nonNull(parkInoutdevice.getIsAllowNewenergycarrun()) &&
                Objects.nonNull(parkInoutdevice.getIsAllowTempcarrun()) &&
                1 == parkInoutdevice.getIsAllowTempcarrun() &&
                (0 == parkInoutdevice.getIsAllowNewenergycarrun() || 0 == parkInoutdevice.getIsAllowBluerun())) {
            //允许临时车，但蓝牌或新能源车不允许进场时，不让临时车入场
            channelRulesRequest.setIssupTempcar(0);
        }

        // Example: temp 1, yellow 0, no-plate 0, blue 1 gives 0. If yellow is 1, this block leaves
        // the value alone.
        if (Objects.nonNull(parkInoutdevice.getIsAllowBluerun()) &&
                Objects.nonNull(parkInoutdevice.getIsAllowNewenergycarrun()) &&
                Objects.nonNull(parkInoutdevice.getIsAllowYellowcarrun()) &&
                Objects.nonNull(parkInoutdevice.getIsAllowTempcarrun()) &&
                Objects.nonNull(parkInoutdevice.getIsAllowNocardrun()) &&
                1 == parkInoutdevice.getIsAllowTempcarrun() &&
                0 == parkInoutdevice.getIsAllowYellowcarrun() &&
                0 == parkInoutdevice.getIsAllowNocardrun() &&
                (1 == parkInoutdevice.getIsAllowBluerun() || 1 == parkInoutdevice.getIsAllowNewenergycarrun())) {
            //允许临时车，黄牌车和无车牌车不允许，蓝牌或新能源车允许时，不让临时车入场
            channelRulesRequest.setIssupTempcar(0);
        }
        // A null VIP flag leaves the value unchanged.
        if (Objects.nonNull(parkInoutdevice.getIsAllowVipCar()) &&
                0 == parkInoutdevice.getIsAllowVipCar()){
            //VIP车不允许进场时，也不让临时车入场
            channelRulesRequest.setIssupTempcar(0);
        }
         // 允许月卡车但不允许异常车时，不让临时车入场
        if(Objects.nonNull(parkInoutdevice.getIsAllowMonthCar()) &&
                1 == parkInoutdevice.getIsAllowMonthCar() &&
                Objects.nonNull(parkInoutdevice.getIsAllowAbcar()) &&
                0 == parkInoutdevice.getIsAllowAbcar()){
            // Both flags must be present. Month 1 with abnormal 0 gives 0, and month 1 with
            // abnormal null does not.
            channelRulesRequest.setIssupTempcar(0);
        }
        // equals on a boxed 1 treats null config flags as not set.
        Integer integer = new Integer(1);
        // 是否满位禁止入场
        if(integer.equals(parkConfig.getIsFullForbidenter()) ||
                integer.equals(parkConfig.getIsFullForbidReservEnter()) ||
                integer.equals(parkConfig.getIsFullForbidStoreEnter()) ){
            // Any one of the three full-park flags being 1 is enough.
            channelRulesRequest.setIssupTempcar(0);
        }

        // 是否允许无车牌车入场
        channelRulesRequest.setIsAllowNocardrun(parkInoutdevice.getIsAllowNocardrun());
        //开启模糊匹配时下发模糊类型加1，否则为0
        Integer isOpenVaguetype = parkInoutdevice.getIsOpenVaguetype();
        // Example: vague matching open with type 2 sends 3. Type 0 is sent as 1, which keeps it
        // distinct from the 0 sent when matching is off or the open flag is null.
        channelRulesRequest.setVagueInfo(isOpenVaguetype != null && isOpenVaguetype.equals(1) ? parkInoutdevice.getVaguetype() + 1 : 0);

        // 是否开启免费停车
        Integer freetm;
        // When release of free time is 0, free time is sent as 0 and the free-time service is not
        // called.
        if (parkConfig.getIsreleaseFreetm() == 0) {
            freetm = 0;
        } else {
            ObjectResponse<Integer> freeTimeResponse = parkService.getFreeTime(parkConfig.getParkId().longValue());
            // Success is judged by the string code "200". Any other code is logged and free time
            // falls back to 0 rather than failing the request.
            if (!freeTimeResponse.getCode().equals("200")) {
                logger.info("<端云-通道权限> 获取免费停车时长失败，返回：{}", freeTimeResponse);
                freetm = 0;
            } else {
                freetm = freeTimeResponse.getData();
            }
        }
        // Free time is the only field that needs an extra service call, so building this request
        // costs one call per channel whenever free release is on.
        channelRulesRequest.setFreetime(freetm);
        // 是否允许事后缴费免费出场
        channelRulesRequest.setIsfreeAfterpay(parkConfig.getIsfreeAfterpay());
        // 特殊车辆是否免费放行
        channelRulesRequest.setIsfreeSpecialcar(parkConfig.getIsfreeSpecialcar());
        // 是否支持异常补录
        channelRulesRequest.setIssupAbmanage(parkConfig.getIssupAbmanage());
        // 是否支持上传车辆全景图
        channelRulesRequest.setIsupimage(parkConfig.getIsupimage());
        // 是否允许黄牌车入场
        channelRulesRequest.setIsAllowYellowcarrun(parkInoutdevice.getIsAllowYellowcarrun());
        // 缓存有效期
        channelRulesRequest.setCacheExpires(parkInoutdevice.getCacheExpires());
        // 补缴时间是否拆分
        channelRulesRequest.setOvertimeBillType(parkConfig.getOvertimeBillType());
        // 是否不获取小额找零
        channelRulesRequest.setIsnotgetsmallchange(parkConfig.getIsnotgetsmallchange());
        // 免费时长状态
        channelRulesRequest.setFreetimeStatus(parkConfig.getFreetimeStatus());
        // 是否下发填充时段
        channelRulesRequest.setIsFilltime(parkConfig.getIsFilltime());
        // 免费时长是否只允许一次，默认1
        channelRulesRequest.setIsallowfreetmonce(parkConfig.getIsallowfreetmonce()==null?1:parkConfig.getIsallowfreetmonce());
        // 计费版本号
        channelRulesRequest.setChargeVersionNum(parkConfig.getChargeVersionNum()==null?0:parkConfig.getChargeVersionNum());
        // 计费精度
        channelRulesRequest.setBillPrecision(parkConfig.getBillPrecision());
        // 是否固定收费
        channelRulesRequest.setIsfixedfees(parkConfig.getIsfixedfees());
        // 数据库为元，发送给硬件为分
        channelRulesRequest.setFixedfeevalue(parkConfig.getFixedfeevalue() != null ? parkConfig.getFixedfeevalue() * 100 : null);

        return channelRulesRequest;
    }

    @Override
    public void dealResponse(P2cBaseResponse p2CBaseResponse, Long parkId, String parkCode, String deviceNo) {
        // Replies are handled by park id and the fixed channel-permission command type. parkCode
        // and deviceNo are not passed on.
        p2CDownHandle.dealResponse(p2CBaseResponse, parkId, P2cDownCmdEnum.通道权限下发.getCmdType());
    }

}

/*
 * Sends commands from the platform down to parking-lot cameras and processes the cameras' replies.
 * Each public send method picks a target set of devices: the whole park, the exits, the entries,
 * or every device except one. It resolves the connected devices from cacheHandle, filters them if
 * asked, and calls send once per device. send builds a P2cBaseRequest with a fresh message id and
 * the device token read from Redis, applies per-device payload overrides, pushes the request over
 * WebSocket or the IoT RPC service depending on the token's source, and stores a request record
 * under MQ_RECORD_ plus the id. dealResponse later reads that record back, then either writes a
 * result under RESP_MSG_ plus the id or notifies the task center.
 */
package com.ellerix.datacenter.service.handle;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.bean.copier.CopyOptions;
import cn.hutool.core.io.FileUtil;
import cn.hutool.json.JSONUtil;

import com.ellerix.api.AliyunIotRpcService;
import com.ellerix.api.OssService;
import com.ellerix.api.request.iot.camera.IotBlacklistRequest;
import com.ellerix.api.request.iot.camera.IotChannelRulesRequest;
import com.ellerix.api.request.iot.camera.IotClearListRequest;
import com.ellerix.api.request.iot.camera.IotEnterSyncRequest;
import com.ellerix.api.request.iot.camera.IotExitSyncRequest;
import com.ellerix.api.request.iot.camera.IotFreeSpaceRequest;
import com.ellerix.api.request.iot.camera.IotHintRequest;
import com.ellerix.api.request.iot.camera.IotKeyValueRequest;
import com.ellerix.api.request.iot.camera.IotLcdHintRequest;
import com.ellerix.api.request.iot.camera.IotLcdsoundConfigRequest;
import com.ellerix.api.request.iot.camera.IotLedsoundConfigRequest;
import com.ellerix.api.request.iot.camera.IotMonthCardRequest;
import com.ellerix.api.request.iot.camera.IotPrepaySyncRequest;
import com.ellerix.api.request.iot.camera.IotQueryListRequest;
import com.ellerix.api.request.iot.camera.IotRemoteSwitchRequest;
import com.ellerix.api.request.iot.camera.IotSoftTriggerRequest;
import com.ellerix.api.request.iot.camera.IotVipInfoRequest;
import com.ellerix.api.response.IotRemoteSwitchResponse;
import com.ellerix.cloudcenter.api.ParkService;
import com.ellerix.cloudcenter.domain.park.ParkFreespace;
import com.ellerix.commonbase.DataChangeTools;
import com.ellerix.commonbase.DateTools;
import com.ellerix.commonbase.ResultTools;
import com.ellerix.commonbase.ToolsUtil;
import com.ellerix.commonbase.UUIDTools;
import com.ellerix.commonbase.constants.ServiceEnum;
import com.ellerix.commonbase.constants.TimeOutConstants;
import com.ellerix.commonbase.domain.response.ObjectResponse;
import com.ellerix.datacenter.api.request.SendRequest;
import com.ellerix.datacenter.api.request.p2c.P2cBaseRequest;
import com.ellerix.datacenter.api.response.p2c.P2cBaseResponse;
import com.ellerix.datacenter.constant.DingZhiFuncConstants;
import com.ellerix.datacenter.domain.SendinfoRecord;
import com.ellerix.datacenter.domain.request.p2c.BlacklistRequest;
import com.ellerix.datacenter.domain.request.p2c.ClearListRequest;
import com.ellerix.datacenter.domain.request.p2c.EnterSyncRequest;
import com.ellerix.datacenter.domain.request.p2c.ExitSyncRequest;
import com.ellerix.datacenter.domain.request.p2c.HintRequest;
import com.ellerix.datacenter.domain.request.p2c.LedsoundConfigRequest;
import com.ellerix.datacenter.domain.request.p2c.MonthCardRequest;
import com.ellerix.datacenter.domain.request.p2c.PrepaySyncRequest;
import com.ellerix.datacenter.domain.request.p2c.VipInfoRequest;
import com.ellerix.datacenter.domain.vo.p2c.ParkConnectedDeviceVo;
import com.ellerix.datacenter.domain.vo.p2c.TokenDeviceVo;
import com.ellerix.datacenter.enumeration.CodeEnum;
import com.ellerix.datacenter.enumeration.P2cDownCmdEnum;
import com.ellerix.datacenter.enumeration.SendOperTypeEnum;
import com.ellerix.datacenter.redis.RedisUtils;
import com.ellerix.datacenter.service.down.Message;
import com.ellerix.datacenter.service.handle.showsay.LedShowHandle;
import com.ellerix.datacenter.service.impl.TaskCenterServiceImpl;
import com.ellerix.datacenter.service.websocket.WsHandler;
import com.ellerix.taskcenter.api.request.NotifyRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;
import org.apache.commons.lang3.RandomUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 相机下发消息处理，包括消息下发给相机和接收相机的响应并处理
 */
@Component
public class P2cDownHandle {

    private static final Logger log = LoggerFactory.getLogger(P2cDownHandle.class);

    /**
     * Used only for devices whose token info has source 1; pushAll reports whether the push to the
     * park-and-serial client name succeeded.
     */
    @Autowired
    private WsHandler wsHandler;
    /**
     * Holds device tokens under P2C_CONNECTED_DEVICE_TOKEN_ keys, request records under MQ_RECORD_
     * and synchronous results under RESP_MSG_; the last two are written with
     * TimeOutConstants.REDIS_TIMEOUT.
     */
    @Autowired
    private RedisUtils redisUtils;
    /**
     * Supplies three things: the per-park list of connected devices, the token info that chooses
     * the channel, and the tally of which devices in a send have replied.
     */
    @Autowired
    private CacheHandle cacheHandle;

    /**
     * Receives a NotifyRequest for replies whose request record carries a service id.
     */
    @Autowired
    private TaskCenterServiceImpl taskCenterService;
    /**
     * Used only for the free-space lookup made for two fixed serial numbers in send.
     */
    @Autowired
    private ParkService parkService;
    /**
     * Carries every downlink that does not go over WebSocket; iotSend maps each command type to
     * its own method here.
     */
    @Autowired
    private AliyunIotRpcService aliyunIotRpcService;
    /**
     * Fetches the result file when a camera reply carries a resultPath.
     */
    @Autowired
    private OssService ossService;


    /**
     * Stored under RESP_MSG_ when a successful synchronous reply has no data or only an empty JSON
     * object.
     */
    private static final String SUCCESS = "SUCCESS";


    /**
     * 这些消息是同步接口，直接将结果写进Redis里就行了
     */
    private static final List<String> SYNC_CMD_LIST = new ArrayList<>();

    static {
        // 软触发
        SYNC_CMD_LIST.add(P2cDownCmdEnum.软触发.getCmd());
        // 远程开关闸
        SYNC_CMD_LIST.add(P2cDownCmdEnum.远程开关闸.getCmd());
        // 清空名单
        SYNC_CMD_LIST.add(P2cDownCmdEnum.名单数据清空.getCmd());
        // 屏显信息
        SYNC_CMD_LIST.add(P2cDownCmdEnum.屏显信息.getCmd());
        // 出场数据同步
        SYNC_CMD_LIST.add(P2cDownCmdEnum.出场数据同步.getCmd());
        // 入场数据同步
        SYNC_CMD_LIST.add(P2cDownCmdEnum.入场数据同步.getCmd());
        // 在场车辆查询
        SYNC_CMD_LIST.add(P2cDownCmdEnum.在场车辆查询.getCmd());
        // Clearing vehicles on site is also handled synchronously; entries here are cmd strings,
        // compared in dealResponse against the reply cmd after its _resp suffix is removed.
        SYNC_CMD_LIST.add(P2cDownCmdEnum.在场车辆清除.getCmd());
        // 名单数据查询
        SYNC_CMD_LIST.add(P2cDownCmdEnum.名单数据查询.getCmd());
        // lcd屏显语音信息
        SYNC_CMD_LIST.add(P2cDownCmdEnum.LCD屏显语音信息.getCmd());
    }

    /**
     * 广播给车场下的所有车道时，不需要统一返回消息的消息类型
     */
    private static final List<Integer> ALL_RET_EXCLUDE_LIST = new ArrayList<>();

    static {
        // Unlike the list above, this one holds integer cmd types and is checked against the
        // record's service type; on success these types notify the task center at once, without
        // waiting for the other devices in the park.
        ALL_RET_EXCLUDE_LIST.add(P2cDownCmdEnum.通道权限下发.getCmdType());
        ALL_RET_EXCLUDE_LIST.add(P2cDownCmdEnum.车场权限下发.getCmdType());
        ALL_RET_EXCLUDE_LIST.add(P2cDownCmdEnum.遥控器对应关系.getCmdType());
        ALL_RET_EXCLUDE_LIST.add(P2cDownCmdEnum.计费规则.getCmdType());
        ALL_RET_EXCLUDE_LIST.add(P2cDownCmdEnum.名单数据清空.getCmdType());
    }


    /**
     * 向车场下的所有相机发送消息
     *
     * @param parkCode 车场编码
     * @param message  下发消息
     */
    public <T> String[] send2Park(String parkCode, Message message) {
        // 获取车场下所有已建立连接的相机
        List<ParkConnectedDeviceVo> list = getParkConnectedDevices(parkCode, null);
        // getParkConnectedDevices returns null rather than an empty list when nothing qualifies,
        // so the caller gets null, not an empty array.
        if (list == null) {
            return null;
        }
        // One slot per device in list order, and a slot stays null where send returned null; for
        // example, three devices where the second fails give [id1, null, id3].
        String[] messageIdArr = new String[list.size()];
        // 向建立链接的设备发送请求
        for (int i = 0; i < list.size(); i++) {
            ParkConnectedDeviceVo parkConnectedDeviceVo = list.get(i);
            String messageId = send(parkCode, parkConnectedDeviceVo.getDeviceNo(), message);
            messageIdArr[i] = messageId;
        }
        return messageIdArr;
    }

    /**
     * 根据车场编号，和过滤条件，获取已连接的设备
     *
     * @param parkCode 车场编号
     * @param filter   过滤条件
     * @return 已连接的设备
     */
    private List<ParkConnectedDeviceVo> getParkConnectedDevices(String parkCode, ConnectedDeviceFilter filter) {
        // The returned list is the one filtered in place below through its iterator.
        List<ParkConnectedDeviceVo> parkConnectList = cacheHandle.getParkConnectList(parkCode);
        // Null and empty both mean no camera is connected; callers see either case only as a null
        // return.
        if (parkConnectList == null || parkConnectList.size() == 0) {
            log.info("车场：{}，当前没有已连接的相机", parkCode);
            return null;
        }
        // With no filter, every connected device is kept.
        if (filter != null) {
            Iterator<ParkConnectedDeviceVo> iterator = parkConnectList.iterator();
            while (iterator.hasNext()) {
                ParkConnectedDeviceVo vo = iterator.next();
                // A device matching the excluded serial is removed, and the direction check is
                // skipped for it.
                if (filter.excludeSerialNumber != null && vo.getDeviceNo().equals(filter.excludeSerialNumber)) {
                    iterator.remove();
                    continue;
                }
                // When inandoutType is set, devices whose type differs are removed; for example,
                // filter 2 keeps only devices reporting 2. equals is called on the device's value,
                // so that value must not be null.
                if (filter.inandoutType != null && !vo.getInandoutType().equals(filter.inandoutType)) {
                    iterator.remove();
                }
            }
        }
        // Filtering can remove every device, and that case is also reported as null.
        if (parkConnectList.size() == 0) {
            log.info("车场：{}，未找到符合下发条件的相机，条件：{}", parkCode, filter);
            return null;
        }
        return parkConnectList;
    }

    /**
     * 向车场下的指定相机发送消息
     *
     * @param parkCode     车场编码
     * @param serialNumber 相机序列号
     * @param message      下发消息
     */
    public <T> String send(String parkCode, String serialNumber, Message message) {
        // This type chooses both the cmd string of the request and the branch taken in iotSend.
        Integer reqServiceType = message.getReqServiceType();
        Object payload = message.getPayload();
        // Joins park code and serial, so park P1 and serial S9 give P1_S9; this is the WebSocket
        // client key and the suffix of the token key.
        String clientName = parkCode + "_" + serialNumber;
        // 消息体
        P2cBaseRequest p2CBaseRequest = new P2cBaseRequest();
        p2CBaseRequest.setCmd(P2cDownCmdEnum.getCmd(reqServiceType));
        // A new id is made on each call, so a park-wide broadcast yields a distinct id per device
        // that dealResponse can match to its own record.
        String messageId = UUIDTools.getUuid();
        p2CBaseRequest.setMessageId(messageId);
        String key = "P2C_CONNECTED_DEVICE_TOKEN_" + clientName;
        // If no token is stored, the token is null, and the later getTokenInfo lookup decides
        // whether anything is sent at all.
        String token = (String) redisUtils.get(key);
        p2CBaseRequest.setToken(token);
        // By default the shared payload object is sent unchanged; the branches below substitute
        // copies for particular devices.
        p2CBaseRequest.setBizContent(payload);
        // 定制相机的屏显信息改为显示剩余车位数
        if ((serialNumber.equals("15E4502201300808") || serialNumber.equals("15E4502201300846"))
                && reqServiceType.equals(P2cDownCmdEnum.屏显信息.getCmdType())) {
            // 复制原始数据，将其中的show替换为剩余车位数
            HintRequest hintRequestOld = (HintRequest) payload;
            // A copy is changed so the shared payload, which is reused for the other devices in
            // the same broadcast, keeps its original show text.
            HintRequest hintRequestNew = new HintRequest();
            BeanUtils.copyProperties(hintRequestOld, hintRequestNew);
            // If the free-space lookup is not successful, bizContent keeps the original payload
            // and the show text is not replaced.
            ObjectResponse<ParkFreespace> parkFreespaceObjectResponse = parkService.getParkSpace(message.getParkId());
            log.info("定制版屏显查询空车位数：{}", parkFreespaceObjectResponse);
            if (ResultTools.isSuccess(parkFreespaceObjectResponse)) {
                // The free-space count is turned into a string and passed through
                // LedShowHandle.complement2Rows before it replaces show.
                String show = LedShowHandle.complement2Rows("" + parkFreespaceObjectResponse.getData().getFreeSpace());
                hintRequestNew.setShow(show);
                p2CBaseRequest.setBizContent(hintRequestNew);
            }
        }
        // 定制车场下的指定相机
        if (DingZhiFuncConstants.DZ003_PARKS.contains(parkCode) && DingZhiFuncConstants.DZ003_DEVICES.contains(serialNumber)) {
            // 只下发剩余空车位、自定义语音屏显配置
            if ((!P2cDownCmdEnum.剩余空车位.getCmdType().equals(reqServiceType)) && (!P2cDownCmdEnum.自定义语音屏显配置.getCmdType().equals(reqServiceType))) {
                // For these devices every other command is skipped, yet the message id is still
                // returned as if sent, and no request record is stored for it.
                log.info("示范园区定制业务，跳过业务数据的下发，序列号：{}", serialNumber);
                return messageId;
            }
            // 出入口空闲显示内容固定
            if (P2cDownCmdEnum.自定义语音屏显配置.getCmdType().equals(reqServiceType)) {
                // 复制原始数据，避免影响其它相机的下发内容
                LedsoundConfigRequest ledsoundConfigRequestOld = (LedsoundConfigRequest) payload;
                // A deep copy is built: the request is copied, then each LedConfig separately, so
                // the content overrides below leave the caller's list untouched.
                LedsoundConfigRequest ledsoundConfigRequest = new LedsoundConfigRequest();
                BeanUtils.copyProperties(ledsoundConfigRequestOld, ledsoundConfigRequest);
                List<LedsoundConfigRequest.LedConfig> ledConfigs = new ArrayList<>();
                for (LedsoundConfigRequest.LedConfig ledConfigOld : ledsoundConfigRequestOld.getLedConfig()) {
                    // LedConfig is an inner class, so each new instance is created through the
                    // copied outer request.
                    LedsoundConfigRequest.LedConfig ledConfigNew = ledsoundConfigRequest.new LedConfig();
                    BeanUtils.copyProperties(ledConfigOld, ledConfigNew);
                    ledConfigs.add(ledConfigNew);
                }
                ledsoundConfigRequest.setLedConfig(ledConfigs);
                // payload is reassigned so that iotSend converts the overridden copy, not the
                // original.
                payload = ledsoundConfigRequest;
                p2CBaseRequest.setBizContent(ledsoundConfigRequest);
                // Only the entry-idle and exit-idle scenes get fixed content; entries for other
                // scenes keep their copied content.
                for (LedsoundConfigRequest.LedConfig ledConfig : ledConfigs) {
                    Integer showScene = ledConfig.getShowScene();
                    if (LedsoundConfigRequest.SceneEnum.入口空闲显示.scene == showScene) {
                        ledConfig.setContent("无人值守停车场 {3}");
                    } else if (LedsoundConfigRequest.SceneEnum.出口空闲显示.scene == showScene) {
                        ledConfig.setContent("无人值守停车场 {3}");
                    }
                }
            }
        }

        // The JSON is built once and reused for the WebSocket push, the logs and the stored
        // request record.
        String paraJson = DataChangeTools.bean2gson(p2CBaseRequest);
        // A null result here means neither channel is tried, success stays false and send returns
        // null.
        TokenDeviceVo tokenInfo = cacheHandle.getTokenInfo(parkCode, token);
        boolean success = false;
        log.info("tokenInfo：{}", tokenInfo);
        // 通过相机token获取相机信息，如果为端云则使用ws下发；为iot通路则使用aliyun下发
        if (tokenInfo != null && tokenInfo.getSource() == 1) {
            // 端云，使用ws下发
            success = wsHandler.pushAll(clientName, paraJson);
            log.info("<端云WS下发> 广播{}，相机:[{}]，内容为:{}", success ? "成功" : "失败", clientName, paraJson);
        } else if (tokenInfo != null) {
            // iot : aliyun下发
            success = iotSend(serialNumber, reqServiceType, payload, p2CBaseRequest, messageId);
            log.info("<端云iot下发> 广播{}，相机:[{}]，内容为:{}", success ? "成功" : "失败", clientName, paraJson);
        }

        // Only successful sends are recorded, so replies to ids without a record fall back to
        // dealResponse's own parameters.
        if (success) {
            // 下发成功后将请求记录存入redis
            addRequestRecord(message, messageId, paraJson, serialNumber);
        }
        return success ? messageId : null;
    }

    /**
     * Converts the generic payload into the IoT request type that reqCmdType calls for, stamps the
     * message id, and calls the matching RPC. Returns true only when ResultTools.isSuccess accepts
     * the response. An exception is printed and leaves the result false. Command types with no
     * branch return true without any RPC call.
     */
    private <T> boolean iotSend(String deviceNo, Integer reqCmdType, T t, P2cBaseRequest p2CBaseRequest, String messageId) {
        boolean success = false;
        log.info("<iot下发 服务：{}，参数：{}>", reqCmdType, JSONUtil.toJsonStr(t));
        // Channel and park permissions are both sent through downChannelRules.
        if (reqCmdType.equals(P2cDownCmdEnum.通道权限下发.getCmdType()) || reqCmdType.equals(P2cDownCmdEnum.车场权限下发.getCmdType())) {
            // 通道权限、车场权限均按通道规则下发
            IotChannelRulesRequest iotChannelRulesRequest = new IotChannelRulesRequest();
            // copyProperties copies only properties whose names match, so any field the IoT type
            // lacks is dropped.
            BeanUtils.copyProperties(t, iotChannelRulesRequest);
            // This id equals the messageId argument; both come from the same UUID in send.
            iotChannelRulesRequest.setMessageId(p2CBaseRequest.getMessageId());
            try {
                ObjectResponse objectResponse = aliyunIotRpcService.downChannelRules(iotChannelRulesRequest, deviceNo);
                success = ResultTools.isSuccess(objectResponse);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (reqCmdType.equals(P2cDownCmdEnum.远程开关闸.getCmdType())) {
            IotRemoteSwitchRequest iotRemoteSwitchRequest = new IotRemoteSwitchRequest();
            BeanUtils.copyProperties(t, iotRemoteSwitchRequest);
            // cloudTime is the unixTimestamp value multiplied by 1000 and sent as a string.
            iotRemoteSwitchRequest.setCloudTime(String.valueOf(DateTools.unixTimestamp() * 1000L));
            iotRemoteSwitchRequest.setMessageId(p2CBaseRequest.getMessageId());
            // The upper bound of RandomUtils.nextInt is exclusive, so sequenceId is a random value
            // from 1000 to 9999.
            iotRemoteSwitchRequest.setSequenceId(String.valueOf(RandomUtils.nextInt(1000, 10000)));
            try {
                ObjectResponse<IotRemoteSwitchResponse> objectResponse = aliyunIotRpcService.downRemoteSwitch(iotRemoteSwitchRequest, deviceNo);
                success = ResultTools.isSuccess(objectResponse);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (reqCmdType.equals(P2cDownCmdEnum.屏显信息.getCmdType())) {
            IotHintRequest iotHintRequest = new IotHintRequest();
            BeanUtils.copyProperties(t, iotHintRequest);
            // Uses the messageId argument directly; it holds the same value as the base request's
            // id.
            iotHintRequest.setMessageId(messageId);
            try {
                ObjectResponse objectResponse = aliyunIotRpcService.downHint(iotHintRequest, deviceNo);
                success = ResultTools.isSuccess(objectResponse);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (reqCmdType.equals(P2cDownCmdEnum.软触发.getCmdType())) {
            IotSoftTriggerRequest iotSoftTriggerRequest = new IotSoftTriggerRequest();
            BeanUtils.copyProperties(t, iotSoftTriggerRequest);
            iotSoftTriggerRequest.setMessageId(p2CBaseRequest.getMessageId());
            try {
                ObjectResponse objectResponse = aliyunIotRpcService.softTrigger(iotSoftTriggerRequest, deviceNo);
                success = ResultTools.isSuccess(objectResponse);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (reqCmdType.equals(P2cDownCmdEnum.遥控器对应关系.getCmdType())) {
            IotKeyValueRequest iotKeyValueRequest = new IotKeyValueRequest();
            BeanUtils.copyProperties(t, iotKeyValueRequest);
            iotKeyValueRequest.setMessageId(p2CBaseRequest.getMessageId());
            try {
                ObjectResponse objectResponse = aliyunIotRpcService.downKeyValue(iotKeyValueRequest, deviceNo);
                success = ResultTools.isSuccess(objectResponse);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (reqCmdType.equals(P2cDownCmdEnum.月卡.getCmdType())) {
            // Month card fields are set by hand rather than copied, so only details and the card
            // operation type are carried over.
            MonthCardRequest monthCardRequest = (MonthCardRequest) t;
            IotMonthCardRequest iotMonthCardRequest = new IotMonthCardRequest();
            iotMonthCardRequest.setDetails(monthCardRequest.getDetails());
            iotMonthCardRequest.setCardOperType(monthCardRequest.getCardOperType());
            iotMonthCardRequest.setMessageId(p2CBaseRequest.getMessageId());
            try {
                ObjectResponse objectResponse = aliyunIotRpcService.downMonthCard(iotMonthCardRequest, deviceNo);
                success = ResultTools.isSuccess(objectResponse);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (reqCmdType.equals(P2cDownCmdEnum.黑名单下发.getCmdType())) {
            IotBlacklistRequest iotBlacklistRequest = new IotBlacklistRequest();
            // The blacklist payload must be a List of BlacklistRequest; the whole list becomes
            // bizContent.
            List<BlacklistRequest> list = (List<BlacklistRequest>) t;
            iotBlacklistRequest.setBizContent(list);
            iotBlacklistRequest.setMessageId(p2CBaseRequest.getMessageId());
            try {
                ObjectResponse objectResponse = aliyunIotRpcService.downBlackList(iotBlacklistRequest, deviceNo);
                success = ResultTools.isSuccess(objectResponse);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (reqCmdType.equals(P2cDownCmdEnum.名单数据查询.getCmdType())) {
            IotQueryListRequest iotQueryListRequest = new IotQueryListRequest();
            BeanUtils.copyProperties(t, iotQueryListRequest);
            iotQueryListRequest.setMessageId(p2CBaseRequest.getMessageId());
            try {
                ObjectResponse objectResponse = aliyunIotRpcService.downQueryList(iotQueryListRequest, deviceNo);
                success = ResultTools.isSuccess(objectResponse);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (reqCmdType.equals(P2cDownCmdEnum.名单数据清空.getCmdType())) {
            // After the general property copy, the source id is also set as clearId on the IoT
            // request.
            ClearListRequest clearListRequest = (ClearListRequest) t;
            IotClearListRequest iotClearListRequest = new IotClearListRequest();
            BeanUtils.copyProperties(t, iotClearListRequest);
            iotClearListRequest.setClearId(clearListRequest.getId());
            iotClearListRequest.setMessageId(p2CBaseRequest.getMessageId());
            try {
                ObjectResponse objectResponse = aliyunIotRpcService.downClearList(iotClearListRequest, deviceNo);
                success = ResultTools.isSuccess(objectResponse);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (reqCmdType.equals(P2cDownCmdEnum.预缴费.getCmdType())) {
            PrepaySyncRequest prepaySyncRequest = (PrepaySyncRequest) t;
            IotPrepaySyncRequest iotPrepaySyncRequest = new IotPrepaySyncRequest();
            BeanUtils.copyProperties(prepaySyncRequest, iotPrepaySyncRequest);
            // 秒转成毫秒
            iotPrepaySyncRequest.setPayTime(String.valueOf(prepaySyncRequest.getPayTime()*1000L));
            iotPrepaySyncRequest.setMessageId(p2CBaseRequest.getMessageId());
            try {
                ObjectResponse objectResponse = aliyunIotRpcService.downPrepaySync(iotPrepaySyncRequest, deviceNo);
                success = ResultTools.isSuccess(objectResponse);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (reqCmdType.equals(P2cDownCmdEnum.自定义语音屏显配置.getCmdType())) {
            IotLedsoundConfigRequest iotLedsoundConfigRequest = new IotLedsoundConfigRequest();
            BeanUtils.copyProperties(t, iotLedsoundConfigRequest);
            iotLedsoundConfigRequest.setMessageId(p2CBaseRequest.getMessageId());
            try {
                ObjectResponse objectResponse = aliyunIotRpcService.downLedsound(iotLedsoundConfigRequest, deviceNo);
                // This is the only branch that logs the RPC response.
                log.info("<iot下发 服务：{}，响应：{}>", reqCmdType, JSONUtil.toJsonStr(objectResponse));
                success = ResultTools.isSuccess(objectResponse);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (reqCmdType.equals(P2cDownCmdEnum.剩余空车位.getCmdType())) {
            IotFreeSpaceRequest iotFreeSpaceRequest = new IotFreeSpaceRequest();
            BeanUtils.copyProperties(t, iotFreeSpaceRequest);
            iotFreeSpaceRequest.setMessageId(p2CBaseRequest.getMessageId());
            try {
                ObjectResponse objectResponse = aliyunIotRpcService.downFreeSpace(iotFreeSpaceRequest, deviceNo);
                success = ResultTools.isSuccess(objectResponse);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (reqCmdType.equals(P2cDownCmdEnum.入场数据同步.getCmdType())) {
            IotEnterSyncRequest iotEnterSyncRequest = new IotEnterSyncRequest();
            BeanUtils.copyProperties(t, iotEnterSyncRequest);
            // The cast gives typed access to enterTime, which is then rewritten in milliseconds
            // over the value copyProperties set.
            EnterSyncRequest enterSyncRequest = (EnterSyncRequest) t;
            iotEnterSyncRequest.setMessageId(p2CBaseRequest.getMessageId());
            // 秒转成毫秒
            iotEnterSyncRequest.setEnterTime(String.valueOf(enterSyncRequest.getEnterTime()*1000L));
            try {
                ObjectResponse objectResponse = aliyunIotRpcService.downEnterSync(iotEnterSyncRequest, deviceNo);
                success = ResultTools.isSuccess(objectResponse);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (reqCmdType.equals(P2cDownCmdEnum.出场数据同步.getCmdType())) {
            IotExitSyncRequest iotExitSyncRequest = new IotExitSyncRequest();
            BeanUtils.copyProperties(t, iotExitSyncRequest);
            // Both times are rescaled after the copy; for example, enter 60 and exit 180 become
            // 60000 and 180000.
            ExitSyncRequest exitSyncRequest = (ExitSyncRequest) t;
            // 秒转成毫秒
            iotExitSyncRequest.setEnterTime(String.valueOf(exitSyncRequest.getEnterTime()*1000L));
            iotExitSyncRequest.setExitTime(String.valueOf(exitSyncRequest.getExitTime()*1000L));
            iotExitSyncRequest.setMessageId(p2CBaseRequest.getMessageId());
            try {
                ObjectResponse objectResponse = aliyunIotRpcService.downExitSync(iotExitSyncRequest, deviceNo);
                success = ResultTools.isSuccess(objectResponse);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (reqCmdType.equals(P2cDownCmdEnum.LCD自定义语音屏显配置.getCmdType())) {
            IotLcdsoundConfigRequest iotLcdsoundConfigRequest = new IotLcdsoundConfigRequest();
            BeanUtils.copyProperties(t, iotLcdsoundConfigRequest);
            iotLcdsoundConfigRequest.setMessageId(p2CBaseRequest.getMessageId());
            try {
                ObjectResponse objectResponse = aliyunIotRpcService.downLcdsound(iotLcdsoundConfigRequest, deviceNo);
                success = ResultTools.isSuccess(objectResponse);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (reqCmdType.equals(P2cDownCmdEnum.LCD屏显语音信息.getCmdType())) {
            // Only this branch uses the Hutool copier, so null source properties leave the
            // target's own values in place.
            IotLcdHintRequest iotLcdHintRequest = new IotLcdHintRequest();
            // 只拷贝不为空的属性
            BeanUtil.copyProperties(t, iotLcdHintRequest, CopyOptions.create().setIgnoreNullValue(true));
            iotLcdHintRequest.setMessageId(p2CBaseRequest.getMessageId());
            try {
                ObjectResponse objectResponse = aliyunIotRpcService.downLcdHint(iotLcdHintRequest, deviceNo);
                success = ResultTools.isSuccess(objectResponse);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (reqCmdType.equals(P2cDownCmdEnum.计费规则.getCmdType())) {
            try {
                // The charge rule goes out as a JSON string, and the message id is passed
                // separately rather than inside a request object.
                ObjectResponse objectResponse = aliyunIotRpcService.downChargeRule(JSONUtil.toJsonStr(t), p2CBaseRequest.getMessageId(), deviceNo);
                success = ResultTools.isSuccess(objectResponse);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (reqCmdType.equals(P2cDownCmdEnum.VIP车辆.getCmdType())) {
            try {
                IotVipInfoRequest iotVipInfoRequest = new IotVipInfoRequest();
                // The VIP payload must be a List of VipInfoRequest; the cast sits inside the try,
                // so a wrong type is printed and counts as a failure.
                List<VipInfoRequest> list = (List<VipInfoRequest>) t;
                iotVipInfoRequest.setBizContent(list);
                iotVipInfoRequest.setMessageId(p2CBaseRequest.getMessageId());
                ObjectResponse objectResponse = aliyunIotRpcService.downVipCar(iotVipInfoRequest, deviceNo);
                success = ResultTools.isSuccess(objectResponse);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Types with no IoT mapping count as sent, so send still stores a request record for
            // them.
            success = true;
        }
        return success;
    }

    /**
     * 同步处理返回
     *
     * @param parkId        车场id
     * @param reqCmdType    请求消息类型
     * @param messageId     消息id
     * @param objectResponse 同步方法的response
     */
    private void syncDealResponse(Long parkId, Integer reqCmdType, String messageId, ObjectResponse objectResponse) {
        // Only successful RPC responses become a camera-style reply; any other response is dropped
        // without a write to Redis.
        if (ResultTools.isSuccess(objectResponse)) {
            P2cBaseResponse p2CBaseResponse = new P2cBaseResponse();
            p2CBaseResponse.setMessageId(messageId);
            // The response code string is parsed as an integer, so a non-numeric code throws
            // NumberFormatException.
            p2CBaseResponse.setCode(Integer.parseInt(objectResponse.getCode()));
            p2CBaseResponse.setMsg(objectResponse.getMsg());
            // The _resp suffix is appended because dealResponse strips it to recover the plain
            // cmd.
            p2CBaseResponse.setCmd(P2cDownCmdEnum.getCmd(reqCmdType) + "_resp");
            p2CBaseResponse.setData(objectResponse.getData());
            dealResponse(p2CBaseResponse, parkId, reqCmdType);
        }
    }

    /**
     * 处理相机响应<br>
     * 当消息为同步接口时，存在redis里"RESP_MSG_" + messageId就行<br>
     * 当消息为异步接口时，通知TaskCenter<br>
     *
     * @param p2CBaseResponse 消息体
     * @param parkId 车场ID
     * @param serviceType 消息类型，redis中有请求记录时以记录中的为准
     */
    public void dealResponse(P2cBaseResponse p2CBaseResponse, Long parkId, Integer serviceType) {
        // (1)解析p2CBaseResponse并获得所需变量
        String messageId = p2CBaseResponse.getMessageId();
        // This is the record addRequestRecord stored when the request was sent.
        SendinfoRecord sendinfoRecord = (SendinfoRecord) redisUtils.get("MQ_RECORD_" + messageId);
        // redis里没有请求记录时，按参数新建一个
        if (sendinfoRecord == null) {
            sendinfoRecord = new SendinfoRecord();
            sendinfoRecord.setServiceType(serviceType);
            sendinfoRecord.setMessageId(messageId);
            sendinfoRecord.setParkId(parkId);
        }
        // In both paths serviceType now comes from the record, so a stored type overrides the
        // argument.
        serviceType = sendinfoRecord.getServiceType();
        Integer code = p2CBaseResponse.getCode();
        String cmd = p2CBaseResponse.getCmd();
        // Keeps the text before the first _resp, so abc_resp gives abc; a cmd without _resp makes
        // indexOf return -1, and substring then throws.
        cmd = cmd.substring(0, cmd.indexOf("_resp"));
        String data = DataChangeTools.bean2gson(p2CBaseResponse.getData());
        String key = "RESP_MSG_" + messageId;
        // (2)分为同步和异步两种情况
        // 同步接口且没有serviceId时，直接记录返回值到redis
        if (SYNC_CMD_LIST.contains(cmd) && sendinfoRecord.getServiceId() == null) {
            if (code.equals(CodeEnum.成功.getCode())) {
                String value = "";
                // Missing data and an empty JSON object both store SUCCESS instead of the data.
                if (!ToolsUtil.isNotNull(data) || "{}".equals(data)) {
                    // 没有返回数据时记为SUCCESS
                    value = SUCCESS;
                }else {
                    value = data;
                }
                // When a result path is present, the file's contents replace the value, so the
                // inline data is discarded.
                if(StringUtils.isNotEmpty(p2CBaseResponse.getResultPath())) {
                    // 有结果文件路径时，从OSS读取结果
                    File oss2File = ossService.getOSS2File(p2CBaseResponse.getResultPath());
                    value = FileUtil.readString(oss2File, "utf-8");
                    int valueLen = value.length();
                    // 写进redis，日志只打印前1024个字符
                    redisUtils.set(key, value, TimeOutConstants.REDIS_TIMEOUT);
                    // A 3000-character value logs its first 1024 characters followed by ..., while
                    // the full value is stored.
                    log.info("<相机响应处理> 写入redis成功，key：{}，value：{}", key, valueLen > 1024 ? value.substring(0, 1024) + "..." : value);
                }else {
                    int valueLen = value.length();
                    // 写进redis，日志只打印前1024个字符
                    redisUtils.set(key, value, TimeOutConstants.REDIS_TIMEOUT);
                    log.info("<相机响应处理> 写入redis成功，key：{}，value：{}", key, valueLen > 1024 ? value.substring(0, 1024) + "..." : value);
                }
                int valueLen = value.length();
                // 写进redis，日志只打印前1024个字符
                redisUtils.set(key, value, TimeOutConstants.REDIS_TIMEOUT);
                log.info("<相机响应处理> 写入redis成功，key：{}，value：{}", key, valueLen > 1024 ? value.substring(0, 1024) + "..." : value);
                //名单数据查询，在场车辆查询无数据时
            } else if ((cmd.equals(P2cDownCmdEnum.名单数据查询.getCmd()) || cmd.equals(P2cDownCmdEnum.在场车辆查询.getCmd())) && code.equals(CodeEnum.请求资源不存在.getCode())) {
                // For the list query and the on-site vehicle query, a resource-not-found code is
                // stored as NODATA, which keeps it apart from a general failure.
                redisUtils.set(key, "NODATA", TimeOutConstants.REDIS_TIMEOUT);
            } else if (cmd.equals(P2cDownCmdEnum.远程开关闸.getCmd()) && code.equals(CodeEnum.请求重复.getCode())) {
                // A duplicate-request code for the remote gate command is stored as REPEAT.
                redisUtils.set(key, "REPEAT", TimeOutConstants.REDIS_TIMEOUT);
            } else {
                // Any other non-success code stores null under the key and logs the camera's
                // message.
                redisUtils.set(key, null, TimeOutConstants.REDIS_TIMEOUT);
                log.info("<相机响应处理> 本地处理失败, msgid:{}, 返回提示信息msg:{}", messageId, p2CBaseResponse.getMsg());
            }
        } else {
            // 异步
            Long serviceId = sendinfoRecord.getServiceId();
            // Without a serviceId there is no task to notify, so nothing is sent upstream.
            if (serviceId != null) {
                // 向上游响应TaskCenter的notify消息
                NotifyRequest notifyRequest = new NotifyRequest();
                notifyRequest.setTargetService(ServiceEnum.Data.getType());
                // The device serial stored as the record's target is passed as setOne.
                notifyRequest.setOne(sendinfoRecord.getTarget());
                notifyRequest.setServiceId(serviceId);
                notifyRequest.setServiceType(serviceType);
                notifyRequest.setTaskId(sendinfoRecord.getTaskId());
                if (code.equals(CodeEnum.成功.getCode())) {
                    // 判断是否车场下所有车道都已返回消息，全部返回才通知TaskCenter
                    notifyRequest.setSuccess(true);
                    SendRequest sendRequest = new SendRequest();
                    sendRequest.setParkId(parkId);
                    sendRequest.setServiceId(serviceId);
                    sendRequest.setServiceType(serviceType);
                    sendRequest.setTaskId(sendinfoRecord.getTaskId());
                    // Types in the excluded list notify on each success. Other types wait until
                    // retSendDevice reports that every device in the send has replied, so three
                    // devices notify only when the third success arrives.
                    if (ALL_RET_EXCLUDE_LIST.contains(serviceType)) {
                        taskCenterService.notify(notifyRequest);
                    } else {
                        boolean isAllRet = cacheHandle.retSendDevice(sendRequest, sendinfoRecord.getTarget());
                        if (isAllRet) {
                            log.info("准备通知TaskCenter：{}", notifyRequest);
                            taskCenterService.notify(notifyRequest);
                        }
                    }
                } else {
                    // A failure from any single device notifies at once, without waiting for the
                    // other devices.
                    notifyRequest.setSuccess(false);
                    String msg = p2CBaseResponse.getMsg();
                    // A null camera message is replaced with a fixed cause so the failure notice
                    // always has text.
                    if (msg == null) {
                        msg = "未知错误";
                    }
                    notifyRequest.setCause(msg);
                    // 直接通知taskcenter失败信息
                    taskCenterService.notify(notifyRequest);
                }
            }
        }
        // 响应内容超过1024个字符时不记录参数
        sendinfoRecord.setParams(DataChangeTools.bean2gson(p2CBaseResponse).length() > 1024 ? "" : DataChangeTools.bean2gson(p2CBaseResponse));
        sendinfoRecord.setOperType(SendOperTypeEnum.响应.getOperType());
    }

    /**
     * 下发请求记录存入Redis
     */
    private void addRequestRecord(Message message, String messageId, String paraJson, String serialNumber) {
        // Called only after a successful send; the record ties a message id back to its park,
        // task, service and device.
        SendinfoRecord sendinfoRecord = new SendinfoRecord();
        sendinfoRecord.setMessageId(messageId);
        sendinfoRecord.setParkId(message.getParkId());
        // JSON longer than 1024 characters is stored with empty params; for example, a
        // 2000-character request keeps no copy.
        sendinfoRecord.setParams(paraJson.length() > 1024 ? "" : paraJson);
        // Whether this serviceId is present later decides if dealResponse notifies the task center
        // or writes RESP_MSG_.
        sendinfoRecord.setServiceId(message.getServiceId());
        sendinfoRecord.setServiceType(message.getServiceType());
        // The serial stored as target becomes the device key in the notify request and in
        // retSendDevice.
        sendinfoRecord.setTarget(serialNumber);
        sendinfoRecord.setOperType(SendOperTypeEnum.请求.getOperType());
        sendinfoRecord.setTaskId(message.getTaskId());
        // The record expires after TimeOutConstants.REDIS_TIMEOUT; a reply arriving after that
        // finds no record and uses dealResponse's own parameters.
        redisUtils.set("MQ_RECORD_" + messageId, sendinfoRecord, TimeOutConstants.REDIS_TIMEOUT);
    }

    /**
     * 给车场下除了相机序列号外的其它相机发送消息
     *
     * @param parkCode     车场编码
     * @param serialNumber 相机序列号，对其进行过滤
     * @param message      下发消息
     */
    public <T> String[] send2ParkOtherDevice(String parkCode, String serialNumber, Message message) {
        // Only the given serial is excluded; devices of both directions remain.
        ConnectedDeviceFilter filter = new ConnectedDeviceFilter();
        //过滤条件为相机序列号
        filter.setExcludeSerialNumber(serialNumber);
        String[] messageIdArr = sendArray(parkCode, filter, message);
        if (messageIdArr == null) {
            return null;
        }
        return messageIdArr;
    }

    /**
     * 给车场下除了相机序列号外的其它出口相机发送消息
     */
    public <T> String[] send2ParkOtherExit(String parkCode, String serialNumber, Message message) {
        ConnectedDeviceFilter filter = new ConnectedDeviceFilter();
        //过滤条件为相机序列号、出口车道
        filter.setExcludeSerialNumber(serialNumber);
        // Value 2 is the exit direction, according to the filter field's documentation.
        filter.setInandoutType(2);
        String[] messageIdArr = sendArray(parkCode, filter, message);
        if (messageIdArr == null) {
            return null;
        }
        return messageIdArr;
    }


    /**
     * 执行向相机发送消息，并返回消息ID，过滤出满足条件的车道发送
     *
     * @param parkCode 车场编码
     * @param message  下发消息
     */
    private <T> String[] sendArray(String parkCode, ConnectedDeviceFilter filter, Message message) {
        // Returns null both when nothing is connected and when the filter removes every device.
        List<ParkConnectedDeviceVo> list = getParkConnectedDevices(parkCode, filter);
        if (list == null) {
            return null;
        }
        // As in send2Park, the array follows list order and keeps null where a send failed.
        String[] messageIdArr = new String[list.size()];
        // 向满足条件的设备发送请求
        for (int i = 0; i < list.size(); i++) {
            ParkConnectedDeviceVo parkConnectedDeviceVo = list.get(i);
            // Each device gets its own call to send, and so its own message id and request record.
            String messageId = send(parkCode, parkConnectedDeviceVo.getDeviceNo(), message);
            messageIdArr[i] = messageId;
        }
        return messageIdArr;
    }

    /**
     * 给车场下的出口车道发送消息
     *
     * @param parkCode 车场编码
     * @param message  下发消息
     */
    public <T> String[] send2Exit(String parkCode, Message message) {
        ConnectedDeviceFilter filter = new ConnectedDeviceFilter();
        //过滤条件为相机是出口
        filter.setInandoutType(2);
        String[] messageIdArr = sendArray(parkCode, filter, message);
        if (messageIdArr == null) {
            return null;
        }
        return messageIdArr;
    }

    /**
     * 给车场下的入口车道发送消息
     *
     * @param parkCode 车场编码
     * @param message  下发消息
     */
    public <T> String[] send2Enter(String parkCode, Message message) {
        ConnectedDeviceFilter filter = new ConnectedDeviceFilter();
        //过滤条件为相机是入口
        filter.setInandoutType(1);
        String[] messageIdArr = sendArray(parkCode, filter, message);
        if (messageIdArr == null) {
            return null;
        }
        return messageIdArr;
    }

    /**
     * 已连接设备 过滤器
     */
    @ToString
    @Getter
    @Setter
    public class ConnectedDeviceFilter {
        /**
         * 需要过滤的设备序列号
         */
        public String excludeSerialNumber;
        /**
         * 出入场类型(1入场2出场)
         */
        public Integer inandoutType;
    }

}

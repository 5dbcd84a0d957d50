/** Stand-in for the maker's IoT gateway (com.ellerix.api): there is no IoT cloud here, so each down command is logged with its device and answered as delivered. */
package com.ellerix.api.service;

import com.alibaba.fastjson.JSON;
import com.ellerix.api.AliyunIotRpcService;
import com.ellerix.api.request.iot.camera.*;
import com.ellerix.api.response.IotRemoteSwitchResponse;
import com.ellerix.commonbase.domain.response.ObjectResponse;
import com.ellerix.commonbase.util.ResponseUtils;
import lombok.extern.slf4j.Slf4j;
import org.springframework.stereotype.Service;

@Slf4j
@Service
public class AliyunIotRpcServiceImpl implements AliyunIotRpcService {

    static ObjectResponse down(String command, String deviceNo, Object message) {
        log.info("<IoT down> {} to device {}: {}", command, deviceNo, message instanceof String ? message : JSON.toJSONString(message));
        return ResponseUtils.returnSuccessResponse();
    }

    public ObjectResponse downChannelRules(IotChannelRulesRequest request, String deviceNo) {
        return down("channelRules", deviceNo, request);
    }

    public ObjectResponse<IotRemoteSwitchResponse> downRemoteSwitch(IotRemoteSwitchRequest request, String deviceNo) {
        return down("remoteSwitch", deviceNo, request);
    }

    public ObjectResponse downHint(IotHintRequest request, String deviceNo) {
        return down("hint", deviceNo, request);
    }

    public ObjectResponse softTrigger(IotSoftTriggerRequest request, String deviceNo) {
        return down("softTrigger", deviceNo, request);
    }

    public ObjectResponse downKeyValue(IotKeyValueRequest request, String deviceNo) {
        return down("keyValue", deviceNo, request);
    }

    public ObjectResponse downMonthCard(IotMonthCardRequest request, String deviceNo) {
        return down("monthCard", deviceNo, request);
    }

    public ObjectResponse downBlackList(IotBlacklistRequest request, String deviceNo) {
        return down("blackList", deviceNo, request);
    }

    public ObjectResponse downQueryList(IotQueryListRequest request, String deviceNo) {
        return down("queryList", deviceNo, request);
    }

    public ObjectResponse downClearList(IotClearListRequest request, String deviceNo) {
        return down("clearList", deviceNo, request);
    }

    public ObjectResponse downPrepaySync(IotPrepaySyncRequest request, String deviceNo) {
        return down("prepaySync", deviceNo, request);
    }

    public ObjectResponse downLedsound(IotLedsoundConfigRequest request, String deviceNo) {
        return down("ledsound", deviceNo, request);
    }

    public ObjectResponse downFreeSpace(IotFreeSpaceRequest request, String deviceNo) {
        return down("freeSpace", deviceNo, request);
    }

    public ObjectResponse downEnterSync(IotEnterSyncRequest request, String deviceNo) {
        return down("enterSync", deviceNo, request);
    }

    public ObjectResponse downExitSync(IotExitSyncRequest request, String deviceNo) {
        return down("exitSync", deviceNo, request);
    }

    public ObjectResponse downLcdsound(IotLcdsoundConfigRequest request, String deviceNo) {
        return down("lcdsound", deviceNo, request);
    }

    public ObjectResponse downLcdHint(IotLcdHintRequest request, String deviceNo) {
        return down("lcdHint", deviceNo, request);
    }

    public ObjectResponse downChargeRule(String chargeRuleJson, String messageId, String deviceNo) {
        return down("chargeRule " + messageId, deviceNo, chargeRuleJson);
    }

    public ObjectResponse downVipCar(IotVipInfoRequest request, String deviceNo) {
        return down("vipCar", deviceNo, request);
    }

    public ObjectResponse downOssConfig(String deviceNo) {
        return down("ossConfig", deviceNo, "");
    }
}

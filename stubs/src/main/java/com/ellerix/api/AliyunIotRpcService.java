/** Stand-in for the maker's IoT gateway API (com.ellerix.api): down commands to cameras reached through the IoT cloud. */
package com.ellerix.api;

import com.ellerix.api.request.iot.camera.*;
import com.ellerix.api.response.IotRemoteSwitchResponse;
import com.ellerix.commonbase.domain.response.ObjectResponse;

public interface AliyunIotRpcService {

    ObjectResponse downChannelRules(IotChannelRulesRequest request, String deviceNo);

    ObjectResponse<IotRemoteSwitchResponse> downRemoteSwitch(IotRemoteSwitchRequest request, String deviceNo);

    ObjectResponse downHint(IotHintRequest request, String deviceNo);

    ObjectResponse softTrigger(IotSoftTriggerRequest request, String deviceNo);

    ObjectResponse downKeyValue(IotKeyValueRequest request, String deviceNo);

    ObjectResponse downMonthCard(IotMonthCardRequest request, String deviceNo);

    ObjectResponse downBlackList(IotBlacklistRequest request, String deviceNo);

    ObjectResponse downQueryList(IotQueryListRequest request, String deviceNo);

    ObjectResponse downClearList(IotClearListRequest request, String deviceNo);

    ObjectResponse downPrepaySync(IotPrepaySyncRequest request, String deviceNo);

    ObjectResponse downLedsound(IotLedsoundConfigRequest request, String deviceNo);

    ObjectResponse downFreeSpace(IotFreeSpaceRequest request, String deviceNo);

    ObjectResponse downEnterSync(IotEnterSyncRequest request, String deviceNo);

    ObjectResponse downExitSync(IotExitSyncRequest request, String deviceNo);

    ObjectResponse downLcdsound(IotLcdsoundConfigRequest request, String deviceNo);

    ObjectResponse downLcdHint(IotLcdHintRequest request, String deviceNo);

    ObjectResponse downChargeRule(String chargeRuleJson, String messageId, String deviceNo);

    ObjectResponse downVipCar(IotVipInfoRequest request, String deviceNo);

    ObjectResponse downOssConfig(String deviceNo);
}

/*
 * Builds a remote-control key mapping, the 遥控器对应关系 command, and sends it to park devices. Mapping
 * rows come from ParkRemoteconfigDao by park id and in/out type. For each row, KeyCodeEnum turns
 * the key name into a KeyValueRequest field name, KeyValueEnum turns the remote value into a
 * string, and the field is set by reflection. send(parkCode, deviceNo) targets one device using
 * its channel's in/out type; send(SendRequest, parkCode) builds type 1 for entry devices and type
 * 2 for exit devices. dealResponse forwards replies to the shared handler.
 */
package com.ellerix.datacenter.service.down.p2c.impl;

import com.ellerix.cloudcenter.api.ParkService;
import com.ellerix.cloudcenter.domain.park.Park;
import com.ellerix.cloudcenter.domain.park.ParkInoutdevice;
import com.ellerix.commonbase.domain.response.ObjectResponse;
import com.ellerix.commonbase.util.ResponseUtils;
import com.ellerix.datacenter.api.request.SendRequest;
import com.ellerix.datacenter.api.response.p2c.P2cBaseResponse;
import com.ellerix.datacenter.dao.ParkRemoteconfigDao;
import com.ellerix.datacenter.domain.ParkRemoteconfig;
import com.ellerix.datacenter.domain.request.p2c.KeyValueRequest;
import com.ellerix.datacenter.enumeration.KeyCodeEnum;
import com.ellerix.datacenter.enumeration.KeyValueEnum;
import com.ellerix.datacenter.enumeration.P2cDownCmdEnum;
import com.ellerix.datacenter.service.AbstractService;
import com.ellerix.datacenter.service.down.Message;
import com.ellerix.datacenter.service.down.p2c.DownService;
import com.ellerix.datacenter.service.down.p2c.ResponseService;
import com.ellerix.datacenter.service.handle.P2cDownHandle;

import java.lang.reflect.Field;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service("p2cKeyValueServiceImpl")
public class KeyValueServiceImpl extends AbstractService implements ResponseService, DownService {

    @Autowired
    private P2cDownHandle p2CDownHandle;

    @Autowired
    private ParkService parkService;

    @Autowired
    private ParkRemoteconfigDao parkRemoteconfigDao;

    /**
     * Returns true only when the channel lookup returns code 200, at least one mapping row exists
     * and the send produces a message id; every other path returns false.
     */
    public boolean send(String parkCode, String deviceNo) {
        ObjectResponse<Park> byParkCode = parkService.findByParkCode(parkCode);
        ResponseUtils.notError(byParkCode);
        Park park = byParkCode.getData();
        Long parkId = park.getId();

        // The device's channel record supplies the in/out type, which both selects the mapping
        // rows and becomes the request's remoteType.
        ObjectResponse<ParkInoutdevice> channelInfoResponse = parkService.getChannelInfo(parkId, deviceNo);
        String code = channelInfoResponse.getCode();
        if (code.equals("200")) {
            ParkInoutdevice parkInoutdevice = channelInfoResponse.getData();
            List<ParkRemoteconfig> parkRemoteconfigs = parkRemoteconfigDao.selectByParkId(parkId, parkInoutdevice.getInandoutType());
            // With no rows, nothing is sent and false is returned; getRequest instead builds a
            // request carrying only remoteType.
            if (parkRemoteconfigs == null || parkRemoteconfigs.size() == 0) {
                logger.info("遥控器键值关系未配置，无需下发，车场：{}", parkCode);
                return false;
            }
            KeyValueRequest keyValueRequest = new KeyValueRequest();
            keyValueRequest.setRemoteType(parkInoutdevice.getInandoutType());
            // Example: a row whose key name KeyCodeEnum maps to field f, and whose remote value
            // KeyValueEnum maps to string k, sets f to k on the request; a later row resolving to
            // the same field overwrites the earlier one.
            for (int i = 0; i < parkRemoteconfigs.size(); i++) {
                ParkRemoteconfig parkRemoteconfig = parkRemoteconfigs.get(i);
                String keyName = parkRemoteconfig.getKeyName();
                Integer remoteVal = parkRemoteconfig.getRemoteVal();
                String key = KeyValueEnum.getKey(remoteVal);
                setFieldValueByFieldName(KeyCodeEnum.getKey(keyName), keyValueRequest, key);
            }

            Message message = new Message(parkId, P2cDownCmdEnum.遥控器对应关系.getCmdType(), keyValueRequest);
            String messageId = p2CDownHandle.send(parkCode, deviceNo, message);
            if (messageId == null) {
                logger.info("<端云-遥控器对应关系> 下发失败，参数:{}", keyValueRequest);
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * Builds the mapping for one in/out type without sending it; a null or empty row list yields a
     * request with only remoteType set, because the null guard sits in the loop condition.
     */
    public KeyValueRequest getRequest(Long parkId, Integer enexType) {
        List<ParkRemoteconfig> parkRemoteconfigs = parkRemoteconfigDao.selectByParkId(parkId, enexType);
        KeyValueRequest keyValueRequest = new KeyValueRequest();
        keyValueRequest.setRemoteType(enexType);
        for (int i = 0; parkRemoteconfigs != null && i < parkRemoteconfigs.size(); i++) {
            ParkRemoteconfig parkRemoteconfig = parkRemoteconfigs.get(i);
            String keyName = parkRemoteconfig.getKeyName();
            Integer remoteVal = parkRemoteconfig.getRemoteVal();
            String key = KeyValueEnum.getKey(remoteVal);
            setFieldValueByFieldName(KeyCodeEnum.getKey(keyName), keyValueRequest, key);
        }
        return keyValueRequest;
    }

    @Override
    public ObjectResponse send(SendRequest sendRequest, String parkCode) {
        KeyValueRequest enterRequest = getRequest(sendRequest.getParkId(), 1);
        // One Message carries the task id, service type and service id from the SendRequest, with
        // the entry mapping as its first payload.
        Message message = new Message(sendRequest.getTaskId(), sendRequest.getParkId(), sendRequest.getServiceType(), sendRequest.getServiceId(), enterRequest);
        String[] messageId1 = p2CDownHandle.send2Enter(parkCode, message);
        KeyValueRequest exitRequest = getRequest(sendRequest.getParkId(), 2);
        // The same Message is reused for exit devices by replacing its payload after send2Enter
        // has returned.
        message.setPayload(exitRequest);
        String[] messageId2 = p2CDownHandle.send2Exit(parkCode, message);
        // The call fails with 3003 when either array is non-null and its first id is null; a null
        // array from either send passes as success.
        if ((messageId1 != null && messageId1[0] == null) || (messageId2 != null && messageId2[0] == null)) {
            logger.info("<端云-遥控器对应关系> 下发失败，parkCode：{}", parkCode);
            return ResponseUtils.returnErrorResponse("3003");
        }
        return ResponseUtils.returnSuccessResponse();
    }

    /**
     * 根据属性名设置属性值
     */
    private void setFieldValueByFieldName(String fieldName, Object object, String value) {
        try {
            Class<? extends Object> c = object.getClass();
            Field f = c.getDeclaredField(fieldName);
            f.setAccessible(true);
            f.set(object, value);
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
        }
    }

    @Override
    public void dealResponse(P2cBaseResponse p2CBaseResponse, Long parkId, String parkCode, String deviceNo) {
        // Only parkId and the command type are forwarded; parkCode and deviceNo are not used.
        this.p2CDownHandle.dealResponse(p2CBaseResponse, parkId, P2cDownCmdEnum.遥控器对应关系.getCmdType());
    }

    @Override
    public ObjectResponse batchSend(String parkCode, Long parkId) {
        return null;
    }
}

/*
 * Builds the LCD voice and display settings for a park. They come from the park's LCD
 * configuration, its name and its free-space count. send delivers them park-wide through send2Park
 * for a task. The device overload sends them straight to one camera through P2cDownHandle when it
 * connects, and camera replies are passed back tagged with type 25.
 */
package com.ellerix.datacenter.service.down.p2c.impl;

import com.ellerix.cloudcenter.api.LcdService;
import com.ellerix.cloudcenter.api.ParkService;
import com.ellerix.cloudcenter.domain.lcd.LcdConfig;
import com.ellerix.cloudcenter.domain.park.Park;
import com.ellerix.cloudcenter.domain.park.ParkFreespace;
import com.ellerix.commonbase.ResultTools;
import com.ellerix.commonbase.domain.response.ObjectResponse;
import com.ellerix.commonbase.util.ResponseUtils;
import com.ellerix.datacenter.api.request.SendRequest;
import com.ellerix.datacenter.api.response.p2c.P2cBaseResponse;
import com.ellerix.datacenter.domain.request.p2c.LcdConfigRequest;
import com.ellerix.datacenter.enumeration.P2cDownCmdEnum;
import com.ellerix.datacenter.service.AbstractService;
import com.ellerix.datacenter.service.down.Message;
import com.ellerix.datacenter.service.down.SendMsgService;
import com.ellerix.datacenter.service.down.p2c.DownService;
import com.ellerix.datacenter.service.down.p2c.ResponseService;
import com.ellerix.datacenter.service.handle.P2cDownHandle;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * LCD自定义语音屏显配置
 */
@Service("p2cLcdConfigServiceImpl")
public class LcdConfigServiceImpl extends AbstractService implements ResponseService, DownService {

    @Autowired
    private LcdService lcdService;
    @Autowired
    private ParkService parkService;
    @Autowired
    private P2cDownHandle p2CDownHandle;
    @Autowired
    private SendMsgService sendMsgService;

    @Override
    public ObjectResponse send(SendRequest sendRequest, String parkCode) {
        // The park is looked up by code before the request is built, so a failed lookup stops the
        // call before anything is sent.
        return sendMsgService.send2Park(sendRequest, parkCode, generateRequest(getPark(parkCode)));
    }

    /**
     * 设备连接时下发LCD配置
     */
    public boolean send(String parkCode, String serialNumber) {
        Park park = getPark(parkCode);
        // Uses the three-argument Message, so both types are 25 and taskId and serviceId stay
        // null, since no task drives this send.
        Message message = new Message<>(park.getId(), P2cDownCmdEnum.LCD自定义语音屏显配置.getCmdType(), generateRequest(park));
        // Counts as success only when the handle returns a non-null result.
        return p2CDownHandle.send(parkCode, serialNumber, message) != null;
    }

    private Park getPark(String parkCode) {
        ObjectResponse<Park> byParkCode = parkService.findByParkCode(parkCode);
        // notError runs before getData, so the caller never handles a failed lookup itself.
        ResponseUtils.notError(byParkCode);
        return byParkCode.getData();
    }

    private LcdConfigRequest generateRequest(Park park) {
        LcdConfigRequest lcdConfigRequest = new LcdConfigRequest();
        // When the LCD config lookup fails, nothing is copied and the request keeps its defaults.
        ObjectResponse<LcdConfig> lcdConfigResponse = lcdService.getParkLcdConfig(park.getId());
        if (ResultTools.isSuccess(lcdConfigResponse)) {
            // Copies the properties whose names match from the stored config into the request.
            BeanUtils.copyProperties(lcdConfigResponse.getData(), lcdConfigRequest);
        }
        // Set after the copy, so the park's own name wins over any copied value of the same name.
        lcdConfigRequest.setParkName(park.getParkName());
        ObjectResponse<ParkFreespace> parkSpace = parkService.getParkSpace(park.getId());
        if (ResultTools.isSuccess(parkSpace)) {
            // When the free-space lookup fails, freeSpace is left unset.
            lcdConfigRequest.setFreeSpace(parkSpace.getData().getFreeSpace());
        }
        return lcdConfigRequest;
    }

    @Override
    public void dealResponse(P2cBaseResponse p2CBaseResponse, Long parkId, String parkCode, String deviceNo) {
        // Tags the reply with type 25 so P2cDownHandle can match it.
        p2CDownHandle.dealResponse(p2CBaseResponse, parkId, P2cDownCmdEnum.LCD自定义语音屏显配置.getCmdType());
    }

    @Override
    public ObjectResponse batchSend(String parkCode, Long parkId) {
        return null;
    }
}

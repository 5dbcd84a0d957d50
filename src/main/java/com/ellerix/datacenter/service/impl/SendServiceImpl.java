/*
 * Routes a send request to a sender chosen by service type, picking the sender family from the
 * park's configured data collection mode. The request is validated, then the park config is
 * fetched through ParkService. The 端云 mode also loads the Park to pass its park code. Failures
 * come back as an ObjectResponse with an error code instead of being thrown.
 */
package com.ellerix.datacenter.service.impl;

import com.ellerix.cloudcenter.api.ParkService;
import com.ellerix.cloudcenter.domain.park.Park;
import com.ellerix.cloudcenter.domain.park.ParkConfig;
import com.ellerix.commonbase.constants.CodeConstants;
import com.ellerix.commonbase.domain.response.ObjectResponse;
import com.ellerix.commonbase.exception.ResponseBodyException;
import com.ellerix.commonbase.util.ResponseUtils;
import com.ellerix.commonbase.validator.Validator;
import com.ellerix.datacenter.api.SendService;
import com.ellerix.datacenter.api.request.SendRequest;
import com.ellerix.datacenter.enumeration.DataCollectionEnum;
import com.ellerix.datacenter.service.down.p2c.DownService;
import com.ellerix.datacenter.service.factory.SendServiceFactory;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class SendServiceImpl implements SendService {

    private Logger logger = LoggerFactory.getLogger(this.getClass());

    @Autowired
    private ParkService parkService;

    @Override
    public ObjectResponse send(SendRequest sendRequest) {
        // This is read before the try, so an exception here is not turned into a response.
        Long parkId = sendRequest.getParkId();
        try {
            // Invalid requests return 400 before any ParkService call is made.
            if (!Validator.validate(sendRequest)) {
                return new ObjectResponse("400", CodeConstants.getName("400"));
            }

            ObjectResponse<ParkConfig> parkConfigResponse = parkService.getParkConfig(parkId);
            ResponseUtils.notError(parkConfigResponse);
            ParkConfig parkConfig = parkConfigResponse.getData();

            // This null check must come first because the next step calls equals on this value.
            if (parkConfig.getDataCollection() == null) {
                logger.error("<下发业务> 车场数据采集方式未配置，参数：{}", sendRequest);
                return new ObjectResponse("400", "车场数据采集方式未配置");
            }

            // 判断数据采集方式是否为端云
            if (parkConfig.getDataCollection().equals(DataCollectionEnum.端云.getType())) {
                // Only this branch needs the Park record, because the DownService sender takes the
                // park code alongside the request.
                ObjectResponse<Park> parkResponse = parkService.findByParkId(parkId);
                ResponseUtils.notError(parkResponse);
                Park park = parkResponse.getData();
                DownService sendService = SendServiceFactory.createP2cSendService(sendRequest.getServiceType());
                return sendService.send(sendRequest, park.getParkCode());
            } else {
                // Any mode other than 端云, whatever its value, uses a plain SendService from the
                // factory.
                SendService sendService = SendServiceFactory.createSendService(sendRequest.getServiceType());
                return sendService.send(sendRequest);
            }
        } catch (ResponseBodyException e) {
            return new ObjectResponse(e.getErrCode(), e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            logger.error("<下发业务> 出现异常，参数：{}, error：{}", sendRequest, e.getMessage());
            return new ObjectResponse("500", CodeConstants.getName("500"));
        }
    }

}

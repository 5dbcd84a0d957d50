/*
 * Routes a no-plate vehicle entry request to one of two senders. It looks up the park by the
 * request's park code, then loads that park's configuration by park id. If the configured
 * data-collection type equals the 端云 type, the request goes to the p2c sender; otherwise it goes
 * to the pnc sender. The chosen sender's response is returned unchanged.
 */
package com.ellerix.datacenter.service.down;

import com.ellerix.cloudcenter.api.ParkService;
import com.ellerix.cloudcenter.domain.park.Park;
import com.ellerix.cloudcenter.domain.park.ParkConfig;
import com.ellerix.commonbase.constants.DataCollectionEnum;
import com.ellerix.commonbase.domain.response.ObjectResponse;
import com.ellerix.commonbase.util.ResponseUtils;
import com.ellerix.datacenter.api.NoplateEnterService;
import com.ellerix.datacenter.api.request.NoplateEnterRequest;
import com.ellerix.datacenter.service.down.p2c.impl.P2cNoplateEnterServiceImpl;
import com.ellerix.datacenter.service.down.pnc.impl.PncNoplateEnterServiceImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * @description 无牌车进场
 */
@Service
public class NoplateEnterServiceImpl implements NoplateEnterService {

    @Autowired
    private ParkService parkService;

    @Autowired
    private P2cNoplateEnterServiceImpl p2cNoplateEnterService;
    @Autowired
    private PncNoplateEnterServiceImpl pncNoplateEnterService;

    @Override
    public ObjectResponse noplateEnter(NoplateEnterRequest noplateEnterRequest) {
        // 根据车场编码获取车场信息
        ObjectResponse<Park> objectResponse = parkService.findByParkCode(noplateEnterRequest.getParkCode());
        // The park response is checked before its data is read, because the park id is needed for
        // the configuration lookup below.
        ResponseUtils.notError(objectResponse);
        Park park = objectResponse.getData();
        // 查询车场配置
        ObjectResponse<ParkConfig> parkConfigResponse = parkService.getParkConfig(park.getId());
        ResponseUtils.notError(parkConfigResponse);
        ParkConfig parkConfig = parkConfigResponse.getData();

        // 端云车场走p2c下发无牌车进场，否则走pnc
        if (parkConfig.getDataCollection().equals(DataCollectionEnum.端云.getType())) {
            return p2cNoplateEnterService.noplateEnter(noplateEnterRequest);
        }
        // Every data-collection value other than the 端云 type, whatever it is, falls through to
        // pnc.
        return pncNoplateEnterService.noplateEnter(noplateEnterRequest);
    }
}

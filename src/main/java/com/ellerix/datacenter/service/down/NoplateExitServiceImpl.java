/*
 * Routes a no-plate vehicle exit request to p2c or pnc delivery. It logs the incoming request,
 * resolves the park from the request's park code, and loads that park's configuration by id. The
 * configured data-collection type is then compared with the 端云 type: a match goes to the p2c exit
 * sender, and anything else goes to pnc. The selected sender's response is returned as is.
 */
package com.ellerix.datacenter.service.down;

import com.ellerix.cloudcenter.api.ParkService;
import com.ellerix.cloudcenter.domain.park.Park;
import com.ellerix.cloudcenter.domain.park.ParkConfig;
import com.ellerix.commonbase.constants.DataCollectionEnum;
import com.ellerix.commonbase.domain.response.ObjectResponse;
import com.ellerix.commonbase.util.ResponseUtils;
import com.ellerix.datacenter.api.NoplateExitService;
import com.ellerix.datacenter.api.request.NoplateExitRequest;
import com.ellerix.datacenter.service.down.p2c.impl.P2cNoplateExitServiceImpl;
import com.ellerix.datacenter.service.down.pnc.impl.PncNoplateExitServiceImpl;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * @description 无牌车出场
 */
@Service
public class NoplateExitServiceImpl implements NoplateExitService {
    private static final Logger log = LoggerFactory.getLogger(NoplateExitServiceImpl.class);
    @Autowired
    private ParkService parkService;

    @Autowired
    private P2cNoplateExitServiceImpl p2cNoplateExitService;
    @Autowired
    private PncNoplateExitServiceImpl pncNoplateExitService;

    @Override
    public ObjectResponse noplateExit(NoplateExitRequest noplateExitRequest) {
        log.info("进入无牌车离场，参数：{}",noplateExitRequest);
        // 根据车场编码获取车场信息
        ObjectResponse<Park> objectResponse = parkService.findByParkCode(noplateExitRequest.getParkCode());
        // The park lookup is checked before its data is used, because park.getId() feeds the
        // configuration query below.
        ResponseUtils.notError(objectResponse);
        Park park = objectResponse.getData();

        // 查询车场配置
        ObjectResponse<ParkConfig> parkConfigResponse = parkService.getParkConfig(park.getId());
        ResponseUtils.notError(parkConfigResponse);
        ParkConfig parkConfig = parkConfigResponse.getData();

        // 端云车场走p2c下发无牌车出场，否则走pnc
        if (parkConfig.getDataCollection().equals(DataCollectionEnum.端云.getType())) {
            // Only an exact match on the 端云 type takes the p2c path; every other data-collection
            // value, with no further distinction, is sent to pnc on the next line.
            return p2cNoplateExitService.noplateExit(noplateExitRequest);
        }
        return pncNoplateExitService.noplateExit(noplateExitRequest);

    }
}

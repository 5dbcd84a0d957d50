/*
 * Sends one park device the OSS connection settings from OSSProperties as a message under the OSS
 * configuration command type. The DownService and ResponseService methods do no work: send returns
 * success, batchSend returns null and dealResponse ignores replies. The real work is in
 * send(parkCode, deviceNo).
 */
package com.ellerix.datacenter.service.down.p2c.impl;

import com.ellerix.cloudcenter.api.ParkService;
import com.ellerix.cloudcenter.domain.park.Park;
import com.ellerix.commonbase.domain.response.ObjectResponse;
import com.ellerix.commonbase.util.ResponseUtils;
import com.ellerix.datacenter.api.request.SendRequest;
import com.ellerix.datacenter.api.response.p2c.P2cBaseResponse;
import com.ellerix.datacenter.domain.request.p2c.OssConfigRequest;
import com.ellerix.datacenter.enumeration.P2cDownCmdEnum;
import com.ellerix.datacenter.service.AbstractService;
import com.ellerix.datacenter.service.down.Message;
import com.ellerix.datacenter.service.down.p2c.DownService;
import com.ellerix.datacenter.service.down.p2c.ResponseService;
import com.ellerix.datacenter.service.handle.P2cDownHandle;
import com.ellerix.start.oss.OSSProperties;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * p2c OSS配置下发
 */
@Service("p2cOssConfigServiceImpl")
public class OssConfigServiceImpl extends AbstractService implements ResponseService, DownService {

    @Autowired
    private OSSProperties ossProperties;
    @Autowired
    private ParkService parkService;
    @Autowired
    private P2cDownHandle p2cDownHandle;

    @Override
    public ObjectResponse send(SendRequest sendRequest, String parkCode) {
        return ResponseUtils.returnSuccessResponse();
    }

    @Override
    public ObjectResponse batchSend(String parkCode, Long parkId) {
        return null;
    }

    @Override
    public void dealResponse(P2cBaseResponse p2CBaseResponse, Long parkId, String parkCode, String deviceNo) {

    }

    /**
     * Resolves the park id from the park code, checks the lookup with ResponseUtils.notError
     * before using its data, fills the request with access key id, secret, bucket name and
     * endpoint, and sends it to a single device.
     */
    public boolean send(String parkCode, String deviceNo){
        ObjectResponse<Park> byParkCode = parkService.findByParkCode(parkCode);
        ResponseUtils.notError(byParkCode);
        Park data = byParkCode.getData();
        Long parkId = data.getId();
        OssConfigRequest ossConfigRequest = new OssConfigRequest();
        ossConfigRequest.setAccessKeyId(ossProperties.getAccessKeyId());
        ossConfigRequest.setAccessKeySecret(ossProperties.getAccessKeySecret());
        ossConfigRequest.setBucketName(ossProperties.getBucketName());
        ossConfigRequest.setEndpoint(ossProperties.getEndpoint());
        Message message = new Message<>(parkId, P2cDownCmdEnum.OSS配置下发.getCmdType(), ossConfigRequest);

        String messageId = p2cDownHandle.send(parkCode, deviceNo, message);
        // A null message id is the only failure signal, logged and reported as false.
        if(messageId == null){
            logger.info("<端云-OSS配置下发> 下发失败，车场编号:{}，设备号:{}", parkCode, deviceNo);
            return false;
        }
        return true;
    }
}

/*
 * Accepts a file pushed from the device as base64 content and, when its status flag is 1, uploads
 * it to object storage in the background while replying at once. Because a single-thread pool runs
 * the uploads, they proceed one at a time in submission order, and the response never waits for or
 * reports the upload result.
 */
package com.ellerix.datacenter.service.report.p2c.impl;

import com.alibaba.fastjson.JSONObject;
import com.ellerix.api.OssService;
import com.ellerix.datacenter.api.request.p2c.P2cBaseRequest;
import com.ellerix.datacenter.api.response.p2c.P2cBaseResponse;
import com.ellerix.datacenter.service.report.AbstractParkStatus;
import com.ellerix.datacenter.service.report.p2c.CallService;
import com.ellerix.datacenter.service.tool.P2cResultTools;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service("p2cUploadFileServiceImpl")
public class UploadFileServiceImpl extends AbstractParkStatus implements CallService {

    @Autowired
    private OssService ossService;

    /**
     * Shared by all requests to this singleton service; with one thread, a slow upload delays
     * every upload queued behind it.
     */
    ExecutorService fixedThreadPool = Executors.newFixedThreadPool(1);

    @Override
    public P2cBaseResponse execute(P2cBaseRequest p2CBaseRequest, Long parkId, String parkCode, String deviceNo, String inandoutName, String inandoutCode, String version) {
        JSONObject bizContent = (JSONObject)p2CBaseRequest.getBizContent();
        // The lambda captures these locals, so the queued upload uses the values read here.
        StringBuffer base64Str = new StringBuffer((String)bizContent.get("base64Str"));
        StringBuffer fileName = new StringBuffer((String)bizContent.get("fileName"));
        Integer fileStatus = (Integer)bizContent.get("fileStatus");
        // Any other status value is acknowledged without uploading.
        if(fileStatus==1){
            // 异步上传到OSS
            fixedThreadPool.execute(
                    () -> {
                        ossService.uploadBase64(base64Str.toString(), fileName.toString());
                        logger.info("<端云-文件上传接口> 文件上传完成，文件名：{}", fileName.toString());
                    }
            );
        }
        return P2cResultTools.returnSuccessResponse(p2CBaseRequest);
    }
}

/*
 * Accepts a send request in the shared commonbase type, copies it into this module's SendRequest
 * and passes it to SendServiceImpl, returning its response.
 */
package com.ellerix.datacenter.service.impl;

import com.ellerix.commonbase.domain.response.ObjectResponse;
import com.ellerix.datacenter.api.DownSendService;
import com.ellerix.datacenter.api.request.SendRequest;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 对内业务下发：待下发任务转为下发请求，走下发服务
 */
@Service
public class DownSendServiceImpl implements DownSendService {

    @Autowired
    private SendServiceImpl sendService;

    @Override
    public ObjectResponse send(com.ellerix.commonbase.domain.SendRequest request) {
        SendRequest sendRequest = new SendRequest();
        // Spring copies properties with matching names and compatible types; anything unmatched
        // stays at the target's default.
        BeanUtils.copyProperties(request, sendRequest);
        return sendService.send(sendRequest);
    }
}

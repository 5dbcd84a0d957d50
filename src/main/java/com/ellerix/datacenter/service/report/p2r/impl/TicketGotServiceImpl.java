/*
 * Acknowledges a robot's report that a ticket was collected. It converts the request body into a
 * ticket request and validates it, then logs the order number and replies with success. Nothing is
 * stored or changed, and no other service is called, so the same report can arrive any number of
 * times with the same result.
 */
package com.ellerix.datacenter.service.report.p2r.impl;

import com.ellerix.commonbase.DataChangeTools;
import com.ellerix.commonbase.validator.Validator;
import com.ellerix.datacenter.api.request.p2c.P2rBaseRequest;
import com.ellerix.datacenter.api.response.p2c.P2rBaseResponse;
import com.ellerix.datacenter.domain.request.p2r.TicketGotRequest;
import com.ellerix.datacenter.domain.vo.p2c.TokenDeviceVo;
import com.ellerix.datacenter.enumeration.CodeEnum;
import com.ellerix.datacenter.service.report.p2r.IRobotEventService;
import com.ellerix.datacenter.service.tool.P2rResultTools;

import lombok.extern.slf4j.Slf4j;
import org.springframework.stereotype.Service;

/**
 * @description: 小票领取成功上报
 */
@Service("p2rTicketGotServiceImpl")
@Slf4j
public class TicketGotServiceImpl implements IRobotEventService {
    @Override
    public P2rBaseResponse executeEvent(P2rBaseRequest p2rBaseRequest, String cmd, TokenDeviceVo tokenDeviceVo) {
        TicketGotRequest ticketGotRequest = DataChangeTools.convert2bean(p2rBaseRequest.getBizContent(), TicketGotRequest.class);
        // A body that fails validation is the only failure case and is answered with the
        // missing-parameter code; the command and device arguments are not used.
        if (!Validator.validate(ticketGotRequest)) {
            return P2rResultTools.returnResponse(p2rBaseRequest, CodeEnum.缺失参数.getCode());
        }
        String orderNum = ticketGotRequest.getOrderNum();

        log.info("<小票领取成功上报> 订单号：{}", orderNum);

        return P2rResultTools.returnSuccessResponse(p2rBaseRequest);
    }
}

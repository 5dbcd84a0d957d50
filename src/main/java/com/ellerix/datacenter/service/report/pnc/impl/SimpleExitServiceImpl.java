/*
 * Handles a simple exit report: it parses the body into a SimpleExitRequest, validates it with the
 * inherited verifyParams, stamps the caller's park id, and forwards it with the park code to
 * OrderSimpleExitService, returning that service's response as it is.
 */
package com.ellerix.datacenter.service.report.pnc.impl;

import com.ellerix.cloudcenter.api.OrderSimpleExitService;
import com.ellerix.cloudcenter.api.request.SimpleExitRequest;
import com.ellerix.commonbase.DataChangeTools;
import com.ellerix.commonbase.domain.response.ObjectResponse;
import com.ellerix.commonbase.util.ResponseUtils;
import com.ellerix.datacenter.domain.request.pnc.DataCenterBaseRequest;
import com.ellerix.datacenter.service.report.pnc.AbstractExitService;
import com.ellerix.datacenter.service.report.pnc.ReportService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class SimpleExitServiceImpl extends AbstractExitService implements ReportService {

    @Autowired
    private OrderSimpleExitService orderSimpleExitService;

    @Override
    public ObjectResponse report(DataCenterBaseRequest dataCenterBaseRequest, Long parkId) {
        SimpleExitRequest exitRequest = DataChangeTools.convert2bean(dataCenterBaseRequest.getBizContent(), SimpleExitRequest.class);
        verifyParams(exitRequest);
        // The park id resolved by the caller replaces any value carried in the body.
        exitRequest.setParkId(parkId);
        try {
            ObjectResponse objectResponse = orderSimpleExitService.exit(exitRequest, dataCenterBaseRequest.getParkCode());
            // A null result and any exception from the exit call both become the same "500" error
            // response; exceptions are only printed.
            if (objectResponse != null) {
                return objectResponse;
            }else {
                return ResponseUtils.returnErrorResponse("500");
            }
        } catch (Exception e) {
            e.printStackTrace();
            return ResponseUtils.returnErrorResponse("500");
        }
    }
}

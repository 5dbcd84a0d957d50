/*
 * Contract for handlers that process one data-center report for a park and return an
 * ObjectResponse.
 */
package com.ellerix.datacenter.service.report.pnc;

import com.ellerix.commonbase.domain.response.ObjectResponse;
import com.ellerix.datacenter.domain.request.pnc.DataCenterBaseRequest;

/**
 * pnc上报处理接口
 */
public interface ReportService {

    ObjectResponse report(DataCenterBaseRequest dataCenterBaseRequest, Long parkId);
}

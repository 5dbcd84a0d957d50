/*
 * Scheduled local reconciliation job: it builds a reconciliation request from the JSON job
 * parameter or, when the parameter is blank, from a default time window, then runs the
 * reconciliation service once and logs the result.
 */
package com.ellerix.datacenter.service.job;

import com.ellerix.commonbase.domain.response.ObjectResponse;
import com.ellerix.commonbase.utils.DataChangeTools;
import com.ellerix.commonbase.utils.DateTools;
import com.ellerix.commonbase.utils.ToolsUtil;
import com.ellerix.datacenter.api.ReconciliationService;
import com.ellerix.datacenter.api.request.LocalReconciliationRequest;
import com.xxl.job.core.biz.model.ReturnT;
import com.xxl.job.core.handler.annotation.XxlJob;

import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * - 本地对账服务
 */
@Component
public class ReconciliationHandler {
    private static final Logger log = LoggerFactory.getLogger(ReconciliationHandler.class);
    @Autowired
    private ReconciliationService reconciliationService;

    @XxlJob(value = "reconciliationHandler")
    public ReturnT<String> reconciliationHandler(String param){
        LocalReconciliationRequest reconciliationRequest = new LocalReconciliationRequest();
        if (ToolsUtil.isNotNull(param)) {
             // In this branch the freshly built request above is replaced, and any field absent
             // from the JSON keeps the bean's default.
             reconciliationRequest = DataChangeTools.gson2bean(param, LocalReconciliationRequest.class);
        } else {
            // 默认本地对账
            reconciliationRequest.setStartTime(DateTools.getUpDate(new Date()));
            // Start and end are both set from the current time through the same helper, so the
            // default window starts and ends at the same value.
            reconciliationRequest.setEndTime(DateTools.getUpDate(new Date()));
        }
        ObjectResponse execute = reconciliationService.execute(reconciliationRequest);
        log.info("<三方对账-本地对账> 参数：[{}], 返回：[{}]", param, execute);
        // SUCCESS is returned whatever the service response says.
        return ReturnT.SUCCESS;
    }
}

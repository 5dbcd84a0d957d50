/*
 * Scheduled job that refreshes video-service access tokens: the job parameter holds a JSON array,
 * which is parsed and passed to the park device service. A blank parameter, or any exception from
 * parsing or from the call, makes the run fail.
 */
package com.ellerix.datacenter.service.job;

import com.alibaba.fastjson.JSONArray;
import com.ellerix.cloudcenter.api.park.ParkDeviceService;
import com.ellerix.commonbase.domain.response.ObjectResponse;
import com.ellerix.commonbase.utils.ToolsUtil;
import com.xxl.job.core.biz.model.ReturnT;
import com.xxl.job.core.handler.annotation.XxlJob;

import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * - 定时更新萤石云视频服务
 */
@Component
public class EzoVideoReconciliationHandler {
    private static final Logger log = LoggerFactory.getLogger(EzoVideoReconciliationHandler.class);
    @Autowired
    private ParkDeviceService parkDeviceService;

    @XxlJob(value = "ezoVideoReconciliationHandler")
    public ReturnT<String> ezoVideoReconciliationHandler(String param){

        ObjectResponse objectResponse = null;
        if (ToolsUtil.isNull(param)) {
            log.info("<萤石云-token视频服务> 自定义参数缺失：{}", param);
            return ReturnT.FAIL;
        }
        try {
            // The unchecked cast treats each array element as a map; a parameter that is not a
            // JSON array throws here and is caught below.
            List<Map<String, String>> maps = (List) JSONArray.parse(param);
            objectResponse = parkDeviceService.updateAccessToken(maps);
            log.info("<萤石云-token视频服务更新成功> 参数：[{}], 返回：[{}]", param, objectResponse);
        }catch (Exception e){
            e.printStackTrace();
            return ReturnT.FAIL;
        }
        // Success is reported whatever the returned response holds; only a thrown exception leads
        // to FAIL.
        return ReturnT.SUCCESS;
    }

}

/*
 * Scheduled job that selects send records awaiting dispatch and runs one SendInfoJob per record on
 * the shared thread pool. The job parameter caps how many records are selected, and records in
 * default, failed or delayed status are eligible. The handler returns once the jobs are submitted;
 * each job saves its own record and then counts down the latch sized to the batch.
 */
package com.ellerix.datacenter.service.job;

import com.ellerix.cloudcenter.api.third.SendInfoService;
import com.ellerix.cloudcenter.domain.third.SendInfo;
import com.ellerix.commonbase.thread.TaskExecutePool;
import com.ellerix.datacenter.service.impl.DownSendServiceImpl;
import com.xxl.job.core.biz.model.ReturnT;
import com.xxl.job.core.handler.annotation.XxlJob;

import java.util.List;
import java.util.Objects;
import java.util.concurrent.CountDownLatch;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.util.CollectionUtils;

/**
 * 对内业务下发定时任务
 */
@Component
public class SendInfoJobHandler {
    private static final Logger log = LoggerFactory.getLogger(SendInfoJobHandler.class);
    // 参数缺失或非法时的默认值
    private static final Integer MAX_NUM = 10;
    @Autowired
    private SendInfoService sendInfoService;
    @Autowired
    private DownSendServiceImpl downSendService;

    @XxlJob(value = "sendInfoJobHandler")
    public ReturnT<String> sendInfoJobHandler(String param) {
        try {
            Integer maxNum;
            try {
                // A blank or non-numeric parameter makes Integer.valueOf throw and falls back to
                // 10; for example "25" selects up to 25 records.
                maxNum = Integer.valueOf(param);
                maxNum = Objects.isNull(maxNum) ? MAX_NUM : maxNum;
            } catch (Exception e) {
                maxNum = MAX_NUM;
            }
            // 查询待下发的任务列表
            String statusStr = SendInfo.StatusEnum._DEFAULT.getCode()
                    + "," + SendInfo.StatusEnum._FAIL.getCode()
                    + "," + SendInfo.StatusEnum._DELAY.getCode();
            // The eligible statuses are passed as one comma-joined string of their codes.
            List<SendInfo> iceSendinfos = sendInfoService.selectDownSendList(statusStr, maxNum);
            if (CollectionUtils.isEmpty(iceSendinfos)) {
                return ReturnT.SUCCESS;
            }
            log.info("<内部业务下发> 待下发任务{}条", (iceSendinfos == null ? 0 : iceSendinfos.size()));
            // 每条任务交由线程池执行，完成后计数减一
            CountDownLatch latch = new CountDownLatch(iceSendinfos.size());
            iceSendinfos.forEach(iceSendinfo -> {
                SendInfoJob sendInfoJob = new SendInfoJob(iceSendinfo, downSendService, sendInfoService, latch);
                // Any exception while selecting or submitting fails the run, though jobs already
                // submitted keep running.
                TaskExecutePool.getDHThreadPool().execute(sendInfoJob);
            });
        } catch (Exception e) {
            e.printStackTrace();
            return ReturnT.FAIL;
        }
        return ReturnT.SUCCESS;
    }

}

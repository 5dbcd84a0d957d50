/*
 * Runnable that makes one internal dispatch attempt for a single send record. It builds a
 * SendRequest from the record, calls the downstream send service, and sets the record's status,
 * send type, attempt count, remark and next fire time from the response code. The record is
 * changed in place and written back in the finally block, which then counts down the latch shared
 * with the submitting handler, whether the send succeeded or threw.
 */
package com.ellerix.datacenter.service.job;

import com.ellerix.cloudcenter.api.third.SendInfoService;
import com.ellerix.cloudcenter.domain.third.SendInfo;
import com.ellerix.commonbase.constants.NextFireTimeEnum;
import com.ellerix.commonbase.constants.ServiceEnum;
import com.ellerix.commonbase.domain.SendRequest;
import com.ellerix.commonbase.domain.response.ObjectResponse;
import com.ellerix.commonbase.utils.DateTools;
import com.ellerix.datacenter.api.DownSendService;
import com.xxl.job.core.log.XxlJobLogger;

import java.util.Map;
import java.util.concurrent.CountDownLatch;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 对内业务下发 Job
 */
public class SendInfoJob implements Runnable {
    private static final Logger log = LoggerFactory.getLogger(SendInfoJob.class);
    /**
     * Attempt limit: a failed attempt that brings the send count to this value marks the record
     * failed.
     */
    private static final Integer MAX_NUM = 10;
    private SendInfoService sendInfoService;
    private DownSendService downSendService;
    private SendInfo iceSendinfo;
    private CountDownLatch latch;


    public SendInfoJob(SendInfo iceSendinfo, DownSendService downSendService, SendInfoService sendInfoService, CountDownLatch latch) {
        this.iceSendinfo = iceSendinfo;
        this.sendInfoService = sendInfoService;
        this.downSendService = downSendService;
        this.latch = latch;
    }

    @Override
    public void run() {
        SendRequest sendRequest = new SendRequest();
        sendRequest.setParkId(iceSendinfo.getParkId());
        sendRequest.setServiceId(iceSendinfo.getServiceId());
        sendRequest.setServiceType(iceSendinfo.getServiceType());
        sendRequest.setInclude(iceSendinfo.getInclude());
        sendRequest.setTaskId(iceSendinfo.getId());
        // 发送次数
        int sendNum = iceSendinfo.getSendNum();
        ObjectResponse sendResponse = null;
        try {
            log.info("<内部业务下发> 请求：{}", sendRequest);
            sendResponse = downSendService.send(sendRequest);
            log.info("<内部业务下发> 请求：{} 返回：{}", sendRequest, sendResponse);
            dealRet(iceSendinfo, sendResponse);
        } catch (Exception e) {
            e.printStackTrace();
            // 走后续逻辑，保证程序正确运行
            log.error("<内部业务下发:接口调用出现异常> 车场号：{},业务类型{},业务号:{}", iceSendinfo.getParkId(), iceSendinfo.getServiceType(), iceSendinfo.getServiceId());
            // Returning here still runs the finally block, which records the failed attempt and
            // releases the latch.
            return;
        } finally {
            // 如果上面没有更新发送次数，则运行下面逻辑修改状态，并且下次发送时间根据发送次数设定
            if (sendNum == iceSendinfo.getSendNum()) {
                iceSendinfo.setSendNum(sendNum + 1);
                iceSendinfo.setSendType(SendInfo.SendTypeEnum.NO.getCode());
                iceSendinfo.setStatus(SendInfo.StatusEnum._FAIL.getCode());
                iceSendinfo.setRemark("超时未返回结果");
                iceSendinfo.setNextFireTime((int) DateTools.unixTimestamp() + NextFireTimeEnum.getInterval(iceSendinfo.getSendNum()));
            }
            ObjectResponse<String> update = sendInfoService.updateWaitData(iceSendinfo);
            log.info("更新" + iceSendinfo + "结果" + update);
            latch.countDown();
        }
    }

    /**
     * 返回处理
     *
     * @param iceSendinfo
     * @param sendResponse
     *
     */
    private void dealRet(SendInfo iceSendinfo, ObjectResponse sendResponse) {
        // Cleared only for code 407, where the response itself supplies the next fire time.
        boolean isDefaultNextFireTime = true;
        if ("200".equals(sendResponse.getCode())) {
            // 目标服务为 Api 时直接标记成功
            if (ServiceEnum.Api.getType().equals(iceSendinfo.getTargetService())) {
                iceSendinfo.setStatus(SendInfo.StatusEnum._SUCCESS.getCode());
            }
            iceSendinfo.setSendType(SendInfo.SendTypeEnum.YES.getCode());
            XxlJobLogger.log("<下发任务发送成功> 车场号：{},业务类型{},业务号:{}", iceSendinfo.getParkId(), iceSendinfo.getServiceType(), iceSendinfo.getServiceId());
            Object data = sendResponse.getData();
            if (data != null) {
                // A non-null payload is cast to a map, and its include and remark overwrite the
                // record only when present.
                Map<String, Object> map = (Map<String, Object>) data;
                String include = (String) map.get("include");
                String remark = (String) map.get("remark");
                if (include != null) {
                    iceSendinfo.setInclude(include);
                }
                if (remark != null) {
                    iceSendinfo.setRemark(remark);
                }
            }
        } else {
            iceSendinfo.setSendType(SendInfo.SendTypeEnum.ERROR.getCode());
            iceSendinfo.setRemark(sendResponse.getMsg());
            // Codes 406, 407 and 408 are checked in turn; any other non-200 code only records the
            // error type and message.
            if (sendResponse.getCode().equals("406")) {
                iceSendinfo.setStatus(SendInfo.StatusEnum._PASS.getCode());
            }
            // 自定义延时时间
            if (sendResponse.getCode().equals("407")) {
                isDefaultNextFireTime = false;
                // The response data must be an Integer and is stored as is, without the current
                // time added.
                iceSendinfo.setNextFireTime((Integer) sendResponse.getData());
                iceSendinfo.setStatus(SendInfo.StatusEnum._DELAY.getCode());
            }
            // 按返回数据更新 include 和 remark
            if (sendResponse.getCode().equals("408")) {
                if (sendResponse.getData() != null) {
                    Map<String,Object> map = (Map<String, Object>) sendResponse.getData();
                    String include = (String) map.get("include");
                    String remark = (String) map.get("remark");
                    if (include != null) {
                        iceSendinfo.setInclude(include);
                    }
                    if (remark != null) {
                        iceSendinfo.setRemark(remark);
                    }
                }
            }
            // 次数耗尽，标记失败
            if (iceSendinfo.getSendNum() + 1 >= MAX_NUM) {
                iceSendinfo.setStatus(SendInfo.StatusEnum._FAIL.getCode());
            }
            XxlJobLogger.log("<下发任务发送失败> 车场号：{},业务类型{},业务号:{}", iceSendinfo.getParkId(), iceSendinfo.getServiceType(), iceSendinfo.getServiceId());
        }
        // Each handled response uses one attempt; the new count sets the interval below and
        // signals run() that handling finished.
        iceSendinfo.setSendNum(iceSendinfo.getSendNum() + 1);
        if (isDefaultNextFireTime) {
            // Next fire time is the current Unix time plus the interval NextFireTimeEnum gives for
            // the updated count.
            iceSendinfo.setNextFireTime((int) DateTools.unixTimestamp() + NextFireTimeEnum.getInterval(iceSendinfo.getSendNum()));
        }
    }


}

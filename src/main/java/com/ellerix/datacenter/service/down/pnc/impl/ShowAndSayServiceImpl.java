/*
 * Builds a screen-and-voice content message for a lane and sends it to the park. The order is
 * looked up first, because the content's queryTime is derived from the order's entry time. After
 * sending, the code waits on Redis under the returned message id with the common timeout and
 * returns that response unchanged on success. Error 3003 covers both a failed send and a failed or
 * missing reply. Error 402 is returned when the order lookup fails, and in that case nothing is
 * sent.
 */
package com.ellerix.datacenter.service.down.pnc.impl;

import com.ellerix.cloudcenter.api.OrderService;
import com.ellerix.commonbase.ResultTools;
import com.ellerix.commonbase.constants.LogWarnTypeEnum;
import com.ellerix.commonbase.domain.OrderInfo;
import com.ellerix.commonbase.domain.response.ObjectResponse;
import com.ellerix.commonbase.util.ResponseUtils;
import com.ellerix.datacenter.api.request.VoiceReportRequest;
import com.ellerix.datacenter.constant.DCTimeOutConstants;
import com.ellerix.datacenter.domain.request.pnc.ShowAndSayRequest;
import com.ellerix.datacenter.enumeration.DownServiceEnum;
import com.ellerix.datacenter.service.handle.DownHandle;
import com.ellerix.datacenter.service.handle.PublicHandle;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * @desc: 屏显语音服务实现类
 */
@Service
public class ShowAndSayServiceImpl {

    private static final Logger log= LoggerFactory.getLogger(ShowAndSayServiceImpl.class);

    @Autowired
    private DownHandle downHandle;
    @Autowired
    private PublicHandle publicHandle;
    @Autowired
    private OrderService orderService;

    public ObjectResponse execute(VoiceReportRequest voiceReportRequest) {
        //1.下发请求
        ShowAndSayRequest showAndSayRequest=new ShowAndSayRequest();
        // The request's aisle code serves as the device channel id.
        showAndSayRequest.setChannelId(voiceReportRequest.getAisleCode());
        showAndSayRequest.setType(1);
        Map<String, Object> content = new HashMap<>();
        // Content is a loose map whose keys, plateNum and queryTime, are read by the receiving
        // side.
        content.put("plateNum", voiceReportRequest.getPlateNum());
        String orderNum = voiceReportRequest.getOrderNum();
        // The lookup must succeed before anything is sent; its entry time is needed for queryTime.
        ObjectResponse<OrderInfo> byOrderNum = orderService.findByOrderNum(orderNum);
        if (ResultTools.isSuccess(byOrderNum)) {
            OrderInfo data = byOrderNum.getData();
            //入场时间+待离时长
            Long enterTime = data.getEnterTime();
            // Both values are added as they are, in the request's units, e.g. enterTime 1000 plus
            // parkTime 300 gives queryTime 1300.
            content.put("queryTime", enterTime + voiceReportRequest.getParkTime());
            showAndSayRequest.setContent(content);
            //下发消息到端网云
            String messageId=downHandle.signAndSend(voiceReportRequest.getParkCode(), DownServiceEnum.语音显示屏内容.getServiceName(),
                    showAndSayRequest,null);
            // A null message id means the send failed, so the code returns at once instead of
            // waiting on Redis.
            if (messageId==null){
                return ResponseUtils.returnErrorResponse("3003");
            }
            //2.等待响应结果
            ObjectResponse<String> objectResponse=publicHandle.getDataFromRedis(messageId,
                    DCTimeOutConstants.COMMONE_TIMEOUT, true);
            if(ResultTools.isSuccess(objectResponse)){
                // The Redis response is returned as is, with the raw reply string as its data.
                return objectResponse;
            }
            log.warn("<监控埋点> alarmType:[{}],keyword1:[{}],keyword2:[{}]", LogWarnTypeEnum.屏显语音失败.name()+"-端网云", voiceReportRequest, objectResponse);
            return ResponseUtils.returnErrorResponse("3003");
        }
        // Only reached when the order lookup did not succeed.
        return ResponseUtils.returnErrorResponse("402");
    }

}

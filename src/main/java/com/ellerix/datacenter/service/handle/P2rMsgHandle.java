/*
 * Sends commands to robot devices through AliIotRpcRobotDownService and links each reply back to
 * its request. Both sides are kept as a SendinfoRecord in Redis under MQ_RECORD_ plus the
 * messageId. send needs a device token cached under P2D_TOKEN_ plus the serial number, wraps the
 * payload with a fresh UUID messageId, and records the request only after the IoT call succeeds.
 * dealResponse reads that record: a request without a serviceId has its reply cached under
 * RESP_MSG_, one with a serviceId notifies the task center, and either way the record is rewritten
 * as a response.
 */
package com.ellerix.datacenter.service.handle;

import com.ellerix.api.AliIotRpcRobotDownService;
import com.ellerix.commonbase.DataChangeTools;
import com.ellerix.commonbase.ResultTools;
import com.ellerix.commonbase.UUIDTools;
import com.ellerix.commonbase.constants.TimeOutConstants;
import com.ellerix.commonbase.domain.response.ObjectResponse;
import com.ellerix.datacenter.api.request.p2c.P2rBaseRequest;
import com.ellerix.datacenter.api.response.p2c.P2rBaseResponse;
import com.ellerix.datacenter.dao.SendinfoRecordDao;
import com.ellerix.datacenter.domain.SendinfoRecord;
import com.ellerix.datacenter.domain.vo.p2c.TokenDeviceVo;
import com.ellerix.datacenter.enumeration.CodeEnum;
import com.ellerix.datacenter.enumeration.P2rCmdEnum;
import com.ellerix.datacenter.enumeration.SendOperTypeEnum;
import com.ellerix.datacenter.redis.RedisUtils;
import com.ellerix.datacenter.service.impl.TaskCenterServiceImpl;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 主要说明：机器人消息处理
 **/
@Component
public class P2rMsgHandle {
    private static final Logger log = LoggerFactory.getLogger(P2rMsgHandle.class);
    @Autowired
    private RedisUtils redisUtils;

    @Autowired
    private SendinfoRecordDao sendinfoRecordDao;

    @Autowired
    private AliIotRpcRobotDownService aliIotRpcRobotDownService;

    @Autowired
    private TaskCenterServiceImpl taskCenterService;

    @Autowired
    private CacheHandle cacheHandle;

    /**
     * @param parkId      停车场id
     * @param serialNumber 机器人设备号
     * @param cmdType     命令类型
     * @param t      参数
     * @param serviceId   任务中心serviceId
     */
    public <T> String send(Long parkId, String serialNumber, Integer cmdType, T t, Long serviceId) {
        // The command type that is recorded is the same as the one sent.
        return send(parkId, serialNumber, cmdType, cmdType, t, serviceId);
    }

    /**
     * 下发消息，请求与响应记录可使用不同的命令类型
     *
     * @param parkId       停车场id
     * @param serialNumber 机器人设备号
     * @param reqCmdType   下发命令类型
     * @param retCmdType   记录的命令类型
     * @param t            参数
     * @param serviceId    任务中心serviceId
     * @return 下发成功时返回messageId，否则返回null
     */
    public <T> String send(Long parkId, String serialNumber, Integer reqCmdType, Integer retCmdType ,T t, Long serviceId) {
        //参数组装
        P2rBaseRequest p2rBaseRequest = new P2rBaseRequest();
        //设置messageId
        String messageId = UUIDTools.getUuid();
        p2rBaseRequest.setMessageId(messageId);
        //获取当前设备的token
        String key = "P2D_TOKEN_" + serialNumber;
        // A missing token stops the call before anything is sent or recorded, and the caller gets
        // null.
        String token = (String) redisUtils.get(key);
        if (token == null) {
            log.info("<机器人消息下发> token：{} 已过期，serialNumber：{}", token, serialNumber);
            return null;
        }
        p2rBaseRequest.setToken(token);
        p2rBaseRequest.setBizContent(t);
        // The whole envelope (messageId, token, bizContent) is serialized once. The same JSON is
        // sent and also stored as the record's params.
        String paraJson = DataChangeTools.bean2gson(p2rBaseRequest);
        com.ellerix.commonbase.domain.response.ObjectResponse objectResponse;
        //调用iot下发
        objectResponse = aliIotRpcRobotDownService.downService(paraJson, serialNumber, P2rCmdEnum.getCmd(reqCmdType));
        boolean success = ResultTools.isSuccess(objectResponse);
        //请求消息记录
        if (success) {
            // Only successful sends are recorded. If dealResponse meets a messageId with no
            // record, it builds a new record from the response.
            addRequestRecord(parkId, retCmdType, serviceId, messageId, paraJson);
        }
        return success ? messageId : null;
    }


    public <T> String send(Long parkId, String serialNumber, Integer cmdType, T t) {
        // A null serviceId means the reply is cached in Redis instead of being reported to the
        // task center.
        return send(parkId, serialNumber, cmdType, cmdType, t, null);
    }

    /**
     * 机器人响应处理
     *
     * @param p2rBaseResponse 响应消息体
     * @param cmd             响应命令
     */
    public void dealResponse(P2rBaseResponse p2rBaseResponse, String cmd) {
        // The token supplies the park id only when no request record exists. cmd must contain
        // _resp, because everything from that suffix onward is cut off; for example "x_resp"
        // becomes "x".
        TokenDeviceVo tokenInfo = cacheHandle.getRobotTokenInfo(p2rBaseResponse.getToken());
        //去除后缀
        cmd = cmd.substring(0, cmd.indexOf("_resp"));
        Integer cmdType = P2rCmdEnum.getCmdType(cmd);
        String messageId = p2rBaseResponse.getMessageId();
        //请求消息获取
        SendinfoRecord sendinfoRecord = (SendinfoRecord) redisUtils.get("MQ_RECORD_" + messageId);
        // With no stored request, a new record is built from the parsed command type and the
        // token's park. It has no serviceId, so the reply goes to Redis.
        if (sendinfoRecord == null) {
            sendinfoRecord = new SendinfoRecord();
            sendinfoRecord.setServiceType(cmdType);
            sendinfoRecord.setMessageId(messageId);
            sendinfoRecord.setParkId(tokenInfo.getParkId());

        }
        // The command type from the stored request replaces the one parsed from cmd. This is how
        // the retCmdType given to send reaches the task center.
        cmdType = sendinfoRecord.getServiceType();
        Integer code = p2rBaseResponse.getCode();
        String msg = p2rBaseResponse.getMsg();
        String data = DataChangeTools.bean2gson(p2rBaseResponse.getData());
        String key = "RESP_MSG_" + messageId;
        ObjectResponse retResponse = new ObjectResponse();
        retResponse.setCode(String.valueOf(code));
        retResponse.setMsg(msg);
        retResponse.setData(data);
        //中心下发
        if (sendinfoRecord.getServiceId() == null) {
            // The reply is cached under RESP_MSG_ plus the messageId, with the code as a string
            // and the data as JSON, so it can be looked up by messageId.
            redisUtils.set(key, retResponse, TimeOutConstants.REDIS_TIMEOUT);
            log.info("<相机响应处理> 写入redis成功，key：{}，value：{}", key, retResponse);

        } else {
            //调用方下发
            Integer serviceId = sendinfoRecord.getServiceId().intValue();
            // Success is matched against the code of CodeEnum.成功. Failures are reported with msg,
            // which becomes 未知错误 when absent.
            if (code.equals(CodeEnum.成功.getCode())) {
                //成功通知taskcenter
                taskCenterService.notify(cmdType, serviceId);
            } else {
                if (serviceId != null) {
                    //失败通知taskcenter
                    if (msg == null) {
                        msg = "未知错误";
                    }
                    taskCenterService.notify(cmdType, serviceId, msg);
                }
            }
        }
        //更新消息状态
        //更新paras，最大1024
        sendinfoRecord.setParams(DataChangeTools.bean2gson(p2rBaseResponse).length() > 1024 ? "" : DataChangeTools.bean2gson(p2rBaseResponse));
        // The record's params keep the full response JSON only up to 1024 characters, otherwise an
        // empty string. The record is then stored again under the same key with a fresh timeout.
        sendinfoRecord.setOperType(SendOperTypeEnum.响应.getOperType());
        redisUtils.set("MQ_RECORD_" + messageId, sendinfoRecord, TimeOutConstants.REDIS_TIMEOUT);
    }


    /**
     * 添加请求消息
     *
     */
    private void addRequestRecord(Long parkId, Integer cmdType, Long serviceId, String messageId, String paraJson) {
        //记录消息至redis
        SendinfoRecord sendinfoRecord = new SendinfoRecord();
        // Stores the request so that dealResponse can recover its serviceId and command type.
        // Params longer than 1024 characters are stored as empty.
        sendinfoRecord.setMessageId(messageId);
        sendinfoRecord.setParkId(parkId);
        sendinfoRecord.setParams(paraJson.length() > 1024 ? "" : paraJson);
        sendinfoRecord.setServiceId(serviceId);
        sendinfoRecord.setServiceType(cmdType);
        sendinfoRecord.setOperType(SendOperTypeEnum.请求.getOperType());
        redisUtils.set("MQ_RECORD_" + messageId, sendinfoRecord, TimeOutConstants.REDIS_TIMEOUT);
    }
}

/*
 * Sends remote barrier open or close commands to a park device and reports the device's reply. The
 * first execute resolves the park id from the park code through ParkService and the device serial
 * from the channel id through CacheHandle, then calls the second execute. That method sends
 * through open, reads the reply from the cache by message id, and raises an alarm on send failure.
 * When no reply arrives, it logs a monitoring warning and hands a resend callback to WsRepeatPush.
 * dealResponse passes incoming device replies to P2cDownHandle under the remote-switch command
 * type.
 */
package com.ellerix.datacenter.service.down.p2c.impl;

import com.ellerix.cloudcenter.api.ParkService;
import com.ellerix.cloudcenter.domain.park.Park;
import com.ellerix.commonbase.DateTools;
import com.ellerix.commonbase.ResultTools;
import com.ellerix.commonbase.constants.LogWarnTypeEnum;
import com.ellerix.commonbase.domain.response.ObjectResponse;
import com.ellerix.commonbase.exception.ResponseBodyException;
import com.ellerix.commonbase.util.ResponseUtils;
import com.ellerix.datacenter.api.request.p2c.RemoteSwitchRequest;
import com.ellerix.datacenter.api.response.p2c.P2cBaseResponse;
import com.ellerix.datacenter.api.response.p2c.RemoteSwitchResponse;
import com.ellerix.datacenter.domain.vo.p2c.TokenDeviceVo;
import com.ellerix.datacenter.enumeration.P2cDownCmdEnum;
import com.ellerix.datacenter.enumeration.P2cVersionEnum;
import com.ellerix.datacenter.service.AbstractService;
import com.ellerix.datacenter.service.down.Message;
import com.ellerix.datacenter.service.down.p2c.ResponseService;
import com.ellerix.datacenter.service.handle.CacheHandle;
import com.ellerix.datacenter.service.handle.P2cDownHandle;
import com.ellerix.datacenter.service.impl.AlarmServiceImpl;
import com.ellerix.datacenter.service.makeup.WsRepeatPush;
import com.ellerix.datacenter.service.websocket.WsHandler;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.commons.lang3.RandomUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 远程开/关闸
 */
@Service("p2cRemoteSwitchServiceImpl")
public class RemoteSwitchServiceImpl extends AbstractService implements ResponseService {
    private final static Logger log = LoggerFactory.getLogger(RemoteSwitchServiceImpl.class);
    @Autowired
    private CacheHandle cacheHandle;

    @Autowired
    private P2cDownHandle p2CDownHandle;

    @Autowired
    private ParkService parkService;

    @Autowired
    private WsHandler wsHandler;

    ExecutorService fixedThreadPool = Executors.newFixedThreadPool(1);

    @Autowired
    private AlarmServiceImpl alarmService;
    /**
     * 下发指令给设备 开闸
     * @param switchType 开闸类型 1:入口岗亭开关闸, 2:出口岗亭开关闸, 3:入口车道开关闸, 4:出口车道开关闸, 5,7分别为2个入口通道开闸,6,8分别为2个出口通道开闸,9同时开2个入口通道道闸, 10同时开2个出口通道道闸
     * @param parkCode 停车场编号
     * @param channelId 通道号（注意是面板显示的id,不是c2p协议的通道号id)
     * @param plateNum 车牌
     * @return
     */
    public ObjectResponse<RemoteSwitchResponse> execute(Integer switchType, String parkCode, String channelId, String plateNum) {
        // 根据停车场编码 获取停车场id
        ObjectResponse<Park> parkObjectResponse = parkService.findByParkCode(parkCode);
        // If the park code does not resolve, the result is 400 and no command is sent.
        if (ResultTools.isSuccess(parkObjectResponse)) {
            Long parkId = parkObjectResponse.getData().getId();
            String deviceNo;
            try {
                // channelId is the panel's channel id, not the protocol channel number. If the
                // cache cannot map it to a serial, the result is 3003.
                deviceNo = cacheHandle.getSerialNumber(parkCode, channelId);
            } catch (ResponseBodyException e) {
                return ResponseUtils.returnErrorResponse("3003");
            }
            return execute(switchType, parkId, parkCode, deviceNo, plateNum);
        } else {
            return ResponseUtils.returnErrorResponse("400");
        }
    }

    /**
     * 下发指令给设备 开闸
     * @param switchType 开闸类型 1:入口岗亭开关闸, 2:出口岗亭开关闸, 3:入口车道开关闸, 4:出口车道开关闸, 5,7分别为2个入口通道开闸,6,8分别为2个出口通道开闸,9同时开2个入口通道道闸, 10同时开2个出口通道道闸
     * @param parkId 停车场Id
     * @param parkCode 停车场编号
     * @param serialNumber 设备序列号
     * @param plateNum 车牌
     * @return
     */
    public ObjectResponse<RemoteSwitchResponse> execute(Integer switchType, Long parkId, String parkCode, String serialNumber, String plateNum) {
        // The sequence id is a six-digit number in [100000, 1000000). It is kept so that the
        // resend below carries the same id as the first attempt.
        int sequenceId = RandomUtils.nextInt(100000, 1000000);
        String messageId = open(switchType, parkId, parkCode, serialNumber, plateNum, sequenceId);
        if(messageId == null){
            // The alarm needs the device's in/out code from its token info. Without token info,
            // the result is still 3003 but no alarm is raised.
            TokenDeviceVo tokenInfo2 = cacheHandle.getTokenInfo2(parkCode, serialNumber);
            if (tokenInfo2 != null) alarmService.switchFailHandler(parkCode,parkId, tokenInfo2.getInandoutCode() );
            return ResponseUtils.returnErrorResponse("3003");
        }
        RemoteSwitchResponse remoteSwitchResponse = cacheHandle.getRemoteSwitch(messageId);
        if (remoteSwitchResponse!=null){
            Long executeTime = remoteSwitchResponse.getExecuteTime();
            TokenDeviceVo tokenInfo2 = cacheHandle.getTokenInfo2(parkCode, serialNumber);
            // Only for devices reporting 版本1 is executeTime run through DateTools.getUnixTime
            // before the reply is returned.
            if (tokenInfo2!=null && tokenInfo2.getVersion().equals(P2cVersionEnum.版本1.getVersion())){
                remoteSwitchResponse.setExecuteTime(DateTools.getUnixTime(executeTime));
            }
            return ResponseUtils.returnSuccessResponse(remoteSwitchResponse);
        }
        // remoteSwitchResponse is always null at this point, so the third log argument carries no
        // data.
        log.warn("<监控埋点> alarmType:[{}],keyword1:[{}],keyword2:[{}]",LogWarnTypeEnum.开闸失败.name() + "-端云","parkCode: "+ parkCode +", serialNumber: " + serialNumber +", plateNum: " +  plateNum, remoteSwitchResponse);
        // Token info is read once here and captured by the callback, so a retry does not look it
        // up again.
        TokenDeviceVo tokenInfo2 = cacheHandle.getTokenInfo2(parkCode, serialNumber);
        WsRepeatPush wsRepeatPush = new WsRepeatPush(wsHandler,parkCode,serialNumber);
        // The callback resends with the original sequenceId. It counts as success only if a reply
        // exists with result 1. Any other outcome raises the switch-fail alarm when token info is
        // known, and the boolean goes back to WsRepeatPush.
        wsRepeatPush.push(()->{
            String msgId = open(switchType, parkId, parkCode, serialNumber, plateNum, sequenceId);
            if(msgId != null){
                RemoteSwitchResponse response = cacheHandle.getRemoteSwitch(msgId);
                log.info("msgId：{} 响应：{}", msgId, response);
                // 判断是否开闸成功
                boolean success = response != null && response.getResult() == 1;
                if(!success && tokenInfo2 != null){
                    alarmService.switchFailHandler(parkCode,parkId, tokenInfo2.getInandoutCode() );
                }
                return success;
            }
            if (tokenInfo2 != null) alarmService.switchFailHandler(parkCode,parkId, tokenInfo2.getInandoutCode() );
            return false;
        });
        // The caller gets 3002 after the retry is handed over, whatever the callback later
        // returns.
        return ResponseUtils.returnErrorResponse("3002");
    }

    public String open(Integer switchType, Long parkId, String parkCode, String serialNumber, String plateNum) {
        // Convenience overload that draws a fresh sequence id from the same six-digit range.
        return open(switchType, parkId, parkCode, serialNumber, plateNum, RandomUtils.nextInt(100000, 1000000));
    }
    public String open(Integer switchType, Long parkId, String parkCode, String serialNumber, String plateNum, Integer sequenceId){
        RemoteSwitchRequest remoteSwitchRequest = new RemoteSwitchRequest();
        remoteSwitchRequest.setSequenceId(sequenceId);
        remoteSwitchRequest.setSwitchType(switchType);
        remoteSwitchRequest.setPlateNum(plateNum);
        Long sendTime = DateTools.unixTimestamp();
        // Each send stamps the request with the current Unix timestamp, so a resend carries a new
        // time even when the sequence id is reused.
        remoteSwitchRequest.setTime(sendTime);
        Message message = new Message(parkId,P2cDownCmdEnum.远程开关闸.getCmdType(),remoteSwitchRequest);
        // Returns the message id used to look up the reply in the cache, or null when sending
        // failed.
        return p2CDownHandle.send(parkCode,serialNumber,message);
    }



    @Override
    public void dealResponse(P2cBaseResponse p2CBaseResponse, Long parkId, String parkCode, String deviceNo) {
        p2CDownHandle.dealResponse(p2CBaseResponse, parkId, P2cDownCmdEnum.远程开关闸.getCmdType());
    }

}

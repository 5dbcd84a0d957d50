/*
 * Sends a remote gate switch command to a parking-lot device and turns the reply cached for it
 * into a response. The channel-based execute looks up the park id through ParkService and the
 * device serial through CacheHandle, then calls the serial-based execute. That method builds the
 * request in open and sends it with P2cDownHandle. It then reads the reply from CacheHandle by the
 * returned message id. When no reply is cached, it hands a resend with the same sequence id to
 * WsRepeatPush, which raises an alarm on failure. dealResponse passes incoming replies for this
 * command to P2cDownHandle.
 */
package com.ellerix.datacenter.service.down.p2c.impl;

import com.ellerix.cloudcenter.api.park.ParkService;
import com.ellerix.cloudcenter.domain.park.Park;
import com.ellerix.commonbase.constants.LogWarnTypeEnum;
import com.ellerix.commonbase.domain.response.ObjectResponse;
import com.ellerix.commonbase.exception.ResponseBodyException;
import com.ellerix.commonbase.utils.DateTools;
import com.ellerix.commonbase.utils.ResponseUtils;
import com.ellerix.commonbase.utils.ResultTools;
import com.ellerix.datacenter.api.request.p2c.RemoteSwitchRequest;
import com.ellerix.datacenter.api.response.p2c.P2cBaseResponse;
import com.ellerix.datacenter.api.response.p2c.RemoteSwitchResponse;
import com.ellerix.datacenter.domain.vo.p2c.TokenDeviceVo;
import com.ellerix.datacenter.enumeration.P2cDownCmdEnum;
import com.ellerix.datacenter.enumeration.P2cVersionEnum;
import com.ellerix.datacenter.service.AbstractService;
import com.ellerix.datacenter.service.AlarmService;
import com.ellerix.datacenter.service.down.Message;
import com.ellerix.datacenter.service.down.p2c.ResponseService;
import com.ellerix.datacenter.service.handle.CacheHandle;
import com.ellerix.datacenter.service.handle.P2cDownHandle;
import com.ellerix.datacenter.service.makeup.WsRepeatPush;

import org.apache.commons.lang3.RandomUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service("p2cRemoteSwitchServiceImpl")
public class P2cRemoteSwitchServiceImpl extends AbstractService implements ResponseService {

    private static final Logger log = LoggerFactory.getLogger(P2cRemoteSwitchServiceImpl.class);

    /**
     * Used for device serial numbers, device token info and cached switch replies keyed by message
     * id.
     */
    @Autowired
    private CacheHandle cacheHandle;

    @Autowired
    private P2cDownHandle p2CDownHandle;

    @Autowired
    private ParkService parkService;

    @Autowired
    private AlarmService alarmService;


    /**
     * 远程开闸
     *
     * @param switchType 开闸方式
     * @param parkCode   车场编号
     * @param channelId  通道编号
     * @param plateNum   车牌号
     * @return 开闸结果
     */
    public ObjectResponse<RemoteSwitchResponse> execute(Integer switchType, String parkCode, String channelId, String plateNum) {
        // A non-success park lookup returns code 400 before any device lookup is tried.
        ObjectResponse<Park> parkObjectResponse = parkService.findByParkCode(parkCode);

        if (ResultTools.isSuccess(parkObjectResponse)) {
            Long parkId = parkObjectResponse.getData().getId();
            String deviceNo = null;
            try {
                // Failing to resolve the channel's device serial returns 3003, the same code a
                // failed send gets below.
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
     * 远程开闸
     *
     * @param switchType   开闸方式
     * @param parkId       车场Id
     * @param parkCode     车场编号
     * @param serialNumber 设备序列号
     * @param plateNum     车牌号
     * @return 开闸结果
     */
    public ObjectResponse<RemoteSwitchResponse> execute(Integer switchType, Long parkId, String parkCode, String serialNumber, String plateNum) {
        //发送远程开关闸的报文
        int sequenceId = RandomUtils.nextInt(100_000, 1_000_000);
        // The sequence id above is a random six-digit number, because the upper bound of 1,000,000
        // is exclusive. It is reused by the retry below, so the resend carries the same sequence
        // id.
        String messageId = open(switchType, parkId, parkCode, serialNumber, plateNum, sequenceId);
        // A null message id means the send failed. An alarm is raised only when the device's token
        // info is cached, and the caller gets 3003 either way.
        if (messageId == null) {
            TokenDeviceVo tokenInfo2 = cacheHandle.getTokenInfo2(parkCode, serialNumber);
            if (tokenInfo2 != null) alarmService.switchFailHandler(parkCode, parkId, tokenInfo2.getInandoutCode());
            return ResponseUtils.returnErrorResponse("3003");
        }

        // The reply is read from the cache right after send returns, keyed by the message id; null
        // means no reply is cached for it yet.
        RemoteSwitchResponse remoteSwitchResponse = cacheHandle.getRemoteSwitch(messageId);
        if (remoteSwitchResponse != null) {
            Long executeTime = remoteSwitchResponse.getExecuteTime();
            TokenDeviceVo tokenInfo2 = cacheHandle.getTokenInfo2(parkCode, serialNumber);
            // Only version-1 devices have executeTime converted with DateTools.getUnixTime;
            // replies from other versions are returned unchanged.
            if (tokenInfo2 != null && tokenInfo2.getVersion().equals(P2cVersionEnum.版本1.getVersion())) {
                remoteSwitchResponse.setExecuteTime(DateTools.getUnixTime(executeTime));//转换执行时间格式
            }
            return ResponseUtils.returnSuccessResponse(remoteSwitchResponse);
        } else {
            //未收到响应时交由WsRepeatPush重新推送，失败则告警
            log.warn("<监控埋点> alarmType:[{}],keyword1:[{}],keyword2:[{}]", LogWarnTypeEnum.开闸失败.name() + "-端云", "parkCode: " + parkCode + ", serialNumber: " + serialNumber + ", plateNum: " + plateNum, remoteSwitchResponse);
            // Token info is read once here, and the retry closure reuses the same value on every
            // attempt.
            TokenDeviceVo tokenInfo2 = cacheHandle.getTokenInfo2(parkCode, serialNumber);
            // The callback returns true only when a resend gets a cached reply whose result is 1.
            // Every other outcome raises an alarm if token info exists and returns false.
            new WsRepeatPush(p2CDownHandle, parkCode, serialNumber).push(() -> {
                String msgId = open(switchType, parkId, parkCode, serialNumber, plateNum, sequenceId);
                if (msgId != null) {
                    RemoteSwitchResponse response = cacheHandle.getRemoteSwitch(msgId);
                    log.info("msgId：{} 响应：{}", msgId, response);
                    boolean success = response != null && response.getResult() == 1;
                    if (!success && tokenInfo2 != null) {
                        alarmService.switchFailHandler(parkCode, parkId, tokenInfo2.getInandoutCode());
                    }
                    return success;
                }
                if (tokenInfo2 != null) {
                    alarmService.switchFailHandler(parkCode, parkId, tokenInfo2.getInandoutCode());
                }
                return false;
            });
            // The caller gets 3002 after push returns; the outcome of the retry does not change
            // this response.
            return ResponseUtils.returnErrorResponse("3002");
        }
    }


    /**
     * Overload for callers without a sequence id: it draws a fresh random six-digit one for each
     * call.
     */
    public String open(Integer switchType, Long parkId, String parkCode, String serialNumber, String plateNum) {
        return open(switchType, parkId, parkCode, serialNumber, plateNum, RandomUtils.nextInt(100_000, 1_000_000));
    }

    public String open(Integer switchType, Long parkId, String parkCode, String serialNumber, String plateNum, Integer sequenceId) {
        RemoteSwitchRequest remoteSwitchRequest = new RemoteSwitchRequest();
        remoteSwitchRequest.setSequenceId(sequenceId);
        remoteSwitchRequest.setSwitchType(switchType);
        remoteSwitchRequest.setPlateNum(plateNum);
        // The request carries its send time as a Unix timestamp taken just before the message is
        // built.
        Long sendTime = DateTools.unixTimestamp();
        remoteSwitchRequest.setTime(sendTime);

        Message message = new Message<>(parkId, P2cDownCmdEnum.远程开关闸.getCmdType(), remoteSwitchRequest);
        // Returns the message id used to find the reply in the cache; execute treats null as a
        // failed send.
        return p2CDownHandle.send(parkCode, serialNumber, message);
    }

    @Override
    public void dealResponse(P2cBaseResponse p2CBaseResponse, Long parkId, String parkCode, String deviceNo) {
        // parkCode and deviceNo are not used; the command type tells P2cDownHandle which command
        // this reply belongs to.
        p2CDownHandle.dealResponse(p2CBaseResponse, parkId, P2cDownCmdEnum.远程开关闸.getCmdType());
    }
}

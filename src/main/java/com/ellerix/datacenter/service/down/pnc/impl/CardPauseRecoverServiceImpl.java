/*
 * Delivers a monthly-card pause or recovery record to a park. send(SendRequest) loads the
 * MonthRecord by service ID and hands it to send(serviceId, monthRecord), which either defers or
 * sends at once. If the pause start is still in the future, it returns code "407" with a fire time
 * five minutes earlier and leaves rescheduling to the caller. Otherwise buildRequest maps the
 * record into a CardPauseRecoverRequest, and DownHandle signs and sends it.
 */
package com.ellerix.datacenter.service.down.pnc.impl;

import com.ellerix.commonbase.AssertTools;
import com.ellerix.commonbase.DateTools;
import com.ellerix.commonbase.domain.response.ObjectResponse;
import com.ellerix.commonbase.util.ResponseUtils;
import com.ellerix.datacenter.api.SendService;
import com.ellerix.datacenter.api.request.SendRequest;
import com.ellerix.datacenter.dao.MonthRecordDao;
import com.ellerix.datacenter.domain.MonthRecord;
import com.ellerix.datacenter.domain.request.pnc.CardPauseRecoverRequest;
import com.ellerix.datacenter.enumeration.DownServiceEnum;
import com.ellerix.datacenter.service.handle.DownHandle;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 功能
 *      月卡暂停恢复下发；未到暂停开始时间则返回延迟下发时间，否则立即发送
 **/
@Service
public class CardPauseRecoverServiceImpl implements SendService {

    private static final Logger log = LoggerFactory.getLogger(CardPauseRecoverServiceImpl.class);

    @Autowired
    private DownHandle downHandle;

    @Autowired
    private MonthRecordDao monthRecordDao;
    //提前下发时间（秒）
    private static final int BEFORE_TIME = 300;
    //月卡恢复
    private static final int RECOVER = 8;


    /**
     * The pause start and the current time are both compared as Unix seconds, so a start exactly
     * equal to now is sent immediately rather than deferred.
     */
    public ObjectResponse send(Long serviceId, MonthRecord monthRecord) {

        //暂停开始时间（秒）
        long pauseStartTime = DateTools.timeStr2seconds(monthRecord.getCardstopStart());
        //以下为延迟下发
        if (pauseStartTime > DateTools.unixTimestamp()) {
            log.info("<端网云-月卡暂停恢复下发> 未到暂停开始时间，延迟下发，参数:{}", monthRecord);
            //提前5分钟下发
            Integer fireTime = (int) pauseStartTime - BEFORE_TIME;
            //返回407及延迟下发时间
            return ResponseUtils.returnErrorResponse("407", "未到暂停开始时间", fireTime);
        }
        //以下为立即下发
        //创建发送对象
        CardPauseRecoverRequest cardPauseRecoverRequest = buildRequest(monthRecord);

        //统一签名、发送
        String messageId = downHandle.signAndSend(monthRecord.getParkId(),
                DownServiceEnum.月卡暂停恢复.getServiceName(),
                cardPauseRecoverRequest, serviceId);
        //断言异常
        AssertTools.notNull(messageId, "500", "下发消息失败");

        //正常返回
        return ResponseUtils.returnSuccessResponse();
    }

    /**
     * Entry point that takes only the service ID, which is also used as the MonthRecord primary
     * key; the loaded record then goes through the same defer-or-send path as the two-argument
     * send.
     */
    public ObjectResponse send(SendRequest sendRequest) {
        Long serviceId = sendRequest.getServiceId();
        MonthRecord monthRecord = monthRecordDao.selectById(serviceId);
        return send(serviceId, monthRecord);
    }
	
	private CardPauseRecoverRequest buildRequest(MonthRecord monthRecord) {
	
		CardPauseRecoverRequest cardPauseRecoverRequest = new CardPauseRecoverRequest();
        cardPauseRecoverRequest.setCardId(String.valueOf(monthRecord.getMonthId()));
        cardPauseRecoverRequest.setCardOperType(monthRecord.getCardOpertype());
        cardPauseRecoverRequest.setStartDate(monthRecord.getCardstopStart());
        cardPauseRecoverRequest.setEndDate(monthRecord.getCardstopEnd());
        // For a recovery (operation type 8), the request also carries the card's month end date,
        // and the end date is overwritten with the actual stop end instead of the planned one;
        // other types keep the planned stop end.
        if (monthRecord.getCardOpertype() == RECOVER) {
            cardPauseRecoverRequest.setMonthEndDate(monthRecord.getEndTime());
            cardPauseRecoverRequest.setEndDate(monthRecord.getCardstopRealyend());
        }
        cardPauseRecoverRequest.setOperAccount(monthRecord.getOperAccount());
        // The operation time is the record's creation time string converted to seconds, the same
        // conversion used for the pause start check.
        cardPauseRecoverRequest.setOperTime(DateTools.timeStr2seconds(monthRecord.getCreateTime()));
		return cardPauseRecoverRequest;
	}
}

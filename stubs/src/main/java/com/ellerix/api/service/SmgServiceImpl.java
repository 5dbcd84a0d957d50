/** Stand-in for the maker's SMS gateway (com.ellerix.api): no SMS provider here, each message is logged. */
package com.ellerix.api.service;

import com.ellerix.api.SmgService;
import com.ellerix.api.domain.ApiBaseRequest;
import com.ellerix.api.domain.request.sms.SmsRequest;
import lombok.extern.slf4j.Slf4j;
import org.springframework.stereotype.Service;

@Slf4j
@Service
public class SmgServiceImpl implements SmgService {

    public void sendMsg(ApiBaseRequest<SmsRequest> request) {
        SmsRequest sms = request.getBizContent();
        log.info("<SMS> to {}: {}", sms.getDesMobile(), sms.getContent());
    }
}

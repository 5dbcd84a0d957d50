/** Stand-in for the maker's gateway API (com.ellerix.api): SMS sending. */
package com.ellerix.api;

import com.ellerix.api.domain.ApiBaseRequest;
import com.ellerix.api.domain.request.sms.SmsRequest;

public interface SmgService {

    void sendMsg(ApiBaseRequest<SmsRequest> request);
}

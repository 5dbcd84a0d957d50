/** Stand-in for the parking cloud (com.ellerix.cloudcenter): the queue of down-send tasks. */
package com.ellerix.cloudcenter.api.third;

import com.ellerix.cloudcenter.domain.third.SendInfo;
import com.ellerix.commonbase.domain.response.ObjectResponse;

import java.util.List;

public interface SendInfoService {

    /** due tasks (next fire time reached) whose status is in the comma separated list, at most maxNum */
    List<SendInfo> selectDownSendList(String statusStr, Integer maxNum);

    ObjectResponse<String> updateWaitData(SendInfo sendInfo);
}

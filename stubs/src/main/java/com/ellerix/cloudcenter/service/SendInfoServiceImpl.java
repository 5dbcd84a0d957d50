/** Stand-in for the parking cloud (com.ellerix.cloudcenter): the queue of down-send tasks (table send_info). */
package com.ellerix.cloudcenter.service;

import com.ellerix.cloudcenter.api.third.SendInfoService;
import com.ellerix.cloudcenter.domain.third.SendInfo;
import com.ellerix.commonbase.domain.response.ObjectResponse;

import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class SendInfoServiceImpl extends CloudJdbc implements SendInfoService {

    @Override
    public List<SendInfo> selectDownSendList(String statusStr, Integer maxNum) {
        return list(SendInfo.class, "SELECT * FROM send_info WHERE FIND_IN_SET(status, ?) AND COALESCE(next_fire_time, 0) <= UNIX_TIMESTAMP()"
                + " ORDER BY id LIMIT ?", statusStr, maxNum);
    }

    @Override
    public ObjectResponse<String> updateWaitData(SendInfo s) {
        return changed(jdbc.update("UPDATE send_info SET include = ?, send_num = ?, send_type = ?, status = ?, remark = ?, next_fire_time = ? WHERE id = ?",
                s.getInclude(), s.getSendNum(), s.getSendType(), s.getStatus(), s.getRemark(), s.getNextFireTime(), s.getId()));
    }
}

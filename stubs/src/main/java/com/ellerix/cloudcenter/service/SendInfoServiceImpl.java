/** Stand-in for the parking cloud (com.ellerix.cloudcenter): the queue of down-send tasks (table send_info). */
package com.ellerix.cloudcenter.service;

import com.ellerix.cloudcenter.api.third.SendInfoService;
import com.ellerix.cloudcenter.domain.third.SendInfo;
import com.ellerix.commonbase.domain.response.ObjectResponse;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.stereotype.Service;

@Service
public class SendInfoServiceImpl extends ParkJdbc implements SendInfoService {

    @Override
    public List<SendInfo> selectDownSendList(String statusStr, Integer maxNum) {
        String statuses = Arrays.stream(statusStr.split(",")).map(s -> Integer.valueOf(s.trim()).toString()).collect(Collectors.joining(","));
        return jdbc.query("SELECT * FROM send_info WHERE status IN (" + statuses + ") AND COALESCE(next_fire_time, 0) <= UNIX_TIMESTAMP()"
                + " ORDER BY id LIMIT ?", BeanPropertyRowMapper.newInstance(SendInfo.class), maxNum);
    }

    @Override
    public ObjectResponse<String> updateWaitData(SendInfo s) {
        return changed(jdbc.update("UPDATE send_info SET include = ?, send_num = ?, send_type = ?, status = ?, remark = ?, next_fire_time = ? WHERE id = ?",
                s.getInclude(), s.getSendNum(), s.getSendType(), s.getStatus(), s.getRemark(), s.getNextFireTime(), s.getId()));
    }
}

/*
 * Picks the on-screen text handler for a park's entry and exit events, sending each request to
 * either the LCD or the LED display handler according to the park's display terminal. The
 * five-argument overloads fetch the park config through ParkService and then call the matching
 * six-argument overload, which takes the terminal value and makes the choice. A failed config
 * lookup is logged and gives an empty string. No state is kept between calls.
 */
package com.ellerix.datacenter.service.handle.showsay;

import com.ellerix.cloudcenter.api.ParkService;
import com.ellerix.cloudcenter.domain.park.ParkConfig;
import com.ellerix.commonbase.ResultTools;
import com.ellerix.commonbase.domain.response.ObjectResponse;
import com.ellerix.datacenter.service.flow.p2c.FlowCondition;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class CommonShowHandle {

    private static final Logger log = LoggerFactory.getLogger(CommonShowHandle.class);

    @Autowired
    private LedShowHandle ledShowHandle;

    @Autowired
    private LcdShowHandle lcdShowHandle;

    @Autowired
    private ParkService parkService;

    // 入场处理
    public String enter(Long parkId, String plateNum, Integer type, FlowCondition.ResultCode resultCode,
                        Map<String, Object> para, Integer displayTerminal) {
        // Terminal value 2 routes to the LCD display handler; null and every other value use the
        // LED handler, so parks with no terminal setting get LED text.
        String content = "";
        // 如果车场对应的高级字段为LCD ，就走这里
        if (displayTerminal != null && displayTerminal == 2) {
            content = lcdShowHandle.enterHandle(parkId, plateNum, type, resultCode, para);
        } else {
            // 其他情况 走led
            content = ledShowHandle.enterHandle(parkId, plateNum, type, resultCode, para);
        }
        return content;
    }

    // 入场处理
    public String enter(Long parkId, String plateNum, Integer type, FlowCondition.ResultCode resultCode,
                        Map<String, Object> para) {
        // The config is looked up on each call, and only its display terminal is used to choose a
        // handler.
        ObjectResponse<ParkConfig> parkConfigObjectResponse = parkService.getParkConfig(parkId);

        if (ResultTools.isSuccess(parkConfigObjectResponse)) {
            ParkConfig parkConfig = parkConfigObjectResponse.getData();
            Integer displayTerminal = parkConfig.getDisplayTerminal();
            return enter(parkId, plateNum, type, resultCode, para, displayTerminal);
        } else {
            // On a failed lookup no handler runs and an empty string comes back, which callers
            // cannot tell apart from a handler that returned empty text.
            log.error("未查询到高级配置，车场ID：{}", parkId);
            return "";
        }
    }

    // 出场处理
    public String exit(Long parkId, String plateNum, Integer type, FlowCondition.ResultCode resultCode,
                       Map<String, Object> para, Integer displayTerminal) {
        String content = "";
        if (displayTerminal != null && displayTerminal == 2) {
            content = lcdShowHandle.exitHandle(parkId, plateNum, type, resultCode, para);
        } else {
            content = ledShowHandle.exitHandle(parkId, plateNum, type, resultCode, para);
        }
        return content;
    }

    // 出场处理
    public String exit(Long parkId, String plateNum, Integer type, FlowCondition.ResultCode resultCode,
                       Map<String, Object> para) {
        // Mirrors the entry path for exits: it reads the terminal from the config on success, or
        // logs and returns an empty string on failure.
        ObjectResponse<ParkConfig> parkConfigObjectResponse = parkService.getParkConfig(parkId);
        if (ResultTools.isSuccess(parkConfigObjectResponse)) {
            ParkConfig parkConfig = parkConfigObjectResponse.getData();
            Integer displayTerminal = parkConfig.getDisplayTerminal();
            return exit(parkId, plateNum, type, resultCode, para, displayTerminal);
        } else {
            log.error("未查询到高级配置，车场ID：{}", parkId);
            return "";
        }
    }

}

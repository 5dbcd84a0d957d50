/** Stand-in for the maker's IoT gateway (com.ellerix.api): robot down messages are logged and answered as delivered; no device property is known here. */
package com.ellerix.api.service;

import com.ellerix.api.AliIotRpcRobotDownService;
import com.ellerix.commonbase.domain.response.ObjectResponse;
import com.ellerix.commonbase.util.ResponseUtils;
import org.springframework.stereotype.Service;

@Service
public class AliIotRpcRobotDownServiceImpl implements AliIotRpcRobotDownService {

    public ObjectResponse downService(String messageJson, String serialNumber, String cmd) {
        return AliyunIotRpcServiceImpl.down(cmd, serialNumber, messageJson);
    }

    public ObjectResponse queryDevicePro(String propertyName) {
        return ResponseUtils.returnErrorResponse("404");
    }
}

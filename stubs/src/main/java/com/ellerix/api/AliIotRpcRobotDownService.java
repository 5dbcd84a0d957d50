/** Stand-in for the maker's IoT gateway API (com.ellerix.api): down messages to pay robots. */
package com.ellerix.api;

import com.ellerix.commonbase.domain.response.ObjectResponse;

public interface AliIotRpcRobotDownService {

    ObjectResponse downService(String messageJson, String serialNumber, String cmd);

    ObjectResponse queryDevicePro(String propertyName);
}

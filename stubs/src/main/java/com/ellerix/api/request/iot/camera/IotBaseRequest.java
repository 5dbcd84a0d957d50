/** Stand-in for the maker's IoT gateway API (com.ellerix.api): camera down-command request. */
package com.ellerix.api.request.iot.camera;

import lombok.Data;

import java.io.Serializable;

@Data
public class IotBaseRequest implements Serializable {

    private String messageId;
}

/** Stand-in for the maker's IoT gateway API (com.ellerix.api): camera down-command request. */
package com.ellerix.api.request.iot.camera;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class IotPrepaySyncRequest extends IotBaseRequest {

    private String payTime;
}

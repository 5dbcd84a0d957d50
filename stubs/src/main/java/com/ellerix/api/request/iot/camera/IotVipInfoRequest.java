/** Stand-in for the maker's IoT gateway API (com.ellerix.api): camera down-command request. */
package com.ellerix.api.request.iot.camera;

import lombok.Getter;
import lombok.Setter;

import java.util.List;

@Getter
@Setter
public class IotVipInfoRequest extends IotBaseRequest {

    private List<?> bizContent;
}

/** Stand-in for the maker's IoT gateway API (com.ellerix.api): camera down-command request. */
package com.ellerix.api.request.iot.camera;

public class IotQueryListRequest extends IotBaseRequest {
}

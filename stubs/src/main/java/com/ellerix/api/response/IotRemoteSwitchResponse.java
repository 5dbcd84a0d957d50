/** Stand-in for the maker's IoT gateway API (com.ellerix.api): answer to a remote barrier switch. */
package com.ellerix.api.response;

import java.io.Serializable;

public class IotRemoteSwitchResponse implements Serializable {
}

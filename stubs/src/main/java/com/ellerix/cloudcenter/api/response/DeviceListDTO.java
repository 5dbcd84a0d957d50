/** Stand-in for the parking cloud (com.ellerix.cloudcenter): a park's device list entry; the datacenter only names the type. */
package com.ellerix.cloudcenter.api.response;

import java.io.Serializable;

public class DeviceListDTO implements Serializable {
}

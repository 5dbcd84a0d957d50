/*
 * Returns the ID of a created device upgrade task as a string.
 */
package com.ellerix.datacenter.api.response;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import java.io.Serializable;

@Setter
@Getter
@ToString
public class DeviceUpgradeResponse implements Serializable {

    private String taskId;

}

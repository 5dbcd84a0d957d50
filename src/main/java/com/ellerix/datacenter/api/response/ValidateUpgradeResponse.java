/*
 * Response body with two fields, an upgrade flag using 1 or 0 and the reason text when upgrading
 * is not allowed.
 */
package com.ellerix.datacenter.api.response;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
public class ValidateUpgradeResponse implements Serializable {
    /** 是否可升级1.可升级 0.不可升级 */
    private Integer isUpgrade;
    /** 不可升级原因 */
    private String reason;
}

/*
 * Response body with a single flag telling whether a version exists, using 1 for yes and 0 for no.
 */
package com.ellerix.datacenter.api.response;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
public class ValidateVersionResponse implements Serializable {
    /** 是否存在版本  1.存在 0.不存在 */
    private Integer isExist;
}

/*
 * Holds the park, entrance or exit type and protocol type for a property-set request; no field is
 * marked required.
 */
package com.ellerix.datacenter.api.request.p2c;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import java.io.Serializable;

@Setter
@Getter
@ToString
public class PropertySetRequest implements Serializable {

    private String parkCode;

    private Integer enexType;

    /**
     * 通信协议类型（字典 ：1-星云，2-ssc, 默认为星云）
     */
    private Integer protocolType;
}

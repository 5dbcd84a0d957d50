/*
 * Carries a config-apply request: the comma-separated config types to apply, which must be
 * present, and an optional JSON device filter.
 */
package com.ellerix.datacenter.api.request.p2c;

import com.ellerix.commonbase.annotation.NotNull;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import java.io.Serializable;

@Setter
@Getter
@ToString
public class ApplyConfigRequest implements Serializable {

    /**
     * 待套用配置类型(1.时段收费规则","2.白名单","3.设备配置,多个以逗号分隔)
     */
    @NotNull
    private String configTypes;

    /**
     * 根据条件筛选需要套用配置的设备 json格式
     */
    private String filter;

}

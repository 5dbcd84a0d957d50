/*
 * MyBatis-Plus row mapping for the ice_park_remoteconfig table; Lombok generates its accessors,
 * equals, hashCode and toString.
 */
package com.ellerix.datacenter.domain;

import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;

/**
 * <p>
 *  Entity类
 * </p>
 *
 */
@Data
@TableName("`ice_park_remoteconfig`")
public class ParkRemoteconfig {

    private static final long serialVersionUID=1L;
    /**
     * Primary key for MyBatis-Plus by-id operations.
     */
    @TableId
    private Integer id;

    private Long parkId;

    private Integer enexType;

    private String keyName;

    private Integer remoteVal;
}

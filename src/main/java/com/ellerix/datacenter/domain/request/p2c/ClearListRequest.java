package com.ellerix.datacenter.domain.request.p2c;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import java.io.Serializable;

/**
 * 黑白名单同步
 */
@Getter
@Setter
@ToString
public class ClearListRequest implements Serializable {

    //系统编号
    private Integer dataType;

    //id
    private Integer id;



}

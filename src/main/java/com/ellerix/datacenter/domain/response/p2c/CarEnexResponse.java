package com.ellerix.datacenter.domain.response.p2c;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * @Description:业务请求响应信息
 */
@Getter
@Setter
@ToString
public class CarEnexResponse implements Serializable {

    /** 停车订单号*/
    private String orderNum;

    /** 开闸状态:0-不开闸，1-开闸*/
    private Integer openFlag;

    /** 车牌号*/
    private String show;

    /** 语音播报*/
    private String say;

}

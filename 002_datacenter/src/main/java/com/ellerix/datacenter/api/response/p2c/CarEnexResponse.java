package com.ellerix.datacenter.api.response.p2c;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import java.io.Serializable;

/**
 * 车辆出入场的响应信息
 */
@Getter
@Setter
@ToString
public class CarEnexResponse implements Serializable {

    /** 停车订单号 */
    private String orderNum;

    /** 开闸状态:0-不开闸，1-开闸 */
    private Integer openFlag;

    /** 屏显 */
    private String show;

    /** 语音播报 */
    private String say;

    /** 1普通文本 2动态二维码 */
    private Integer showType = 1;

    /** 显示终端 */
    private Integer showDeviceType;

    private String qrCodeUrl;

    /**
     * 根据show给showType赋值
     */
    public void setShowTypeByShow(String show) {
        if (show != null && show.startsWith("http://")) {
            showType = 2;
        }
    }
}

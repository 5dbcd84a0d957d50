/*
 * Reply to a camera about a car entry or exit. It extends the domain CarEnexResponse with a
 * display type, a display device and a QR code URL.
 */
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
@ToString(callSuper = true)
public class CarEnexResponse extends com.ellerix.datacenter.domain.response.p2c.CarEnexResponse implements Serializable {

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

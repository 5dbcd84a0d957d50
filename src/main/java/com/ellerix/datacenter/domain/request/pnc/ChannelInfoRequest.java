/*
 * Describes channels and their devices as two nested lists: the request holds channels, and each
 * channel holds its devices. Lombok's @Data generates getters, setters, equals, hashCode and
 * toString for all three classes. The counts sit next to the lists, and nothing here checks that
 * channelNum matches the size of channelData or that deviceNum matches the size of deviceData.
 */
package com.ellerix.datacenter.domain.request.pnc;

import java.util.List;
import lombok.Data;

@Data
public class ChannelInfoRequest {

    /**
     * 通道数量
     */
    private Integer channelNum;
    /**
     * Null until set, and the entries keep whatever order they were given in.
     */
    private List<ChannelData> channelData;

    /**
     * One entry per channel. Its switches, such as tempCarRun and noCardRun, are Integer codes
     * whose values are not defined here.
     */
    @Data
    public class ChannelData {

        /**
         * 通道编号
         */
        private String channelCode;

        /**
         * 通道名称
         */
        private String channelName;

        /**
         * 通道属性
         */
        private Integer gateType;

        /**
         * 允许无权限车辆进入
         */
        private Integer tempCarRun;

        /**
         * 允许无卡车辆进入
         */
        private Integer noCardRun;

        /**
         * 允许黄名单车辆进出
         */
        private Integer yellowCarRun;

        /**
         * 二维码支付认证方式
         */
        private Integer qrcodeType;

        /**
         * 模糊认证设置
         */
        private Integer vagueType;

        /**
         * 设备数量
         */
        private Integer deviceNum;
        /**
         * The devices that belong to this channel; this can be null or empty.
         */
        private List<DeviceData> deviceData;
    }

    /**
     * Connection details for one device. Port and serialNumber are strings, so no numeric range or
     * format is checked.
     */
    @Data
    public class DeviceData {

        /**
         * 设备编码
         */
        private String deviceCode;

        /**
         * 设备类型
         */
        private Integer deviceType;

        /**
         * 双相机模式
         */
        private Integer dualCamera;

        /**
         * 主副相机选择
         */
        private Integer masterCamera;

        /**
         * 串口号
         */
        private String serialNumber;

        /**
         * ip地址
         */
        private String ip;

        /**
         * 端口
         */
        private String port;

        /**
         * 呼叫方式
         */
        private Integer callMethods;

        /**
         * 实时视频流地址
         */
        private String videoUrl;
    }
}

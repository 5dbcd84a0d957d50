package com.ellerix.datacenter.api.response;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * deviceType starts at 1 (camera), so an entry that never sets it still reports type 1. Every
 * other field stays null until it is set.
 */
@Getter
@Setter
@ToString
public class UpgradeLogListResponse implements Serializable {
    /** 任务编号 */
    private String taskId;
    /** 任务状态1-执行中 2-成功 3-失败 4-待执行 5-升级中 */
    private Integer taskStatus;
    /** 设备类型1-摄像头 2-显示屏 3-岗亭 */
    private Integer deviceType = 1;
    /** ip地址 */
    private String ip;
    /** 车场名称  */
    private String parkName;
    /** 车道名称  */
    private String channelName;
    /**
     * 设备状态：
     * 1。正常
     * 2。设备不在线
     * 3。暂停
     * 4。车道禁用
     * 5。未放车
     * **/
    private Integer deviceStatus;
    /** sn码 */
    private String sn;
    /** 设备型号 */
    private String productModel;
    /** 原始版本  */
    private String sourceVer;
    /** 目标版本  */
    private String targetVer;
    /** 添加任务时间  */
    private String actionTime;
    /** 完成时间  */
    private String finishTime;
    /** 执行人账号  */
    private String operAccount;
}

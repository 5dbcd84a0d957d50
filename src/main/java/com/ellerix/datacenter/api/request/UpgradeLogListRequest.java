package com.ellerix.datacenter.api.request;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import java.io.Serializable;
import java.util.List;

/**
 * 发布升级日志列表
 */
@ToString
@Setter
@Getter
public class UpgradeLogListRequest implements Serializable {

    /**
     * 设备序列号
     */
    private String sn;

    /**
     * 停车场id
     */
    private List<Long> parkIdList;

    /**
     * 任务状态：1-升级失败，2-升级成功，3-升级中
     */
    private Integer taskStatus;

    /**
     * 开始时间（精确到天）
     */
    private String startActionTime;

    /**
     * 结束时间（精确到天）
     */
    private String endActionTime;

    /**
     * 页码
     */
    private Integer pageNo = 1;

    /**
     * 每页大小
     */
    private Integer pageSize = 10;

}

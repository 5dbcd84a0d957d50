package com.ellerix.datacenter.api.request.p2c;

import com.ellerix.commonbase.annotation.NotNull;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import java.io.Serializable;

/**
 * 上报任务进度请求
 */
@Setter
@Getter
@ToString
public class TaskProgressRequest implements Serializable {

    /**
     * 子任务ID
     */
    @NotNull
    private String subTaskId;

    /**
     * 数据类型(1.车牌白名单,2.无牌车白名单), 默认 1
     */
    @NotNull
    private Integer dataType;

    /**
     * 总数量
     */
    @NotNull
    private Integer totalNum;

    /**
     * 完成数量, 去除重复车牌时间段导致的无效数据
     */
    @NotNull
    private Integer doneNum;

    /**
     * 是否进度结束（0 否，1是）
     */
    private Integer isEnd = 0;

    /**
     * 失败数量, 包括重复车牌时间段导致的无效数据
     */
    @NotNull
    private Integer failedNum;

    /**
     * 第几次上报进度, 默认 1
     */
    @NotNull
    private Integer times;

    /**
     * 当前批次数量(每次上报，从1开始计数）
     */
    @NotNull
    private Integer thisNum;

    /**
     * 当前批次失败数量
     */
    @NotNull
    private Integer thisFailNum;

    /**
     * 当前批次失败原因
     */
    private String thisFailReason;

    /**
     * 当前批次失败ID列表
     */
    private String thisFailIds;

}

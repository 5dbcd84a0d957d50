package com.ellerix.datacenter.api.response;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * taskStep and stepStatus hold codes from the lists below. Neither has a default, so both stay
 * null until set.
 */
@Getter
@Setter
@ToString
public class UpgradeProgressResponse implements Serializable {
    /** 任务进度编码：
     * 1.校验公司停车场版本号
     * 2.校验完毕
     * 3.找出可升级设备
     * 4.进行升级指令下发
     * 5.指令下发完毕
     */
    private Integer taskStep;
    /** 任务当前状态：1-执行中 2-成功 3-失败 */
    private Integer stepStatus;
    /**
     * 时间
     */
    private String resultTime;
}

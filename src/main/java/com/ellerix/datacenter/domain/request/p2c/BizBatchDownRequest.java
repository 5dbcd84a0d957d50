package com.ellerix.datacenter.domain.request.p2c;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import java.io.Serializable;

/**
 * 功能描述： 终端数据下载通知请求对象
 */
@Setter
@ToString
@Getter
public class BizBatchDownRequest implements Serializable {
    /**
     * 任务id
     */
    private String subTaskId;

    /**
     * 是否清除原有数据
     */
    private Integer isClear;

    /**
     * 业务数据类型
     */
    private Integer dataType;

    /**
     * 数据量
     */
    private Integer totalNum;

    /**
     * 任务压缩后的数据路径
     */
    private String bizDataPath;

}

/*
 * Describes a batch-send task for one park, with one SubTaskInfo per device; Lombok adds accessors
 * and toString to both classes.
 */
package com.ellerix.datacenter.domain.vo;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import java.util.List;

@Getter
@Setter
@ToString
public class BatchSendVO {

    /**
     * 任务ID
    */
    private String taskId;

    /**
     * 停车场Code
    */
    private String parkCode;

    /**
     * 停车场ID
    */
    private Long parkId;

    /** 明细 */
    private List<SubTaskInfo> subTaskInfos;

    /**
     * This class is not static, so a SubTaskInfo can only be created through an enclosing
     * BatchSendVO instance.
     */
    @Getter
    @Setter
    @ToString
    public class SubTaskInfo{

        /**
         * 子任务ID
         */
        private Integer subTaskId;

        /**
         * 设备code
         */
        private String sn;

        /**
         * 设备ID
         */
        private Long channelId;

        /**
         * 设备名称
         */
        private String channelName;
    }

}

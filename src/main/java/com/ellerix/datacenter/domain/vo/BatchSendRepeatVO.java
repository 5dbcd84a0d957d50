/*
 * Holds one sub-task of a batch send for a repeat attempt: the task and park identifiers, the
 * device, the earlier total and the IDs of failed list entries. Lombok supplies the accessors and
 * toString.
 */
package com.ellerix.datacenter.domain.vo;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
public class BatchSendRepeatVO {

    /**
     * 任务ID
     */
    private String taskId;

    /**
     * 子任务ID
     */
    private Integer subTaskId;

    /**
     * 停车场ID
     */
    private Long parkId;

    /**
     * 停车场编码
     */
    private String parkCode;

    /**
     * 设备ID
     */
    private Long channelId;

    /**
     * 设备名称
     */
    private String channelName;

    /**
     * 设备编号
     */
    private String sn;

    /**
     * 总数
     */
    private Integer oldTotalNum;

    /**
     * 发送失败名单IDs
     */
    private String failIds;
}

/*
 * Reports batch send progress: an overall finish flag plus one Progress entry per subtask, each
 * with status, lane, device and counts.
 */
package com.ellerix.datacenter.api.response;

import lombok.Data;

import java.io.Serializable;
import java.util.List;

@Data
public class BatchSendProgressResponse implements Serializable {
    /**
     * 是否全部完成
     */
    private Integer isFinish = 0;

    /**
     * Holds one entry per subtask; it stays null until set, because no default list is created.
     */
    private List<Progress> progressList;

    /**
     * Gives progress for one subtask; successNum counts finished items including failures, so
     * successNum 80 with failNum 5 means 75 succeeded.
     */
    @Data
    public class Progress implements Serializable {

        /**
         * 子任务ID
         */
        private String subTaskId;

        /**
         * 状态(0.已下发,1.进行中,2.已完成)
         */
        private Integer status;

        /**
         * 服务类型
         */
        private Integer serviceType;

        /**
         * 车道ID
         */
        private Long channelId;

        /**
         * 车道名称
         */
        private String channelName;

        /**
         * 设备SN
         */
        private String sn;

        /**
         * 进度百分比
         */
        private Integer successRatio;

        /**
         * 总数量
         */
        private Integer totalNum;

        /**
         * 完成数量(包括成功与失败),注意不一定等于total_num
         */
        private Integer successNum;

        /**
         * 失败数量
         */
        private Integer failNum;

        /**
         * 错误原因
         */
        private String reason;

    }
}

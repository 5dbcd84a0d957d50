/*
 * Input for IBatchSendService.repeat: the required subTaskId identifies the earlier run to send
 * again.
 */
package com.ellerix.datacenter.api.request;

import com.ellerix.commonbase.annotation.NotNull;
import lombok.Data;

import java.io.Serializable;

@Data
public class BatchSendRepeatRequest implements Serializable {

    // 上一次执行的subtaskId

    @NotNull
    private String subTaskId;

}

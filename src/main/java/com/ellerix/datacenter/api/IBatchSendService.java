/*
 * Declares the batch send workflow for a park: action starts a send, progress queries how far it
 * has got, and repeat sends again after a stop.
 */
package com.ellerix.datacenter.api;

import com.ellerix.commonbase.domain.response.ObjectResponse;
import com.ellerix.datacenter.api.request.BatchSendActionRequest;
import com.ellerix.datacenter.api.request.BatchSendProgressRequest;
import com.ellerix.datacenter.api.request.BatchSendRepeatRequest;
import com.ellerix.datacenter.api.response.BatchSendActionResponse;
import com.ellerix.datacenter.api.response.BatchSendProgressResponse;
import com.ellerix.datacenter.api.response.BatchSendRepeatResponse;

/**
 * Each method wraps its typed result in an ObjectResponse; repeat takes the subTaskId of an
 * earlier run, so it needs a previous action call.
 */
public interface IBatchSendService {

    /**
     * 执行发送
     * @param request
     */
    ObjectResponse<BatchSendActionResponse> action(BatchSendActionRequest request);

    /**
     * 发送进度查询
     * @param subRequest
     */
    ObjectResponse<BatchSendProgressResponse> progress(BatchSendProgressRequest subRequest);

    /**
     * 中止后的重复发送
     * @param request
     */
    ObjectResponse<BatchSendRepeatResponse> repeat(BatchSendRepeatRequest request);
}

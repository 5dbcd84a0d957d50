/*
 * Declares saving an upgrade file record: it takes a SaveFileRecordRequest and returns the stored
 * record's data as a SaveFileRecordResponse inside ObjectResponse.
 */
package com.ellerix.datacenter.api;

import com.ellerix.commonbase.domain.response.ObjectResponse;
import com.ellerix.datacenter.api.request.SaveFileRecordRequest;
import com.ellerix.datacenter.api.response.SaveFileRecordResponse;

public interface IFileManageService {

    /**
     * 添加升级文件记录
     * @param request SaveFileRecordRequest 添加升级文件记录请求参数
     * @return ObjectResponse<SaveFileRecordResponse> 添加文件记录返回参数
     */
    ObjectResponse<SaveFileRecordResponse> saveFileRecord(SaveFileRecordRequest request);
}

/*
 * Carries one file as a base64 string with its name, a fileType code and an enexType code, tied to
 * an orderId or a fileId. orderId and fileId share the @AnyOneNotNull marker, while the other four
 * fields carry @NotNull.
 */
package com.ellerix.datacenter.domain.request.pnc;

import com.ellerix.commonbase.annotation.AnyOneNotNull;
import com.ellerix.commonbase.annotation.NotNull;

/**
 * 文件上传参数
 */
public class UploadFileRequest {

    @AnyOneNotNull
    private String orderId;
    @NotNull
    private Integer enexType;
    @NotNull
    private Integer fileType;
    @NotNull
    private String fileName;
    /**
     * The whole file content is held in memory in this string; nothing here decodes or checks it.
     */
    @NotNull
    private String base64Str;
    @AnyOneNotNull
    private String fileId;

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setEnexType(Integer enexType) {
        this.enexType = enexType;
    }

    public void setFileType(Integer fileType) {
        this.fileType = fileType;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setBase64Str(String base64Str) {
        this.base64Str = base64Str;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    /**
     * The getters return the fields as stored; no decoding happens here.
     */
    public String getOrderId() {
        return orderId;
    }

    public Integer getEnexType() {
        return enexType;
    }

    public Integer getFileType() {
        return fileType;
    }

    public String getFileName() {
        return fileName;
    }

    public String getBase64Str() {
        return base64Str;
    }

    public String getFileId() {
        return fileId;
    }
}

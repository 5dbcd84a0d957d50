/*
 * Generic request envelope holding a park code, service name, timestamp, message id, version,
 * signature and a business payload whose type is set by the caller.
 */
package com.ellerix.datacenter.domain.request.pnc;

import lombok.Data;

/**
 * Lombok generates getters, setters, equals, hashCode and toString for every field.
 */
@Data
public class PncRequest<T> {

    private String parkCode;
    private String serviceName;
    private Long timestamp;
    private String messageId;
    private String versionNum;
    private String sign;
    private T bizContent;

    public PncRequest() {
    }

    /**
     * Leaves sign null, so it can be set later through setSign.
     */
    public PncRequest(String parkCode, String serviceName, Long timestamp, String messageId, String versionNum, T bizContent) {
        this.parkCode = parkCode;
        this.serviceName = serviceName;
        this.timestamp = timestamp;
        this.messageId = messageId;
        this.versionNum = versionNum;
        this.bizContent = bizContent;
    }

    public PncRequest(String parkCode, String serviceName, Long timestamp, String messageId, String versionNum, String sign, T bizContent) {
        this.parkCode = parkCode;
        this.serviceName = serviceName;
        this.timestamp = timestamp;
        this.messageId = messageId;
        this.versionNum = versionNum;
        this.sign = sign;
        this.bizContent = bizContent;
    }
}

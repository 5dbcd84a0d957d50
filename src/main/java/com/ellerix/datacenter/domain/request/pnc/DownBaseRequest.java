/*
 * Base for downstream requests that adds a required park code and a required message id to the
 * fields it inherits from BaseRequest. Its type parameter is not used by any member here.
 */
package com.ellerix.datacenter.domain.request.pnc;

import com.ellerix.commonbase.annotation.NotNull;
import com.ellerix.commonbase.domain.request.BaseRequest;

public class DownBaseRequest<T> extends BaseRequest {
    @NotNull
    private String parkCode;
    @NotNull
    private String messageId;

    public String getParkCode() {
        return this.parkCode;
    }

    public String getMessageId() {
        return this.messageId;
    }

    public void setParkCode(final String parkCode) {
        this.parkCode = parkCode;
    }

    public void setMessageId(final String messageId) {
        this.messageId = messageId;
    }

    @Override
    public String toString() {
        // Lists only the two fields declared here, not any inherited state.
        return "DownBaseRequest(parkCode=" + this.getParkCode() + ", messageId=" + this.getMessageId() + ")";
    }
}

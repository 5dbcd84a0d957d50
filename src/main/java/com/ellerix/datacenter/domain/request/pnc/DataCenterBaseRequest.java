/*
 * Base for data-center requests that adds a required park code and an optional version number to
 * the fields it inherits from BaseRequest. Its type parameter is not used by any member here.
 */
package com.ellerix.datacenter.domain.request.pnc;

import com.ellerix.commonbase.annotation.NotNull;
import com.ellerix.commonbase.domain.request.BaseRequest;

public class DataCenterBaseRequest<T> extends BaseRequest {
    @NotNull
    private String parkCode;
    private String versionNum;

    public String getParkCode() {
        return parkCode;
    }

    public String getVersionNum() {
        return versionNum;
    }

    public void setParkCode(final String parkCode) {
        this.parkCode = parkCode;
    }

    public void setVersionNum(final String versionNum) {
        this.versionNum = versionNum;
    }

    @Override
    public String toString() {
        // Lists only the two fields declared here, not any state inherited from BaseRequest.
        return "DataCenterBaseRequest(parkCode=" + this.getParkCode() + ", versionNum=" + this.getVersionNum() + ")";
    }
}

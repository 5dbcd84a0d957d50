/*
 * Serializable exit record with string numbers, integer types, an image URL and Date enter and
 * exit times.
 */
package com.ellerix.datacenter.api.response;

import lombok.Data;

import java.io.Serializable;
import java.util.Date;

@Data
public class ExitCarInfoResponse implements Serializable {
    private String enterNum;
    private String exitNum;
    private String orderNum;
    private Integer carType;
    private Integer type;
    private String imgUrl;
    private Date enterTime;
    private Date exitTime;

    public ExitCarInfoResponse() {
    }
}

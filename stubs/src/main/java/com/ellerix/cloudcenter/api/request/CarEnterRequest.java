/** Stand-in for the parking cloud (com.ellerix.cloudcenter): a vehicle entering, as a camera reports it (times in unix seconds). */
package com.ellerix.cloudcenter.api.request;

import com.ellerix.commonbase.annotation.NotNull;
import lombok.Data;

import java.io.Serializable;

@Data
public class CarEnterRequest implements Serializable {
    private String orderNum;
    @NotNull
    private String plateNum;
    private Long enterTime;
    private Integer triggerType;
    private String triggerNo;
    private String plateColor;
    private String carBrand;
    private String carColor;
    private Integer carType;
    private Integer type;
    private String carDesc;
    private Integer reliability;
    private String smallImage;
    private String maxImage;
    private Integer openFlag;
    private Integer property;
    private boolean debug;
    private String inandoutCode;
    private String inandoutName;
    private String parkCode;
    private Long parkId;
}

/*
 * Describes a vehicle exit event. It has the same four NotNull fields as the entry request and the
 * same optional fields, except that it has no car description.
 */
package com.ellerix.datacenter.domain.request.p2c;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import java.io.Serializable;

@Getter
@Setter
@ToString
public class RemoteExitRequest implements Serializable {

    @com.ellerix.commonbase.annotation.NotNull
    private String  remoteCode;

    @com.ellerix.commonbase.annotation.NotNull
    private String  plateNum;

    @com.ellerix.commonbase.annotation.NotNull
    private Long    openTime;

    @com.ellerix.commonbase.annotation.NotNull
    private Integer triggerType;

    private String  plateColor;

    private Integer shamFlag;

    private Integer carType;

    private Integer reliability;

    private Integer type;

    private String  carBrand;

    private String  carColor;

    private String  smallImage;

    private String  maxImage;

    private String  realImage;

    private String  inandoutName;

    private String  inandoutCode;

    private String  parkCode;

    /**
     * The park is identified twice, by the string parkCode and by the numeric parkId, and nothing
     * here checks that they agree.
     */
    private Long  parkId;

    private String  orderNum;

}

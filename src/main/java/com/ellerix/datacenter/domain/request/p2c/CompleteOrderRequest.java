/*
 * Carries the data for completing one order as a serializable bean, covering the plate and vehicle
 * details, entry and exit times, exit images, amounts and payment channel, and the park and
 * passage it belongs to. Lombok generates a getter and a setter for each field and a toString over
 * all of them. Only plateNum and triggerType carry the project's NotNull marker.
 */
package com.ellerix.datacenter.domain.request.p2c;

import com.ellerix.commonbase.annotation.NotNull;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import java.io.Serializable;

@ToString
public class CompleteOrderRequest implements Serializable {

    @Setter
    @Getter
    private String orderNum;
    @NotNull
    @Setter
    @Getter
    private String plateNum;
    @Setter
    @Getter
    private Long enterTime;

    @Setter
    @Getter
    private Long exitTime;

    @NotNull
    @Setter
    @Getter
    private Integer triggerType;
    @Setter
    @Getter
    private String plateColor;
    @Setter
    @Getter
    private String carBrand;
    @Setter
    @Getter
    private String carColor;
    @Setter
    @Getter
    private Integer carType;
    @Setter
    @Getter
    private Integer shamFlag;

    @Setter
    @Getter
    private Integer reliability;
    @Setter
    @Getter
    private Integer type;
    @Setter
    @Getter
    private String exitSmallImage;
    @Setter
    @Getter
    private String exitMaxImage;
    /**
     * Amounts appear twice, as Integer fields ending in Fen and as String fields; nothing in this
     * class converts between the two or checks that they agree.
     */
    @Setter
    @Getter
    private Integer paidAmountFen;
    @Setter
    @Getter
    private Integer discountAmountFen;
    @Setter
    @Getter
    private Integer payChannel;

    @Setter
    @Getter
    private String keyCode;
    @Setter
    @Getter
    private String inandoutName;
    @Setter
    @Getter
    private String inandoutCode;

    @Setter
    @Getter
    private String parkCode;
    @Setter
    @Getter
    private Long parkId;
    /**
     * This is a primitive boolean whose name starts with is, so Lombok names its accessors
     * isException() and setException(), not getIsException(). An unset value reads as false rather
     * than null.
     */
    @Setter
    @Getter
    private boolean isException;
    @Setter
    @Getter
    private String totalAmount;
    @Setter
    @Getter
    private String paidAmount;
    @Setter
    @Getter
    private String discountAmount;

}

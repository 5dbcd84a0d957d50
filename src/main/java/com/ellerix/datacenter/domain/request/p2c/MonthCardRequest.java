/*
 * Carries one card operation code and a list of per-card detail entries. Lombok generates the
 * getters, setters and toString. Both the outer class and the nested class are Serializable, so a
 * request and its details serialize together.
 */
package com.ellerix.datacenter.domain.request.p2c;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import java.io.Serializable;
import java.util.List;

@Getter
@Setter
@ToString
public class MonthCardRequest implements Serializable {

    private Integer cardOperType;

    /**
     * Each element describes one card; the list itself may be null or empty.
     */
    private List<Details> details;

    @Getter
    @Setter
    @ToString
    public static class Details implements Serializable {
        private Integer cardId;

        private String plateNum;

        private String cardOwner;

        private Integer plotCount;

        private Integer cardType;

        /**
         * Dates and times are plain strings, so nothing here checks their format or that start
         * precedes end.
         */
        private String startDate;

        private String endDate;

        private String startTime;

        private String endTime;
    }
}

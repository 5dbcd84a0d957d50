/** Stand-in for the parking cloud (com.ellerix.cloudcenter): the month-card state of a plate and the days its card still runs. */
package com.ellerix.cloudcenter.api.response;

import lombok.Data;

import java.io.Serializable;

@Data
public class MonthDetailDto implements Serializable {
    private MonthType monthType;
    private Integer expireDays;

    public enum MonthType { 月卡车, 过期月卡车, 过期临时车, 多位多车占用, 非月卡车 }
}

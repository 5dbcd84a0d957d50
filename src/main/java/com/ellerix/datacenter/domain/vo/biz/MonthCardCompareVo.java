/*
 * Holds a monthly card entry's plate, type and rental period for comparison. The hand-written date
 * accessors take the place of Lombok's and keep only the first 10 characters.
 */
package com.ellerix.datacenter.domain.vo.biz;

import lombok.Data;

@Data
public class MonthCardCompareVo {

    /** 月卡名单ID */
    private Integer cardId;

    /** 车牌号 */
    private String plateNum;

    private Integer plotCount;

    /** 月卡类型 */
    private Integer cardType;

    /** 月租开始时间 */
    private String startDate;

    /** 月租结束时间 */
    private String endDate;

    /** 只保留前10个字符（日期部分） */
    public void setStartDate(String startDate) {
        // Null leaves the earlier value in place. A string shorter than 10 characters makes
        // substring throw StringIndexOutOfBoundsException.
        if (startDate != null) {
            this.startDate = startDate.substring(0, 10);
        }
    }

    public void setEndDate(String endDate) {
        if (endDate != null) {
            this.endDate = endDate.substring(0, 10);
        }
    }

    public String getStartDate() {
        // Truncates again and writes the result back, which covers values stored without the
        // setter; for example, a 19-character timestamp becomes its first 10 characters.
        if (startDate != null) {
            startDate = startDate.substring(0, 10);
        }
        return startDate;
    }

    public String getEndDate() {
        if (endDate != null) {
            endDate = endDate.substring(0, 10);
        }
        return endDate;
    }
}

/*
 * Holds a list query by data type and plate number; the nested enum maps each named type to an
 * integer code.
 */
package com.ellerix.datacenter.domain.request.p2c;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
public class QueryListRequest {

    /**
     * Kept as a raw Integer rather than a DataType, so a value such as 3 corresponds to VIP only
     * by comparison with getVal.
     */
    private Integer dataType;

    private String  plateNum;

    public enum DataType{

        月卡(1),
        黑名单(2),
        VIP(3)
        ;
        private int val;

        DataType(int val) {
            this.val = val;
        }

        public int getVal() {
            return val;
        }
    }

}

/** Stand-in for the parking cloud (com.ellerix.cloudcenter): month-card operations as cameras know them. */
package com.ellerix.cloudcenter.domain.monthcar;

public class MonthRecord {

    public enum CardOpertype {
        新增(1), 修改(2), 退卡(3);

        private final Integer type;

        CardOpertype(Integer type) {
            this.type = type;
        }

        public Integer getType() {
            return type;
        }
    }
}

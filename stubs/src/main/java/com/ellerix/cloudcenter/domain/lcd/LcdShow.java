/** Stand-in for the parking cloud (com.ellerix.cloudcenter): an LCD display text of a park for one display type (table lcd_show). */
package com.ellerix.cloudcenter.domain.lcd;

import lombok.Data;

import java.io.Serializable;

@Data
public class LcdShow implements Serializable {
    private Long parkId;
    private Integer displayType;
    private String content;

    public enum DisplayTypeEnum {
        入场显示(1), 出场显示(2);
        public final int type;
        DisplayTypeEnum(int type) { this.type = type; }
    }

    /** placeholders {n} in a content */
    public enum VariateEnum {
        月卡剩余天数(6), 停车场名称(11);
        public final int type;
        VariateEnum(int type) { this.type = type; }
    }
}

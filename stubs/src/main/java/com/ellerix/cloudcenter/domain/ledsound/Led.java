/** Stand-in for the parking cloud (com.ellerix.cloudcenter): an LED display text of a park for one display type (table led). */
package com.ellerix.cloudcenter.domain.ledsound;

import lombok.Data;

import java.io.Serializable;

@Data
public class Led implements Serializable {
    private Long parkId;
    private Integer displayType;
    private String content;
    private String ledColor;

    public enum DisplayTypeEnum {
        入口空闲显示(1), 出口空闲显示(2), 入场显示(3), 出场显示(4);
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

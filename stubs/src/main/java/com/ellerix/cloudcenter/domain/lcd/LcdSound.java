/** Stand-in for the parking cloud (com.ellerix.cloudcenter): an LCD voice text of a park for one sound type (table lcd_sound). */
package com.ellerix.cloudcenter.domain.lcd;

import lombok.Data;

import java.io.Serializable;

@Data
public class LcdSound implements Serializable {
    private Long parkId;
    private Integer soundType;
    private String content;

    public enum SoundTypeEnum {
        入场月卡车_内部车辆(1), 入场临时车(2), 入场无牌车(3), 临时车禁止通行(4), 黑名单车辆进出场(5), 车位已满(6), 多位多车车位占用(7),
        出场月卡车(8), 出场免费车辆_临时特殊(9), 出场无牌车(10), 出场收费车辆(11), 出场无入场记录(12), 出场支付成功(13);
        public final int type;
        SoundTypeEnum(int type) { this.type = type; }
    }
}

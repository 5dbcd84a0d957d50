/** Stand-in for the maker's common library (com.ellerix.commonbase): vehicle types (1 temporary, 2 month card, 3 special, 4 VIP as the code compares them). */
package com.ellerix.commonbase.constants;

public enum PlateTypeEnum {
    临时车(1), 月卡车(2), 特殊车(3), VIP车辆(4), 预约车辆(5), 储值卡车(6);

    private final Integer type;

    PlateTypeEnum(Integer type) {
        this.type = type;
    }

    public Integer getType() {
        return type;
    }

    public static String getName(Integer type) {
        for (PlateTypeEnum e : values()) {
            if (e.type.equals(type)) {
                return e.name();
            }
        }
        return null;
    }
}

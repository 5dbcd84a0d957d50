/** Stand-in for the maker's common library (com.ellerix.commonbase): pay aisle of an order payment. */
package com.ellerix.commonbase.constants;

public enum PayAisleEnum {
    WX(1), ALI(2), CCB(3), ABC(4), YZ(5), PARKING(6), GS(7);

    private final Integer type;

    PayAisleEnum(Integer type) {
        this.type = type;
    }

    public Integer getType() {
        return type;
    }
}

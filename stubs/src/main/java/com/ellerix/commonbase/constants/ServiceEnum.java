/** Stand-in for the maker's common library (com.ellerix.commonbase): target services of a down task. */
package com.ellerix.commonbase.constants;

public enum ServiceEnum {
    Api(1), Data(2);

    private final Integer type;

    ServiceEnum(Integer type) {
        this.type = type;
    }

    public Integer getType() {
        return type;
    }
}

/** Stand-in for the maker's common library (com.ellerix.commonbase): how a park's data is collected (same values as datacenter.enumeration.DataCollectionEnum). */
package com.ellerix.commonbase.constants;

public enum DataCollectionEnum {
    端云(1), 端网云(2);

    private final Integer type;

    DataCollectionEnum(Integer type) {
        this.type = type;
    }

    public Integer getType() {
        return type;
    }
}

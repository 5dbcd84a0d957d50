/*
 * Maps the two data collection modes, 端云 and 端网云, to the integer type codes 1 and 2.
 */
package com.ellerix.datacenter.enumeration;

public enum DataCollectionEnum {

    端云(1),端网云(2);

    private Integer type;

    DataCollectionEnum(Integer type){
        this.type = type;
    }

    public Integer getType() {
        return type;
    }

}

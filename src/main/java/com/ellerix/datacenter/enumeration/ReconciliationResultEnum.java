/*
 * Assigns the integer result codes 1, 2 and 3 to three reconciliation outcomes; the final field
 * means the constructor sets each code once.
 */
package com.ellerix.datacenter.enumeration;

/**
 * @ClassName: ReconciliationResultEnum
 */
public enum ReconciliationResultEnum {

    对账一致(1),
    对账不一致(2),
    对账文件未上报(3),
    ;

    private final Integer result;

    ReconciliationResultEnum(Integer result) {
        this.result = result;
    }

    public Integer getResult() {
        return result;
    }
}

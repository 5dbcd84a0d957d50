/*
 * Assigns the integer result codes 1 to 4 to four reconciliation outcomes, each held in a final
 * field and read through getResult.
 */
package com.ellerix.datacenter.enumeration;

public enum ReconciliationInfoResultEnum {

    对账一致(1),
    对账不一致(2),
    平台有本地无(3),
    本地有平台无(4),
    ;

    private final Integer result;

    ReconciliationInfoResultEnum(Integer result) {
        this.result = result;
    }

    public Integer getResult() {
        return result;
    }
}

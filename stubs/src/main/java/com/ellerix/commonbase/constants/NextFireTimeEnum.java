/** Stand-in for the maker's common library (com.ellerix.commonbase): retry interval (seconds) after the n-th send of a down task. */
package com.ellerix.commonbase.constants;

public enum NextFireTimeEnum {
    FIRST(10), SECOND(30), THIRD(60), FOURTH(300), FIFTH(600), LATER(1800);

    private final int interval;

    NextFireTimeEnum(int interval) {
        this.interval = interval;
    }

    public static int getInterval(Integer sendNum) {
        NextFireTimeEnum[] all = values();
        int n = sendNum == null ? 1 : Math.max(sendNum, 1);
        return all[Math.min(n, all.length) - 1].interval;
    }
}

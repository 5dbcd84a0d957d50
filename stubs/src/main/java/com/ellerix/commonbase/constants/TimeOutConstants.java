/** Stand-in for the maker's common library (com.ellerix.commonbase): time-outs. */
package com.ellerix.commonbase.constants;

public class TimeOutConstants {
    /** Seconds a reply or record stays in Redis. */
    public static final long REDIS_TIMEOUT = 60L;
}

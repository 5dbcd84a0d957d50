/** Stand-in for the maker's common library (com.ellerix.commonbase): ids. */
package com.ellerix.commonbase;

import java.util.UUID;

public class UUIDTools {

    /** A random UUID as 32 hex digits. */
    public static String getUuid() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}

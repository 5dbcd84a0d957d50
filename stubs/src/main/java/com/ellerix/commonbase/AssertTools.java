/** Stand-in for the maker's common library (com.ellerix.commonbase): assertions that raise a response code. */
package com.ellerix.commonbase;

import com.ellerix.commonbase.exception.ResponseBodyException;

public class AssertTools {

    public static void notNull(Object obj, String code, String msg) {
        if (obj == null) {
            throw new ResponseBodyException(code, msg);
        }
    }
}

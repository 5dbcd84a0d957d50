/** Stand-in for the maker's common library (com.ellerix.commonbase): money units. */
package com.ellerix.commonbase;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class MoneyTool {

    /** Yuan text to whole fen. */
    public static Integer fromYuanToFen(String yuan) {
        return new BigDecimal(yuan.trim()).movePointRight(2).setScale(0, RoundingMode.HALF_UP).intValueExact();
    }
}

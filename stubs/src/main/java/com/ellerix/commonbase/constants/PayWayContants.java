/** Stand-in for the maker's common library (com.ellerix.commonbase): pay ways (1 is the cash way the code sets directly). */
package com.ellerix.commonbase.constants;

public class PayWayContants {
    public static final Integer WECHAT = 2;
    public static final Integer ALIPAY = 3;
}

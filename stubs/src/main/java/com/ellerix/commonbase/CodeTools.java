/** Stand-in for the maker's common library (com.ellerix.commonbase): order and trade numbers. */
package com.ellerix.commonbase;

import cn.hutool.core.date.DateUtil;
import cn.hutool.core.util.RandomUtil;

import java.util.Date;

public class CodeTools {

    /** yyMMddHHmmss and 8 random digits. */
    public static String GenerateOrderNum() {
        return DateUtil.format(new Date(), "yyMMddHHmmss") + RandomUtil.randomNumbers(8);
    }

    /** yyMMddHHmmssSSS and 6 random digits. */
    public static String GenerateTradeNo() {
        return DateUtil.format(new Date(), "yyMMddHHmmssSSS") + RandomUtil.randomNumbers(6);
    }
}

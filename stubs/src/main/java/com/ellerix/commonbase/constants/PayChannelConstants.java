/** Stand-in for the maker's common library (com.ellerix.commonbase): pay channels. */
package com.ellerix.commonbase.constants;

public class PayChannelConstants {
    public static final Integer ROBOT = 3;
}

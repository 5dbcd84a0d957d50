/** Stand-in for the maker's common library (com.ellerix.commonbase): same tool as com.ellerix.commonbase.ToolsUtil. */
package com.ellerix.commonbase.utils;

public class ToolsUtil extends com.ellerix.commonbase.ToolsUtil {
}

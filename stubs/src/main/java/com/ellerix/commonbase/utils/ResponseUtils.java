/** Stand-in for the maker's common library (com.ellerix.commonbase): same tool as com.ellerix.commonbase.util.ResponseUtils. */
package com.ellerix.commonbase.utils;

public class ResponseUtils extends com.ellerix.commonbase.util.ResponseUtils {
}

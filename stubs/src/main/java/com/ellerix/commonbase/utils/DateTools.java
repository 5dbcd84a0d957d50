/** Stand-in for the maker's common library (com.ellerix.commonbase): same tool as com.ellerix.commonbase.DateTools. */
package com.ellerix.commonbase.utils;

public class DateTools extends com.ellerix.commonbase.DateTools {
}

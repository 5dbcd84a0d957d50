/** Stand-in for the maker's common library (com.ellerix.commonbase): same tool as com.ellerix.commonbase.ResultTools. */
package com.ellerix.commonbase.utils;

public class ResultTools extends com.ellerix.commonbase.ResultTools {
}

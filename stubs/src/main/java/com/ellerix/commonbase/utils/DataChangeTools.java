/** Stand-in for the maker's common library (com.ellerix.commonbase): same tool as com.ellerix.commonbase.DataChangeTools. */
package com.ellerix.commonbase.utils;

public class DataChangeTools extends com.ellerix.commonbase.DataChangeTools {
}

/** Stand-in for the maker's common library (com.ellerix.commonbase): page of results (no member is called by the project). */
package com.ellerix.commonbase.domain;

import java.io.Serializable;

public class Page<T> implements Serializable {
}

/** Stand-in for the maker's common library (com.ellerix.commonbase): query holder with a parameter object. */
package com.ellerix.commonbase.domain.response;

import lombok.Data;

@Data
public class PageQuery<T> {
    private T param;
}

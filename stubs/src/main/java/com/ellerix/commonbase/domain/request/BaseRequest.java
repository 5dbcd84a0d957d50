/** Stand-in for the maker's common library (com.ellerix.commonbase): base of requests carrying a business content. */
package com.ellerix.commonbase.domain.request;

import java.io.Serializable;

import lombok.Data;

@Data
public class BaseRequest implements Serializable {
    private Object bizContent;
}

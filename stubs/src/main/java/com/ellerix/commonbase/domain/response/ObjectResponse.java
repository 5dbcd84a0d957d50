/** Stand-in for the maker's common library (com.ellerix.commonbase): cloud response holder, code "200" means success. */
package com.ellerix.commonbase.domain.response;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class ObjectResponse<T> implements Serializable {
    private String code;
    private String msg;
    private T data;

    public ObjectResponse(String code, String msg) {
        this(code, msg, null);
    }
}

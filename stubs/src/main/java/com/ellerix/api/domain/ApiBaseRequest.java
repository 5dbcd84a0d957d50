/** Stand-in for the maker's gateway API (com.ellerix.api): signed request envelope. */
package com.ellerix.api.domain;

import lombok.Data;

import java.io.Serializable;

@Data
public class ApiBaseRequest<T> implements Serializable {

    private String pid;

    private Long timestamp;

    private String sign;

    private T bizContent;
}

/** Stand-in for the maker's gateway API (com.ellerix.api): a park's third-party setting. */
package com.ellerix.api.domain;

import lombok.Data;

import java.io.Serializable;

@Data
public class ThirdInfo implements Serializable {

    private String params;
}

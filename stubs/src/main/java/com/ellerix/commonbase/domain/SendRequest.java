/** Stand-in for the maker's common library (com.ellerix.commonbase): request to send a business item down to a park. */
package com.ellerix.commonbase.domain;

import java.io.Serializable;

import lombok.Data;

@Data
public class SendRequest implements Serializable {
    private Long parkId;
    private Long serviceId;
    private Integer serviceType;
    private String include;
    private Long taskId;
}

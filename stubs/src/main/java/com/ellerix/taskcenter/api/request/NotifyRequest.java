/** Stand-in for the maker's task center API (com.ellerix.taskcenter): result of a down task sent back to the task center. */
package com.ellerix.taskcenter.api.request;

import lombok.Data;

import java.io.Serializable;

@Data
public class NotifyRequest implements Serializable {

    private Integer targetService;

    private String one;

    private Long serviceId;

    private Integer serviceType;

    private Long taskId;

    private Boolean success;

    private String cause;
}

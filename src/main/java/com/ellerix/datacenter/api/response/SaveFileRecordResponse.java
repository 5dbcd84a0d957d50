/*
 * Returns the ID of a saved file record; Lombok adds getters and setters only.
 */
package com.ellerix.datacenter.api.response;

import lombok.Getter;
import lombok.Setter;

import java.io.Serializable;

@Setter
@Getter
public class SaveFileRecordResponse implements Serializable {

    private Long fileId;
}

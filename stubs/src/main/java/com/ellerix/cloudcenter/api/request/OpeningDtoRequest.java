/** Stand-in for the parking cloud (com.ellerix.cloudcenter): a barrier opening to record (recordType 1 entry, 2 exit). */
package com.ellerix.cloudcenter.api.request;

import lombok.Data;

import java.io.Serializable;

@Data
public class OpeningDtoRequest implements Serializable {
    private Integer recordType;
    private String parkCode;
    private String plateNum;
    private Long executeTime;
    private String imgUrl;
    private String aisleCode;
    private Integer reasonType;
    private Integer sourcegate;
    private String orderNum;
}

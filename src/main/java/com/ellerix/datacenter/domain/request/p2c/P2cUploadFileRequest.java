/*
 * Describes a file upload: name, type and status are marked required by the project's NotNull
 * annotation, while the order number and Base64 content string are optional.
 */
package com.ellerix.datacenter.domain.request.p2c;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
public class P2cUploadFileRequest {

    @com.ellerix.commonbase.annotation.NotNull
    private String fileName;

    @com.ellerix.commonbase.annotation.NotNull
    private Integer fileType;

    @com.ellerix.commonbase.annotation.NotNull
    private Integer fileStatus;

    private String orderNum;

    private String base64Str;

}

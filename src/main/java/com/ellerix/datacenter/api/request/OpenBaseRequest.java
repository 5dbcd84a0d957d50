/*
 * Generic request envelope that pairs a required service name with a required business payload of
 * type T.
 */
package com.ellerix.datacenter.api.request;

import com.ellerix.commonbase.annotation.NotNull;
import lombok.Data;

import java.io.Serializable;

@Data
public class OpenBaseRequest<T> implements Serializable {

    @NotNull
    public String serviceName;  // 服务名

    @NotNull
    public T bizContent;   //业务内容
}

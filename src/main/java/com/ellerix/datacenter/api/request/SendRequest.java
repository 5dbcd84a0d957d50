package com.ellerix.datacenter.api.request;

import com.ellerix.commonbase.annotation.NotNull;
import lombok.Data;

import java.io.Serializable;

/**
 * 业务下发
 */
@Data
public class SendRequest implements Serializable {

    // 车场ID
    @NotNull
    private Long parkId;
    // 业务类型
    @NotNull
    private Integer serviceType;
    // 下发给设备的业务类型
    private Integer reqServiceType;
    // 业务ID
    private Long serviceId;
    // 任务ID
    private Long taskId;
    // 附加内容，如计费编号
    private String include;

}

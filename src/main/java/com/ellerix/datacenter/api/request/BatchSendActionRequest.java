package com.ellerix.datacenter.api.request;

import com.ellerix.commonbase.annotation.NotNull;
import lombok.Data;

import java.io.Serializable;

/**
 * 批量操作发送，停车场下所有通道同时发送，共用一个SendRequest
 */
@Data
public class BatchSendActionRequest implements Serializable {

    /**
     * 停车场id
     */
    @NotNull
    private Long parkId;

    /**
     * 发送配置类别
     */
    private String configTypes;

    /**
     * 发送业务类别：白名单配置、黑名单配置、停车收费标准配置，基础账户信息
     */
    private String bizTypes;

    /**
     * 通道ids
     */
    private String channelIds;

    /**
     * 操作人账号
     */
    @NotNull
    private String operAccount;

}

package com.ellerix.datacenter.domain.request.p2c;

import com.ellerix.commonbase.annotation.NotNull;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * @Description:注册设备请求包
 */
@Getter
@Setter
@ToString
public class RegisterDeviceRequest {

    /**
     * 消息指令	系统指令:Heartbeat心跳指令,RegisterDevice注册指令,PublicKey获取公钥 ;
     * 业务指令:CarEnter :入场指令,CarExit:出场指令;
     * 其他可扩展指令;
     */
    @NotNull
    private String cmd;

    /** 消息唯一ID	:建议用GUID */
    @NotNull
    private String messageId;

    /** 停车场唯一标识*/
    @NotNull
    private String parkCode;

    /** 设备唯一标识*/
    @NotNull
    private String deviceNo;

    /** 设备IP	职能客户端填写（P2P硬件适用）*/
    private String deviceIp;

    /**
     * 签名	MD5(请求路径+ cmd+ messageId+ parkCode+ deviceNo+ deviceIp+ timestamp + version, terminalKey)
     * \r\n解释：terminalKey为当前终端秘钥（必选）
     */
    @NotNull
    private String sign;

    /** 毫秒时间戳*/
    @NotNull
    private Long timestamp;

    /** 消息版本号:由软件开发工程师自行定义*/
    @NotNull
    private String version;
}

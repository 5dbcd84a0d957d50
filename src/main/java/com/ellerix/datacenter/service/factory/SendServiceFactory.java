/*
 * Finds the Spring bean that handles a numeric service type or a command by building its bean name
 * and fetching it from the context.
 */
package com.ellerix.datacenter.service.factory;

import cn.hutool.core.util.StrUtil;

import com.ellerix.commonbase.exception.ResponseBodyException;
import com.ellerix.datacenter.api.SendService;
import com.ellerix.datacenter.enumeration.DownServiceEnum;
import com.ellerix.datacenter.enumeration.P2cDownCmdEnum;
import com.ellerix.datacenter.service.Spring;
import com.ellerix.datacenter.service.down.p2c.DownService;

/**
 * 按命令/业务类型获取处理服务的bean：端云为"p2c"+命令驼峰名+"ServiceImpl"，机器人为"p2r"+...，端网云为serviceName+"ServiceImpl"
 */
public class SendServiceFactory {

    public static DownService createP2cSendService(Integer serviceType) {
        String cmd = P2cDownCmdEnum.getCmd(serviceType);
        // An empty command means the type has no device-to-cloud command, so it is rejected with
        // 400 before any bean lookup.
        if (cmd.isEmpty()) {
            throw new ResponseBodyException("400", "端云不支持的业务类型：" + serviceType);
        }
        return getP2cBean(cmd, DownService.class);
    }

    public static SendService createSendService(Integer serviceType) {
        for (DownServiceEnum serviceEnum : DownServiceEnum.values()) {
            String serviceName = serviceEnum.getServiceName();
            // Enum values are scanned in declaration order, and the first whose service name maps
            // back to the type wins; its bean is serviceName + "ServiceImpl".
            if (DownServiceEnum.getServiceType(serviceName).equals(serviceType)) {
                return Spring.getBean(serviceName + "ServiceImpl", SendService.class);
            }
        }
        throw new ResponseBodyException("400", "端网云不支持的业务类型：" + serviceType);
    }

    public static <T> T getP2cBean(String cmd, Class<T> clazz) {
        return getBean("p2c", cmd, clazz);
    }

    public static <T> T getP2rBean(String cmd, Class<T> clazz) {
        return getBean("p2r", cmd, clazz);
    }

    private static <T> T getBean(String prefix, String cmd, Class<T> clazz) {
        // Hutool turns an underscore command into camel case and upper-cases its first letter, so
        // "register_device" with prefix "p2c" gives "p2cRegisterDeviceServiceImpl".
        return Spring.getBean(prefix + StrUtil.upperFirst(StrUtil.toCamelCase(cmd)) + "ServiceImpl", clazz);
    }
}

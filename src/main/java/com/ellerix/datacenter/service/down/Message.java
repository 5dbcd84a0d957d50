/*
 * Envelope for a message sent to a device. It holds the task, park, service and command types, the
 * service id and a typed payload. Both constructors set serviceType and reqServiceType to the same
 * value; there is no no-argument constructor.
 */
package com.ellerix.datacenter.service.down;

import lombok.Data;

/**
 * 下发给设备的消息：reqServiceType为下发命令的类型，serviceType/serviceId/taskId为业务下发任务的标识
 */
@Data
public class Message<T> {
    private Long taskId;
    private Long parkId;
    private Integer serviceType;
    private Long serviceId;
    private Integer reqServiceType;
    private T payload;

    /**
     * Sets serviceType and reqServiceType to the same value. taskId and serviceId stay null.
     */
    public Message(Long parkId, Integer reqServiceType, T payload) {
        this.parkId = parkId;
        this.serviceType = reqServiceType;
        this.reqServiceType = reqServiceType;
        this.payload = payload;
    }

    /**
     * Passes serviceType in as the command type, so (7, 1, 3, 99, p) gives taskId 7, parkId 1,
     * both types 3 and serviceId 99.
     */
    public Message(Long taskId, Long parkId, Integer serviceType, Long serviceId, T payload) {
        this(parkId, serviceType, payload);
        this.taskId = taskId;
        this.serviceId = serviceId;
    }
}

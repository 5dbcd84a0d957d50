/** Stand-in for the parking cloud (com.ellerix.cloudcenter): a queued down-send task to a park (table send_info). */
package com.ellerix.cloudcenter.domain.third;

import lombok.Data;

import java.io.Serializable;

@Data
public class SendInfo implements Serializable {
    private Long id;
    private Long parkId;
    private Long serviceId;
    private Integer serviceType;
    private String include;
    private Integer targetService;
    private Integer sendNum;
    private Integer sendType;
    private Integer status;
    private String remark;
    /** unix seconds */
    private Integer nextFireTime;

    public enum StatusEnum {
        _DEFAULT(0), _SUCCESS(1), _FAIL(2), _DELAY(3), _PASS(4);
        private final Integer code;
        StatusEnum(Integer code) { this.code = code; }
        public Integer getCode() { return code; }
    }

    public enum SendTypeEnum {
        NO(0), YES(1), ERROR(2);
        private final Integer code;
        SendTypeEnum(Integer code) { this.code = code; }
        public Integer getCode() { return code; }
    }
}

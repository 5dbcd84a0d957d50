/** Stand-in for the parking cloud (com.ellerix.cloudcenter): an operation on a VIP car (table vip_record; operType 1 add, 2 change, 3 remove; the latest record of a vipId is the car's state; plateNum is a comma list). */
package com.ellerix.cloudcenter.domain.vip;

import lombok.Data;

import java.io.Serializable;
import java.util.Date;

@Data
public class VipRecord implements Serializable {
    private Long id;
    private Integer vipId;
    private Integer typeId;
    private String plateNum;
    private String phone;
    private Integer operType;
    private Date startTime;
    private Date endTime;
}

/*
 * Serializable device record carrying the park id and code, device number, inandout details,
 * version, source, master flag and token; Lombok adds getters, setters and toString, but no equals
 * or hashCode, so instances compare by identity.
 */
package com.ellerix.datacenter.domain.vo.p2c;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import java.io.Serializable;

@Setter
@Getter
@ToString
public class TokenDeviceVo implements Serializable {
    private Long id;
    /**
     * 停车场Id
     */
    private Long parkId;
    /**
     * 停车场编号
     */
    private String parkCode;
    private String deviceNo;
    private String inandoutName;
    private String inandoutCode;
    private Integer regionId;
    private Integer inandoutType;
    private String version;
    private Integer source = 1;
    private boolean isMaster;
    @Deprecated
    private Integer displayTerminal;
    private String token;

    /**
     * Maps each protocol type to an int code: WS to 1 and IOT to 2.
     */
    public enum ProtocolTypeEnum {
        WS(1),
        IOT(2);

        public int val;

        ProtocolTypeEnum(int val) {
            this.val = val;
        }
    }
}

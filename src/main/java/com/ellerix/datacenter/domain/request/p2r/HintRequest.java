/*
 * Serializable request holding a plate number plus say and show text.
 */
package com.ellerix.datacenter.domain.request.p2r;

import java.io.Serializable;
import lombok.Data;

/**
 * Lombok generates getters, setters, equals, hashCode and toString.
 */
@Data
public class HintRequest implements Serializable {
    private String plateNum;
    private String say;
    private String show;
}

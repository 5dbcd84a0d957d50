/** Stand-in for the parking cloud (com.ellerix.cloudcenter): an LED display text of one display type. */
package com.ellerix.cloudcenter.api.response;

import lombok.Data;

import java.io.Serializable;

@Data
public class LedDto implements Serializable {
    private String content;
    private String ledColor;
}

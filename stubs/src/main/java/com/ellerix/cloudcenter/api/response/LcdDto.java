/** Stand-in for the parking cloud (com.ellerix.cloudcenter): an LCD display text of one display type. */
package com.ellerix.cloudcenter.api.response;

import lombok.Data;

import java.io.Serializable;

@Data
public class LcdDto implements Serializable {
    private String content;
}

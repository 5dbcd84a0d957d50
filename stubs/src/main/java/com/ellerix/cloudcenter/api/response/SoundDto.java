/** Stand-in for the parking cloud (com.ellerix.cloudcenter): a voice text of one sound type. */
package com.ellerix.cloudcenter.api.response;

import lombok.Data;

import java.io.Serializable;

@Data
public class SoundDto implements Serializable {
    private String content;
}

/** Stand-in for the maker's gateway API (com.ellerix.api): one SMS. */
package com.ellerix.api.domain.request.sms;

import lombok.Data;

import java.io.Serializable;

@Data
public class SmsRequest implements Serializable {

    private String desMobile;

    private String content;

    private Integer times;
}

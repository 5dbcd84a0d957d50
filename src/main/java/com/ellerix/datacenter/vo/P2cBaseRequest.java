/*
 * Request envelope: command, message id and token with setters and handwritten getters, plus a
 * typed payload that is also a public field.
 */
package com.ellerix.datacenter.vo;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@ToString
public class P2cBaseRequest<T> {
  @Setter
  private String cmd;
  @Setter
  private String messageId;
  @Setter
  private String token;

  @Setter @Getter
  public T bizContent;

  public String getCmd() {
    return cmd;
  }

  public String getMessageId() {
    return messageId;
  }

  public String getToken() {
    return token;
  }

}

/*
 * Serializable data holder for one outgoing send record. Lombok generates its getters, setters and
 * toString, so the class has no logic of its own.
 */
package com.ellerix.datacenter.domain;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
public class SendinfoRecord implements Serializable{
	
	private Long id;
	private String messageId;
	private Long parkId;
	private Integer serviceType;
	private Long serviceId;
	private String params;
	private Integer operType;
	private String target;
	private Long taskId;
	/**
	 * The creation time is kept as text, and no format is enforced here.
	 */
	private String createTime;
}

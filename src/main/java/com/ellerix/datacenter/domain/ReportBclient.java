/*
 * Lombok data class with no fields, so it carries no data.
 */
package com.ellerix.datacenter.domain;

import lombok.Data;

@Data
public class ReportBclient {
}

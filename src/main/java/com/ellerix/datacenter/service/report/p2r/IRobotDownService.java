/*
 * Contract for sending a command to a robot device.
 */
package com.ellerix.datacenter.service.report.p2r;

import com.ellerix.commonbase.domain.response.ObjectResponse;

public interface IRobotDownService {

    ObjectResponse executeDown(String token, String cmd, String car);

}

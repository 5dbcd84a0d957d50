/*
 * Single parameterless execute method; callers supply no input and receive an untyped
 * ObjectResponse.
 */
package com.ellerix.datacenter.api;

import com.ellerix.commonbase.domain.response.ObjectResponse;

public interface HeartbeatHandleService {

    ObjectResponse execute();

}

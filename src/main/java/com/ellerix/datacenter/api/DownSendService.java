/*
 * Declares one send operation that takes a SendRequest and returns a raw ObjectResponse.
 */
package com.ellerix.datacenter.api;

import com.ellerix.commonbase.domain.SendRequest;
import com.ellerix.commonbase.domain.response.ObjectResponse;

public interface DownSendService {

    ObjectResponse send(SendRequest request);
}

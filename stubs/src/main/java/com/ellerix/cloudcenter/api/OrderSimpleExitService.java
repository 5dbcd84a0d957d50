/** Stand-in for the parking cloud (com.ellerix.cloudcenter): closes an order from a park controller's short exit report. */
package com.ellerix.cloudcenter.api;

import com.ellerix.cloudcenter.api.request.SimpleExitRequest;
import com.ellerix.commonbase.domain.response.ObjectResponse;

public interface OrderSimpleExitService {

    ObjectResponse exit(SimpleExitRequest request, String parkCode);
}

/** Stand-in for the parking cloud (com.ellerix.cloudcenter): operations users of parks. */
package com.ellerix.cloudcenter.api;

import com.ellerix.cloudcenter.domain.ops.OpsUser;
import com.ellerix.commonbase.domain.response.ObjectResponse;

public interface OpsService {

    ObjectResponse<OpsUser> getPermissionUserByParkId(Long parkId);
}

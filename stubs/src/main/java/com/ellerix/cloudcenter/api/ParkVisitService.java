/** Stand-in for the parking cloud (com.ellerix.cloudcenter): booked visitors. */
package com.ellerix.cloudcenter.api;

import com.ellerix.commonbase.domain.response.ObjectResponse;

public interface ParkVisitService {

    /** success when the plate has a visit booked for now (table park_visit) */
    ObjectResponse checkVisitPlate(Long parkId, String plateNum);
}

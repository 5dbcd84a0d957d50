/*
 * Single query taking eventCarNum and extParkNo strings and answering with an ObjectResponse that
 * carries a QueryExitPlateNumResponse.
 */
package com.ellerix.datacenter.api;

import com.ellerix.commonbase.domain.response.ObjectResponse;
import com.ellerix.datacenter.api.response.QueryExitPlateNumResponse;

public interface QueryExitPlateNumService {

    ObjectResponse<QueryExitPlateNumResponse> query(String eventCarNum,String extParkNo);

}

/** Stand-in for the parking cloud (com.ellerix.cloudcenter): blacklisted plates. */
package com.ellerix.cloudcenter.api;

import com.ellerix.cloudcenter.domain.blacklist.Blacklist;
import com.ellerix.commonbase.domain.response.ObjectResponse;

import java.util.List;

public interface BlacklistService {

    ObjectResponse<Blacklist> getById(Long id);

    ObjectResponse<Blacklist> getValidByPlate(Long parkId, String plate);

    ObjectResponse<List<Blacklist>> getValidByParkId(Long parkId);
}

/** Stand-in for the maker's third-party settings (com.ellerix.api): no park has a third-party setting here. */
package com.ellerix.api.service;

import com.ellerix.api.ThirdConfigService;
import com.ellerix.api.domain.ThirdInfo;
import org.springframework.stereotype.Service;

@Service
public class ThirdConfigServiceImpl implements ThirdConfigService {

    public ThirdInfo selectParkThirdConf(Long parkId, String thirdType) {
        return null;
    }
}

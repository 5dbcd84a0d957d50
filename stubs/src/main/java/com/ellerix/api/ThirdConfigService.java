/** Stand-in for the maker's gateway API (com.ellerix.api): third-party settings of a park. */
package com.ellerix.api;

import com.ellerix.api.domain.ThirdInfo;

public interface ThirdConfigService {

    /** @return the park's setting of that third party, or null when it has none */
    ThirdInfo selectParkThirdConf(Long parkId, String thirdType);
}

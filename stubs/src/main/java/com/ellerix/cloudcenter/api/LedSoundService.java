/** Stand-in for the parking cloud (com.ellerix.cloudcenter): LED screen and voice settings of a park. */
package com.ellerix.cloudcenter.api;

import com.ellerix.cloudcenter.api.response.LedDto;
import com.ellerix.cloudcenter.api.response.SoundDto;
import com.ellerix.cloudcenter.domain.ledsound.LedsoundConfig;
import com.ellerix.cloudcenter.domain.ledsound.SpecialLed;
import com.ellerix.commonbase.domain.response.ObjectResponse;

public interface LedSoundService {

    ObjectResponse<LedDto> getParkLedConfigByType(Long parkId, Integer displayType);

    ObjectResponse<LedsoundConfig> getParkLedSoundConfig(Long parkId);

    ObjectResponse<SoundDto> getParkSoundConfigByType(Long parkId, Integer soundType);

    ObjectResponse<SpecialLed> getParkSpecialLedConfig(Long parkId);
}

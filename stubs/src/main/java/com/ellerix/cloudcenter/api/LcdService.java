/** Stand-in for the parking cloud (com.ellerix.cloudcenter): LCD screen and voice settings of a park. */
package com.ellerix.cloudcenter.api;

import com.ellerix.cloudcenter.api.response.LcdDto;
import com.ellerix.cloudcenter.api.response.SoundDto;
import com.ellerix.cloudcenter.domain.lcd.LcdConfig;
import com.ellerix.cloudcenter.domain.lcd.LcdTips;
import com.ellerix.commonbase.domain.response.ObjectResponse;

public interface LcdService {

    ObjectResponse<LcdConfig> getParkLcdConfig(Long parkId);

    ObjectResponse<LcdDto> getParkLcdShowByType(Long parkId, Integer displayType);

    ObjectResponse<LcdTips> getParkLcdTips(Long parkId);

    ObjectResponse<SoundDto> getParkSoundConfigByType(Long parkId, Integer soundType);
}

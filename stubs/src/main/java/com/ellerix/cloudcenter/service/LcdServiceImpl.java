/** Stand-in for the parking cloud (com.ellerix.cloudcenter): LCD screen and voice settings (tables lcd_config, lcd_show, lcd_sound, lcd_tips). */
package com.ellerix.cloudcenter.service;

import com.ellerix.cloudcenter.api.LcdService;
import com.ellerix.cloudcenter.api.response.LcdDto;
import com.ellerix.cloudcenter.api.response.SoundDto;
import com.ellerix.cloudcenter.domain.lcd.LcdConfig;
import com.ellerix.cloudcenter.domain.lcd.LcdTips;
import com.ellerix.commonbase.domain.response.ObjectResponse;

import org.springframework.stereotype.Service;

@Service
public class LcdServiceImpl extends CloudJdbc implements LcdService {

    @Override
    public ObjectResponse<LcdConfig> getParkLcdConfig(Long parkId) {
        return found(one(LcdConfig.class, "SELECT * FROM lcd_config WHERE park_id = ?", parkId));
    }

    @Override
    public ObjectResponse<LcdDto> getParkLcdShowByType(Long parkId, Integer displayType) {
        return found(one(LcdDto.class, "SELECT content FROM lcd_show WHERE park_id = ? AND display_type = ?", parkId, displayType));
    }

    @Override
    public ObjectResponse<LcdTips> getParkLcdTips(Long parkId) {
        return found(one(LcdTips.class, "SELECT * FROM lcd_tips WHERE park_id = ?", parkId));
    }

    @Override
    public ObjectResponse<SoundDto> getParkSoundConfigByType(Long parkId, Integer soundType) {
        return found(one(SoundDto.class, "SELECT content FROM lcd_sound WHERE park_id = ? AND sound_type = ?", parkId, soundType));
    }
}

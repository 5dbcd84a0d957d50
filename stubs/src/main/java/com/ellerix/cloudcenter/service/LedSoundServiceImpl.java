/** Stand-in for the parking cloud (com.ellerix.cloudcenter): LED screen and voice settings (tables led, sound, ledsound_config, special_led). */
package com.ellerix.cloudcenter.service;

import com.ellerix.cloudcenter.api.LedSoundService;
import com.ellerix.cloudcenter.api.response.LedDto;
import com.ellerix.cloudcenter.api.response.SoundDto;
import com.ellerix.cloudcenter.domain.ledsound.LedsoundConfig;
import com.ellerix.cloudcenter.domain.ledsound.SpecialLed;
import com.ellerix.commonbase.domain.response.ObjectResponse;

import org.springframework.stereotype.Service;

@Service
public class LedSoundServiceImpl extends CloudJdbc implements LedSoundService {

    @Override
    public ObjectResponse<LedDto> getParkLedConfigByType(Long parkId, Integer displayType) {
        return found(one(LedDto.class, "SELECT content, led_color FROM led WHERE park_id = ? AND display_type = ?", parkId, displayType));
    }

    @Override
    public ObjectResponse<LedsoundConfig> getParkLedSoundConfig(Long parkId) {
        return found(one(LedsoundConfig.class, "SELECT * FROM ledsound_config WHERE park_id = ?", parkId));
    }

    @Override
    public ObjectResponse<SoundDto> getParkSoundConfigByType(Long parkId, Integer soundType) {
        return found(one(SoundDto.class, "SELECT content FROM sound WHERE park_id = ? AND sound_type = ?", parkId, soundType));
    }

    @Override
    public ObjectResponse<SpecialLed> getParkSpecialLedConfig(Long parkId) {
        return found(one(SpecialLed.class, "SELECT * FROM special_led WHERE park_id = ?", parkId));
    }
}

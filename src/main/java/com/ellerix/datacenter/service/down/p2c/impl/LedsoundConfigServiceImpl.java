/*
 * Builds a park's custom LED display and voice broadcast configuration and sends it down to the
 * park's devices. Both send paths first look up the park, then generateRequest gathers four
 * display templates, the broadcast texts, the park's led/sound settings and its advanced config
 * into one LedsoundConfigRequest, with one display entry and one broadcast entry per scene. The
 * SendRequest path hands the request to SendMsgService unchanged; the serial-number path first
 * adapts it to the device's version, then pushes it through P2cDownHandle and reports whether a
 * message id came back. Building the request also writes or removes a per-park Redis key that
 * records which gates need free-space sync. Device replies are passed back to P2cDownHandle under
 * the same command type that was used to send.
 */
package com.ellerix.datacenter.service.down.p2c.impl;

import com.ellerix.cloudcenter.api.LedSoundService;
import com.ellerix.cloudcenter.api.ParkService;
import com.ellerix.cloudcenter.api.response.LedDto;
import com.ellerix.cloudcenter.api.response.SoundDto;
import com.ellerix.cloudcenter.domain.ledsound.Led;
import com.ellerix.cloudcenter.domain.ledsound.LedsoundConfig;
import com.ellerix.cloudcenter.domain.ledsound.Sound;
import com.ellerix.cloudcenter.domain.park.Park;
import com.ellerix.cloudcenter.domain.park.ParkConfig;
import com.ellerix.commonbase.ResultTools;
import com.ellerix.commonbase.domain.response.ObjectResponse;
import com.ellerix.commonbase.exception.ResponseBodyException;
import com.ellerix.commonbase.util.ResponseUtils;
import com.ellerix.datacenter.api.request.SendRequest;
import com.ellerix.datacenter.api.response.p2c.P2cBaseResponse;
import com.ellerix.datacenter.constant.DingZhiFuncConstants;
import com.ellerix.datacenter.dao.ParkFreespaceDao;
import com.ellerix.datacenter.domain.request.p2c.LedsoundConfigRequest;
import com.ellerix.datacenter.domain.vo.p2c.TokenDeviceVo;
import com.ellerix.datacenter.enumeration.P2cDownCmdEnum;
import com.ellerix.datacenter.redis.RedisUtils;
import com.ellerix.datacenter.service.AbstractService;
import com.ellerix.datacenter.service.down.Message;
import com.ellerix.datacenter.service.down.SendMsgService;
import com.ellerix.datacenter.service.down.p2c.DownService;
import com.ellerix.datacenter.service.down.p2c.ResponseService;
import com.ellerix.datacenter.service.flow.p2c.FlowCondition;
import com.ellerix.datacenter.service.handle.CacheHandle;
import com.ellerix.datacenter.service.handle.P2cDownHandle;
import com.ellerix.datacenter.service.handle.showsay.LedShowHandle;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

/**
 * 自定义语音屏显配置
 */
@Service("p2cLedsoundConfigServiceImpl")
public class LedsoundConfigServiceImpl extends AbstractService implements ResponseService, DownService {
    
    /**
     * Supplies the display template for each display type, the broadcast text for each sound type
     * and the park-wide led/sound settings.
     */
    @Autowired
    private LedSoundService ledSoundService;
    
    @Autowired
    private ParkService parkService;
    
    /**
     * Used both to push the config message to a single device and to process that device's reply,
     * keyed by the same command type.
     */
    @Autowired
    private P2cDownHandle p2CDownHandle;

    /**
     * Read once per build for the park's current free-space count.
     */
    @Autowired
    private ParkFreespaceDao parkFreespaceDao;

    @Autowired
    private LedShowHandle ledShowHandle;
    @Autowired
    private RedisUtils redisUtils;
    @Autowired
    private CacheHandle cacheHandle;
    @Autowired
    private SendMsgService sendMsgService;

    /**
     * Base address that the dynamic exit QR path is appended to; it is only used when the QR rule
     * is dynamic.
     */
    @Value("${web.url}")
    private String webUrl;
    
    @Override
    public ObjectResponse send(SendRequest sendRequest, String parkCode) {
        ObjectResponse<Park> byParkCode = parkService.findByParkCode(parkCode);
        // The lookup response is checked before getData, so a failed park lookup is caught before
        // generateRequest needs the park's id and code.
        ResponseUtils.notError(byParkCode);
        Park park = byParkCode.getData();

        // generateRequest throws ResponseBodyException with code 400 when the advanced config
        // cannot be read or lacks the card type or TTS flag, so nothing is sent in that case.
        LedsoundConfigRequest ledsoundConfigRequest = this.generateRequest(park);

        // No version adaptation is applied on this path; the request goes out exactly as
        // generateRequest built it.
        return sendMsgService.send2Park(sendRequest, parkCode, ledsoundConfigRequest);
    }

    /**
     * 新增/变更下发自定义语音屏显配置
     * @param version 版本, 为null时从设备token缓存中获取
     */
    public boolean send(String parkCode, String serialNumber, String version) {
        ObjectResponse<Park> byParkCode = parkService.findByParkCode(parkCode);
        ResponseUtils.notError(byParkCode);
        Park park = byParkCode.getData();

        Long parkId = park.getId();
        LedsoundConfigRequest ledsoundConfigRequest = this.generateRequest(park);

        // A caller that does not know the device version passes null, and the version reported in
        // the device's cached token is used instead.
        if (version == null) {
            TokenDeviceVo tokenDeviceVo = cacheHandle.getTokenInfo2(parkCode, serialNumber);
            version = tokenDeviceVo.getVersion();
        }
        // Called after the whole request is filled, so the version adjustment sees every display
        // and broadcast entry.
        ledsoundConfigRequest.buildByVersion(version);

        // The command type set here is the same one dealResponse uses, which lets replies be
        // matched to this message.
        Message message = new Message<>(parkId, P2cDownCmdEnum.自定义语音屏显配置.getCmdType(), ledsoundConfigRequest);
        String messageId = p2CDownHandle.send(parkCode, serialNumber, message);
        // A null message id means the send was not accepted, and the caller gets false instead of
        // an exception.
        if (messageId == null) {
            return false;
        }
        return true;
    }


    /**
     * Fetches every stored display and broadcast setting for the park and turns it into one
     * request, raising a 400 error when the park's advanced config is missing or incomplete. It
     * also records in Redis which gates need free-space sync.
     */
    private LedsoundConfigRequest generateRequest(Park park) {
        Long parkId = park.getId();

        // 获取屏显配置
        ObjectResponse<LedDto> ledDtoObjectResponse1 = ledSoundService.getParkLedConfigByType(parkId, Led.DisplayTypeEnum.入口空闲显示.type);
        // The entrance-idle and exit-idle contents are sent as they are, while the entry and exit
        // contents become the template for every entry scene and every exit scene below.
        LedDto entranceFree = ledDtoObjectResponse1.getData();
        ObjectResponse<LedDto> ledDtoObjectResponse2 = ledSoundService.getParkLedConfigByType(parkId, Led.DisplayTypeEnum.出口空闲显示.type);
        LedDto exitFree = ledDtoObjectResponse2.getData();
        ObjectResponse<LedDto> ledDtoObjectResponse3 = ledSoundService.getParkLedConfigByType(parkId, Led.DisplayTypeEnum.入场显示.type);
        LedDto enterShow = ledDtoObjectResponse3.getData();
        ObjectResponse<LedDto> ledDtoObjectResponse4 = ledSoundService.getParkLedConfigByType(parkId, Led.DisplayTypeEnum.出场显示.type);
        LedDto exitShow = ledDtoObjectResponse4.getData();
        ObjectResponse<LedsoundConfig> ledsoundConfigObjectResponse = ledSoundService.getParkLedSoundConfig(parkId);
        LedsoundConfig ledsoundConfig = ledsoundConfigObjectResponse.getData();

        LedsoundConfigRequest ledsoundConfigRequest = new LedsoundConfigRequest();
        ObjectResponse<ParkConfig> configObjectResponse = parkService.getParkConfig(parkId);
        // Every field is filled only when the advanced config lookup succeeds; any other outcome
        // goes to the else branch and throws.
        if (ResultTools.isSuccess(configObjectResponse)) {
            ParkConfig parkConfig = configObjectResponse.getData();
            // Both the LED card type and the TTS flag are required; if either is null the build
            // stops with a 400 error.
            if (parkConfig.getLedcardType() == null || parkConfig.getTtsType() == null) {
                logger.info("<自定义语音屏显> 未配置控制卡类型和是否支持TTS, 车场编号：{}", park.getParkCode());
                throw new ResponseBodyException("400", "请先配置控制卡类型和是否支持TTS");
            }
            //拼接数据
            ledsoundConfigRequest.setLedcardType(parkConfig.getLedcardType());
            ledsoundConfigRequest.setSupportTTS(parkConfig.getTtsType());

            // Free-line colour comes from the entrance-idle display and busy-line colour from the
            // entry display; the exit displays' colours are not sent.
            ledsoundConfigRequest.setFreePerLineColor(entranceFree.getLedColor());
            ledsoundConfigRequest.setBusyPerLineColor(enterShow.getLedColor());
            ledsoundConfigRequest.setLedQrcodeRule(ledsoundConfig.getLedQrcodeRule()); // 二维码规则

            // 设置屏显二维码 只有当二维码规则为动态二维码有效
            if (ledsoundConfig.getLedQrcodeRule() != null && ledsoundConfig.getLedQrcodeRule() == 1) {
                ledsoundConfigRequest.setDynamicQR(webUrl + "/h5/pay/exitDynamicQR");
            }

            //屏显内容
            List<LedsoundConfigRequest.LedConfig> ledConfig = new ArrayList<>();
            List<LedsoundConfigRequest.SoundConfig> soundConfig = new ArrayList<>();

            /** 处理默认屏显 */
            //入口默认屏显
            LedsoundConfigRequest.LedConfig ledConfig_entranceFree = ledsoundConfigRequest.new LedConfig();
            String entranceFreeContent = entranceFree.getContent();
            ledConfig_entranceFree.setShowScene(LedsoundConfigRequest.SceneEnum.入口空闲显示.scene);
            ledConfig_entranceFree.setContent(entranceFreeContent);
            ledConfig.add(ledConfig_entranceFree);
            //出口默认屏显
            LedsoundConfigRequest.LedConfig ledConfig_exitFree = ledsoundConfigRequest.new LedConfig();
            String exitFreeContent = exitFree.getContent();
            ledConfig_exitFree.setShowScene(LedsoundConfigRequest.SceneEnum.出口空闲显示.scene);
            ledConfig_exitFree.setContent(exitFreeContent);
            ledConfig.add(ledConfig_exitFree);

            /** 处理入场屏显 */
            //入场屏显场景
            int[] showSceneEnterArr = {
                    LedsoundConfigRequest.SceneEnum.月卡车入场.scene,
                    LedsoundConfigRequest.SceneEnum.其他允许的入场.scene,
                    LedsoundConfigRequest.SceneEnum.临时车入场不允许临时车进.scene,
                    LedsoundConfigRequest.SceneEnum.黑名单车辆入场.scene,
                    LedsoundConfigRequest.SceneEnum.其他不允许入场的车辆.scene,
                    LedsoundConfigRequest.SceneEnum.多位多车入场车位占用.scene,
                    LedsoundConfigRequest.SceneEnum.入场月卡过期.scene,
            };
            // Parallel to showSceneEnterArr: the scene at index i gets the tips for the result
            // code at the same index, so both arrays must keep seven entries in matching order.
            FlowCondition.ResultCode[] resultCodeEnterArr = {
                    FlowCondition.ResultCode.月卡车,
                    FlowCondition.ResultCode.有牌车允许临时车进入,
                    FlowCondition.ResultCode.有牌车不允许临时车进入,
                    FlowCondition.ResultCode.黑名单车,
                    FlowCondition.ResultCode.黄牌车禁止入场,
                    FlowCondition.ResultCode.车位已占,
                    FlowCondition.ResultCode.过期卡,
            };
            //出场屏显场景
            int[] showSceneExitArr = {
                    LedsoundConfigRequest.SceneEnum.月卡车离场.scene,
                    LedsoundConfigRequest.SceneEnum.其他无需缴费的离场.scene,
                    LedsoundConfigRequest.SceneEnum.黑名单车出场.scene,
                    LedsoundConfigRequest.SceneEnum.无牌车出场.scene,
                    LedsoundConfigRequest.SceneEnum.出场需缴费.scene,
                    LedsoundConfigRequest.SceneEnum.出场无入场记录.scene,
            };
            // Parallel to showSceneExitArr in the same way, with six entries; adding an exit scene
            // needs its result code at the same position.
            FlowCondition.ResultCode[] resultCodeExitArr = {
                    FlowCondition.ResultCode.月卡车,
                    FlowCondition.ResultCode.无需缴费,
                    FlowCondition.ResultCode.黑名单车,
                    FlowCondition.ResultCode.无牌车允许进出,
                    FlowCondition.ResultCode.需缴费,
                    FlowCondition.ResultCode.无入场记录,
            };

            String enterContent = enterShow.getContent();
            // Each entry scene gets its own copy of the entry template; for example index 0 pairs
            // the monthly-card entry scene with the monthly-card result code, and the tips for
            // that code fill the {8} or {9} placeholder.
            for (int i = 0; i < showSceneEnterArr.length; i++) {
                LedsoundConfigRequest.LedConfig ledConfigItem = ledsoundConfigRequest.new LedConfig();
                ledConfigItem.setShowScene(showSceneEnterArr[i]);
                ledConfigItem.setContent(showReplaceOther(enterContent, parkId, resultCodeEnterArr[i]));
                ledConfig.add(ledConfigItem);
            }
            String exitContent = exitShow.getContent();
            for (int i = 0; i < showSceneExitArr.length; i++) {
                LedsoundConfigRequest.LedConfig ledConfigItem = ledsoundConfigRequest.new LedConfig();
                ledConfigItem.setShowScene(showSceneExitArr[i]);
                ledConfigItem.setContent(showReplaceOther(exitContent, parkId, resultCodeExitArr[i]));
                ledConfig.add(ledConfigItem);
            }

            /** 处理播报配置 */
            //播报场景
            int[] saySceneArr = {
                    LedsoundConfigRequest.SceneEnum.月卡车入场.scene,
                    LedsoundConfigRequest.SceneEnum.其他允许的入场.scene,
                    LedsoundConfigRequest.SceneEnum.月卡车离场.scene,
                    LedsoundConfigRequest.SceneEnum.其他无需缴费的离场.scene,
                    LedsoundConfigRequest.SceneEnum.临时车入场不允许临时车进.scene,
                    LedsoundConfigRequest.SceneEnum.黑名单车辆入场.scene,
                    LedsoundConfigRequest.SceneEnum.其他不允许入场的车辆.scene,
                    LedsoundConfigRequest.SceneEnum.多位多车入场车位占用.scene,
                    LedsoundConfigRequest.SceneEnum.入场月卡过期.scene,
                    LedsoundConfigRequest.SceneEnum.黑名单车出场.scene,
                    LedsoundConfigRequest.SceneEnum.无牌车出场.scene,
                    LedsoundConfigRequest.SceneEnum.出场需缴费.scene,
                    LedsoundConfigRequest.SceneEnum.出场无入场记录.scene,
            };
            // Parallel to saySceneArr, thirteen entries each; some sound types appear twice, so
            // those scenes share one broadcast text, as at indexes 4 and 6.
            int[] soundTypeArr = {
                    Sound.SoundTypeEnum.入场月卡车_内部车辆.type,
                    Sound.SoundTypeEnum.入场临时车.type,
                    Sound.SoundTypeEnum.出场月卡车.type,
                    Sound.SoundTypeEnum.出场免费车辆_临时特殊.type,
                    Sound.SoundTypeEnum.临时车禁止通行.type,
                    Sound.SoundTypeEnum.黑名单车辆进出场.type,
                    Sound.SoundTypeEnum.临时车禁止通行.type,
                    Sound.SoundTypeEnum.多位多车车位占用.type,
                    Sound.SoundTypeEnum.入场临时车.type,
                    Sound.SoundTypeEnum.黑名单车辆进出场.type,
                    Sound.SoundTypeEnum.出场无牌车.type,
                    Sound.SoundTypeEnum.出场收费车辆.type,
                    Sound.SoundTypeEnum.出场无入场记录.type,
            };
            // Set when any broadcast text contains {2}; it is one of the conditions for sending
            // the free-car restriction settings further down.
            boolean containsLimit = false; // true表示语音提示包含{2}, 免费车限行配置需要下发
            for (int i = 0; i < soundTypeArr.length; i++) {
                // One service call per scene, so thirteen lookups are made for each build.
                ObjectResponse<SoundDto> soundDtoObjectResponse = ledSoundService.getParkSoundConfigByType(parkId, soundTypeArr[i]);
                SoundDto soundVo = soundDtoObjectResponse.getData();

                LedsoundConfigRequest.SoundConfig soundConfig_monthEnter = ledsoundConfigRequest.new SoundConfig();
                soundConfig_monthEnter.setSayScene(saySceneArr[i]);
                soundConfig_monthEnter.setContent(soundVo.getContent());
                soundConfig.add(soundConfig_monthEnter);

                if (soundVo.getContent().contains("{2}")) {
                    containsLimit = true;
                }
            }
            ledsoundConfigRequest.setLedConfig(ledConfig);
            ledsoundConfigRequest.setSoundConfig(soundConfig);
            ledsoundConfigRequest.setLedRestoreDefaultTime(ledsoundConfig.getLedRestoreDefaultTime());
            ledsoundConfigRequest.setVolumeValue(ledsoundConfig.getVolumeValue());
            ledsoundConfigRequest.setQuietHoursSwitch(ledsoundConfig.getQuietHoursSwitch());

            // Only the two idle display contents and the broadcast texts are checked for {2}, not
            // the entry or exit templates. A null limit type is sent as 1, and the five
            // restriction numbers are sent only when the stored type is 0; for example a null type
            // sends 1 and no numbers.
            if (entranceFreeContent.contains("{2}") || exitFreeContent.contains("{2}") || containsLimit) {
                //入口/出口/其他播报 需要判断免费车限行配置需要下发
                // 若未配置, 默认为1
                ledsoundConfigRequest.setLimitType(ledsoundConfig.getLimitType() == null ? 1 : ledsoundConfig.getLimitType());
                if (ledsoundConfig.getLimitType() != null && ledsoundConfig.getLimitType() == 0) {
                    ledsoundConfigRequest.setLimitDriveNum1(ledsoundConfig.getLimitDriveNum1());
                    ledsoundConfigRequest.setLimitDriveNum2(ledsoundConfig.getLimitDriveNum2());
                    ledsoundConfigRequest.setLimitDriveNum3(ledsoundConfig.getLimitDriveNum3());
                    ledsoundConfigRequest.setLimitDriveNum4(ledsoundConfig.getLimitDriveNum4());
                    ledsoundConfigRequest.setLimitDriveNum5(ledsoundConfig.getLimitDriveNum5());
                }
            }

            // 剩余停车位配置需要下发
            int freespace_sync_type = 0; // 0:不同步,1:入口,2:出口,3:入口和出口
            if (enterContent.contains("{3}") || entranceFreeContent.contains("{3}")) {
                freespace_sync_type = 1;
            }
            if (exitContent.contains("{3}") || exitFreeContent.contains("{3}")) {
                if (freespace_sync_type == 1) {
                    freespace_sync_type = 3;
                } else {
                    freespace_sync_type = 2;
                }
            }

            // Read before the branch because the DZ003 block at the end also needs the count.
            int freeSpace = parkFreespaceDao.selectParkFree(parkId);
            if (freespace_sync_type != 0) {
                ledsoundConfigRequest.setFreeSpace(freeSpace);
                // The key holds the sync type for this park code; when no content needs free space
                // the key is deleted so an earlier value does not remain.
                redisUtils.set("P2C_PARK_SYNC_FREESPACE_" + park.getParkCode(), freespace_sync_type);
            } else {
                if (redisUtils.exists("P2C_PARK_SYNC_FREESPACE_" + park.getParkCode())) {
                    redisUtils.remove("P2C_PARK_SYNC_FREESPACE_" + park.getParkCode());
                }
            }
            // 月卡车到期
            if (ledsoundConfig.getLedExpireDaysMc() == null) {
                ledsoundConfigRequest.setLedExpireDaysMc(0);
            } else {
                ledsoundConfigRequest.setLedExpireDaysMc(ledsoundConfig.getLedExpireDaysMc());
            }
            // 月卡到期计算规则, 在月卡到期天数大于0时设置
            if (ledsoundConfig.getLedExpireDaysMc() != null && ledsoundConfig.getLedExpireDaysMc() > 0) {
                ledsoundConfigRequest.setIsExpireMc(ledsoundConfig.getLedExpireDaysMonth());
            }

            //静默时段: 1.开启
            if (ledsoundConfig.getQuietHoursSwitch() == 1) {
                //下发start_time 时和分
                ledsoundConfigRequest.setQuietStartTime(ledsoundConfig.getQuietStartTime().substring(0,5));
                //下发end_time 时和分
                ledsoundConfigRequest.setQuietEndTime(ledsoundConfig.getQuietEndTime().substring(0,5));
                //静默音量
                ledsoundConfigRequest.setQuietVolumeValue(ledsoundConfig.getQuietVolumeValue());
            }
            // 屏显-车场名称 查询是否包含 {6}
            if (enterContent.contains("{6}") || exitContent.contains("{6}") || entranceFreeContent.contains("{6}") || exitFreeContent.contains("{6}")) {
                ledsoundConfigRequest.setParkName(park.getParkName());
            }
            // 屏显-月卡车剩余天数
            if (ledsoundConfig.getLedRemainDaysMc() > 0) {
                ledsoundConfigRequest.setLedRemainDaysMc(ledsoundConfig.getLedRemainDaysMc());
            }

            // DZ003 定制车场，剩余车位展示
            if (DingZhiFuncConstants.DZ003_PARKS.contains(park.getParkCode())) {
                ledsoundConfigRequest.setFreeSpace(freeSpace);
                redisUtils.set("P2C_PARK_SYNC_FREESPACE_" + park.getParkCode(), 3);
            }
            return ledsoundConfigRequest;
        } else {
            // Reached when the advanced config lookup does not succeed; the build stops with a 400
            // error.
            logger.info("<自定义语音屏显> 未配置车场高级配置, 车场编号：{}", park.getParkCode());
            throw new ResponseBodyException("400", "请先配置车场高级配置");
        }
    }


    /**
     * 处理屏显占位符
     * content 内容
     * parkId 车场id
     * resultCode  车辆状态
     */
    private String showReplaceOther(String content, Long parkId, FlowCondition.ResultCode resultCode) {
        // {8} 入场提示信息占位符 {9} 出场提示信息占位符
        if (content.contains("{8}")) {
            String enter = ledShowHandle.enterTips(parkId, resultCode);
            content = content.replace("{8}", enter);
        } else if (content.contains("{9}")) {
            String exit = ledShowHandle.exitTips(parkId, resultCode);
            content = content.replace("{9}", exit);
        }
        return content;
    }

    @Override
    public void dealResponse(P2cBaseResponse p2CBaseResponse, Long parkId, String parkCode, String deviceNo) {
        // Only the park id and this service's command type are passed on; the park code and device
        // number are not used here.
        p2CDownHandle.dealResponse(p2CBaseResponse, parkId, P2cDownCmdEnum.自定义语音屏显配置.getCmdType());
    }

    @Override
    public ObjectResponse batchSend(String parkCode, Long parkId) {
        return null;
    }
}

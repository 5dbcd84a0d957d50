/*
 * Describes LED display and voice prompt settings: scalar options plus two lists, one of per-scene
 * display texts and one of per-scene spoken texts, each entry held in an inner class.
 * buildByVersion overrides the base request hook and adapts this same instance to a target version
 * before returning it. Versions ranked below 版本3 are refused, exactly 版本3 has its scene lists
 * trimmed, and 版本9 or later has isExpireMc cleared. ledQrcodeRule reads and writes as 0 whenever
 * it would be null, through both its setter and its getter.
 */
package com.ellerix.datacenter.domain.request.p2c;

import com.ellerix.commonbase.annotation.NotNull;
import com.ellerix.commonbase.exception.ResponseBodyException;
import com.ellerix.datacenter.base.Request;
import com.ellerix.datacenter.enumeration.P2cVersionEnum;
import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;

public class LedsoundConfigRequest extends Request implements Serializable {

    @NotNull
    private Integer ledcardType; //数字	N	1 显卡灯(必填)；2 LED显示屏(必填)
    @NotNull
    private Integer supportTTS; //N	1 网络，2 板子本地TTS，3 云平台
    private Integer style = 1; //播报风格(选填) 1-标准，2-小提示，3-云管家智能提醒，必须在1，2，3三种种选一
    private Integer ledRemainDaysMc; // 月卡续费提醒天数
    @NotNull
    private Integer ledExpireDaysMc; // 月车到期x 天提前发送提醒
    /**
     * This field is deprecated but still written by buildByVersion, which sets it to null for 版本9
     * and later; other accepted versions keep whatever value was set.
     */
    @Deprecated
    private Integer isExpireMc; // 月车过期是否通行 0-是，1-否
    @NotNull
    private Integer ledRestoreDefaultTime; // 恢复默认显示的时间 X 后显示的内容
    @NotNull
    private Integer volumeValue;  // 播报音量0-100
    @NotNull
    private Integer quietHoursSwitch;  //是否开启防扰模式
    private String quietStartTime; // 防扰开始时间
    private String quietEndTime; // 防扰结束时间
    private Integer quietVolumeValue; // 防扰时段播报音量0-100
    private Integer limitType; // 限行类型
    private String limitDriveNum1; // 限行1
    private String limitDriveNum2; // 限行2
    private String limitDriveNum3; // 限行3
    private String limitDriveNum4; // 限行4
    private String limitDriveNum5; // 限行5
    private String parkName; // 车场名称
    private Integer freeSpace; // 车位播报告之终端
    @NotNull
    private String freePerLineColor; // 空闲车位点线显示屏颜色
    @NotNull
    private String busyPerLineColor; // 忙碌车位点线显示屏颜色

    private Integer ledQrcodeRule; // 二维码规则(入场展示二维码) 0-不处理，为空时按0处理
    private String dynamicQR;
    /**
     * Both scene lists must be non-null, and must allow element removal, whenever buildByVersion
     * runs for 版本3, because it calls size() and Iterator.remove on them.
     */
    @NotNull
    private List<LedConfig> ledConfig;
    @NotNull
    private List<SoundConfig> soundConfig;

    public void setLedQrcodeRule(Integer ledQrcodeRule) {
        // A null argument is stored as 0, so any value passed through this setter leaves the field
        // non-null.
        if (ledQrcodeRule == null){
            ledQrcodeRule = 0;
        }
        this.ledQrcodeRule = ledQrcodeRule;
    }

    public Integer getLedQrcodeRule() {
        // This covers a setter that was never called: the field starts as null and is reported as
        // 0, which is also what toString shows.
        if (ledQrcodeRule == null){
            return 0;
        }
        return ledQrcodeRule;
    }

    /**
     * Names fifteen scenes, each paired with its code, 1 to 15, through the constructor Lombok
     * generates for the single scene field. buildByVersion compares raw Integer scene codes and
     * does not use these constants.
     */
    @AllArgsConstructor
    public enum SceneEnum{
        月卡车入场(1),
        其他允许的入场(2),
        月卡车离场(3),
        其他无需缴费的离场(4),
        入口空闲显示(5),
        出口空闲显示(6),
        临时车入场不允许临时车进(7),
        黑名单车辆入场(8),
        其他不允许入场的车辆(9),
        多位多车入场车位占用(10),
        入场月卡过期(11),
        黑名单车出场(12),
        无牌车出场(13),
        出场需缴费(14),
        出场无入场记录(15)
        ;
        /**
         * This field is public and has no getter, so callers read it directly as, for example,
         * 月卡车入场.scene.
         */
        public int scene;
    }

    @Override
    public Request buildByVersion(String version){
        // Ranks the given version through P2cVersionEnum.getIndex. When it ranks below 版本3, this
        // throws ResponseBodyException with "406" and a message that the camera version is too
        // low, before anything is trimmed or cleared.
        if (P2cVersionEnum.版本3.getIndex() > P2cVersionEnum.getIndex(version)){
            throw new ResponseBodyException("406","相机版本过低，暂不支持自定义语音屏显");
        }

        // Trimming applies only when the version string equals 版本3's own version exactly; every
        // other accepted version passes through with its lists untouched.
        if (P2cVersionEnum.版本3.getVersion().equals(version)){
            // Both sizes are taken before any removal and only decide whether each list is
            // filtered at all.
            int size1 = this.ledConfig.size();
            int size2 = this.soundConfig.size();
            // 版本3只支持6种LED屏显场景和4种语音场景，多余的场景配置裁剪掉
            if (size1 > 6 ){
                // Removing through the iterator rather than the list avoids
                // ConcurrentModificationException during the loop.
                Iterator<LedConfig> iterator = this.ledConfig.iterator();
                while (iterator.hasNext()){
                    LedConfig next = iterator.next();
                    if (next.getShowScene() > 6){ // 只保留前6种
                        iterator.remove();
                    }
                }
            }
            // The sound list follows the same rule with a limit of 4 on sayScene. Example: scenes
            // 1 through 5 give a size of 5, which is over 4, so scene 5 is dropped.
            if (size2 > 4 ){
                Iterator<SoundConfig> iterator = this.soundConfig.iterator();
                while (iterator.hasNext()){
                    SoundConfig next = iterator.next();
                    if (next.getSayScene() > 4){ // 只保留前4种
                        iterator.remove();
                    }
                }
            }
        }
        // This runs for every accepted version, separately from the trimming block. From 版本9
        // upward the deprecated isExpireMc is set to null, while versions from 版本3 up to just
        // before 版本9 keep it.
        if (P2cVersionEnum.版本9.getIndex() <= P2cVersionEnum.getIndex(version)){
           setIsExpireMc(null);
        }
        // Returns this same object, so the caller's request is changed in place rather than
        // copied.
        return this;
    }
    /**
     * This is a non-static inner class, so each instance holds a reference to its enclosing
     * LedsoundConfigRequest. It is created as outer.new SoundConfig(), and serializing it also
     * writes that enclosing request.
     */
    @Setter
    @Getter
    @ToString
    public class SoundConfig implements  Serializable{
        /**
         * buildByVersion compares this with 4 when trimming for 版本3.
         */
        @NotNull
        private Integer sayScene;
        @NotNull
        private String content;
    }
    /**
     * Same inner-class shape as SoundConfig: each instance is tied to an enclosing request
     * instance.
     */
    @Setter
    @Getter
    @ToString
    public class LedConfig implements Serializable{
        /**
         * buildByVersion compares this with 6 when trimming for 版本3.
         */
        @NotNull
        private Integer showScene;
        @NotNull
        private String content;
    }

    public void setLedcardType(Integer ledcardType) {
        this.ledcardType = ledcardType;
    }

    public void setSupportTTS(Integer supportTTS) {
        this.supportTTS = supportTTS;
    }

    public void setStyle(Integer style) {
        this.style = style;
    }

    public void setLedRemainDaysMc(Integer ledRemainDaysMc) {
        this.ledRemainDaysMc = ledRemainDaysMc;
    }

    public void setLedExpireDaysMc(Integer ledExpireDaysMc) {
        this.ledExpireDaysMc = ledExpireDaysMc;
    }

    /**
     * Deprecated, yet buildByVersion still calls it to clear the value.
     */
    @Deprecated
    public void setIsExpireMc(Integer isExpireMc) {
        this.isExpireMc = isExpireMc;
    }

    public void setLedRestoreDefaultTime(Integer ledRestoreDefaultTime) {
        this.ledRestoreDefaultTime = ledRestoreDefaultTime;
    }

    public void setVolumeValue(Integer volumeValue) {
        this.volumeValue = volumeValue;
    }

    public void setQuietHoursSwitch(Integer quietHoursSwitch) {
        this.quietHoursSwitch = quietHoursSwitch;
    }

    public void setQuietStartTime(String quietStartTime) {
        this.quietStartTime = quietStartTime;
    }

    public void setQuietEndTime(String quietEndTime) {
        this.quietEndTime = quietEndTime;
    }

    public void setQuietVolumeValue(Integer quietVolumeValue) {
        this.quietVolumeValue = quietVolumeValue;
    }

    public void setLimitType(Integer limitType) {
        this.limitType = limitType;
    }

    public void setLimitDriveNum1(String limitDriveNum1) {
        this.limitDriveNum1 = limitDriveNum1;
    }

    public void setLimitDriveNum2(String limitDriveNum2) {
        this.limitDriveNum2 = limitDriveNum2;
    }

    public void setLimitDriveNum3(String limitDriveNum3) {
        this.limitDriveNum3 = limitDriveNum3;
    }

    public void setLimitDriveNum4(String limitDriveNum4) {
        this.limitDriveNum4 = limitDriveNum4;
    }

    public void setLimitDriveNum5(String limitDriveNum5) {
        this.limitDriveNum5 = limitDriveNum5;
    }

    public void setParkName(String parkName) {
        this.parkName = parkName;
    }

    public void setFreeSpace(Integer freeSpace) {
        this.freeSpace = freeSpace;
    }

    public void setFreePerLineColor(String freePerLineColor) {
        this.freePerLineColor = freePerLineColor;
    }

    public void setBusyPerLineColor(String busyPerLineColor) {
        this.busyPerLineColor = busyPerLineColor;
    }

    public void setDynamicQR(String dynamicQR) {
        this.dynamicQR = dynamicQR;
    }

    public void setLedConfig(List<LedConfig> ledConfig) {
        this.ledConfig = ledConfig;
    }

    public void setSoundConfig(List<SoundConfig> soundConfig) {
        this.soundConfig = soundConfig;
    }

    public Integer getLedcardType() {
        return this.ledcardType;
    }

    public Integer getSupportTTS() {
        return this.supportTTS;
    }

    public Integer getStyle() {
        return this.style;
    }

    public Integer getLedRemainDaysMc() {
        return this.ledRemainDaysMc;
    }

    public Integer getLedExpireDaysMc() {
        return this.ledExpireDaysMc;
    }

    @Deprecated
    public Integer getIsExpireMc() {
        return this.isExpireMc;
    }

    public Integer getLedRestoreDefaultTime() {
        return this.ledRestoreDefaultTime;
    }

    public Integer getVolumeValue() {
        return this.volumeValue;
    }

    public Integer getQuietHoursSwitch() {
        return this.quietHoursSwitch;
    }

    public String getQuietStartTime() {
        return this.quietStartTime;
    }

    public String getQuietEndTime() {
        return this.quietEndTime;
    }

    public Integer getQuietVolumeValue() {
        return this.quietVolumeValue;
    }

    public Integer getLimitType() {
        return this.limitType;
    }

    public String getLimitDriveNum1() {
        return this.limitDriveNum1;
    }

    public String getLimitDriveNum2() {
        return this.limitDriveNum2;
    }

    public String getLimitDriveNum3() {
        return this.limitDriveNum3;
    }

    public String getLimitDriveNum4() {
        return this.limitDriveNum4;
    }

    public String getLimitDriveNum5() {
        return this.limitDriveNum5;
    }

    public String getParkName() {
        return this.parkName;
    }

    public Integer getFreeSpace() {
        return this.freeSpace;
    }

    public String getFreePerLineColor() {
        return this.freePerLineColor;
    }

    public String getBusyPerLineColor() {
        return this.busyPerLineColor;
    }

    public String getDynamicQR() {
        return this.dynamicQR;
    }

    public List<LedConfig> getLedConfig() {
        return this.ledConfig;
    }

    public List<SoundConfig> getSoundConfig() {
        return this.soundConfig;
    }

    @Override
    public String toString() {
        // Reads through the getters, so a null ledQrcodeRule prints as 0, and each nested config
        // prints through its Lombok-generated toString.
        return "LedsoundConfigRequest(ledcardType=" + this.getLedcardType() + ", supportTTS=" + this.getSupportTTS() + ", style=" + this.getStyle() + ", ledRemainDaysMc=" + this.getLedRemainDaysMc() + ", ledExpireDaysMc=" + this.getLedExpireDaysMc() + ", isExpireMc=" + this.getIsExpireMc() + ", ledRestoreDefaultTime=" + this.getLedRestoreDefaultTime() + ", volumeValue=" + this.getVolumeValue() + ", quietHoursSwitch=" + this.getQuietHoursSwitch() + ", quietStartTime=" + this.getQuietStartTime() + ", quietEndTime=" + this.getQuietEndTime() + ", quietVolumeValue=" + this.getQuietVolumeValue() + ", limitType=" + this.getLimitType() + ", limitDriveNum1=" + this.getLimitDriveNum1() + ", limitDriveNum2=" + this.getLimitDriveNum2() + ", limitDriveNum3=" + this.getLimitDriveNum3() + ", limitDriveNum4=" + this.getLimitDriveNum4() + ", limitDriveNum5=" + this.getLimitDriveNum5() + ", parkName=" + this.getParkName() + ", freeSpace=" + this.getFreeSpace() + ", freePerLineColor=" + this.getFreePerLineColor() + ", busyPerLineColor=" + this.getBusyPerLineColor() + ", ledQrcodeRule=" + this.getLedQrcodeRule() + ", dynamicQR=" + this.getDynamicQR() + ", ledConfig=" + this.getLedConfig() + ", soundConfig=" + this.getSoundConfig() + ")";
    }
}

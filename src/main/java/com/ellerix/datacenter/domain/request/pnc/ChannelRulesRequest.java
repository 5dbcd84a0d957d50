/*
 * Carries one lane's (inandout) traffic rules from a request into the code that applies them. The
 * rules are whether the lane is the main one and whether it charges, which vehicle kinds may pass,
 * fuzzy-recognition settings and the monthly-overtime and VIP options. Each flag is a boxed
 * Integer and each identifier is a String, so a field never set reads as null rather than 0.
 * operType is the only field with a starting value. The type parameter is used only by devices, so
 * each caller picks the shape of the device payload that travels with the rules.
 */
package com.ellerix.datacenter.domain.request.pnc;

import java.io.Serializable;

/**
 * T fixes only the type of devices. Because the class is Serializable, Java serialization of an
 * instance succeeds only if the object held in devices is itself serializable, or devices is null.
 */
public class ChannelRulesRequest<T> implements Serializable {

    /**
     * Field initializers run as part of this constructor, so every new instance starts with
     * operType set to 1 and all other fields null.
     */
    public ChannelRulesRequest() {
    }

    /**
     * 区域编号
     */
    private String regionCode;

    /**
     * 操作类型，默认1
     */
    private Integer operType = 1;

    /**
     * 车道唯一编号
     */
    private String inandoutCode;

    /**
     * 是否主通道
     */
    private Integer isMaster;

    /**
     * 是否是收费车道
     */
    private Integer isCharge;

    /**
     * 车道名称
     */
    private String inandoutName;

    /**
     * 车道类型
     */
    private Integer inandoutType;

    /**
     * 是否允许临时车行驶
     */
    private Integer isAllowTempcarrun;

    /**
     * 是否允许无牌车行驶
     */
    private Integer isAllowNocardrun;

    /**
     * 是否允许黄牌车行驶
     */
    private Integer isAllowYellowcarrun;

    /**
     * 是否开启模糊识别
     */
    private Integer isOpenVaguetype;

    /**
     * 模糊识别类型
     */
    private Integer vagueType;

    /**
     * 是否允许新能源车行驶
     */
    private Integer isAllowNewenergycarrun;

    /**
     * 是否允许访客车行驶
     */
    private Integer isAllowVisitCar;

    /**
     * 是否允许月租车行驶
     */
    private Integer isAllowMonthCar;

    /**
     * 是否允许包月超时车行驶
     */
    private Integer isOverTimeMonth;

    /**
     * 包月车超时天数
     */
    private Integer overTimeDay;

    /**
     * 包月超时月卡设置
     */
    private Integer overTimeMonthlyCard;

    /**
     * 是否允许回车
     */
    private Integer isAllowBackCar;

    /**
     * 是否是VIP车
     */
    private Integer isVipCar;

    /**
     * VIP车类型
     */
    private String vipCarType;

    /**
     * 是否允许AB车行驶
     */
    private Integer isAllowABcar;

    /**
     * 是否允许蓝牌车行驶
     */
    private Integer isAllowBluerun;

    /**
     * 是否允许储值车行驶
     */
    private Integer isAllowStoredCar;

    /**
     * Holds the device payload for this lane in whatever type T the caller chose. It is neither
     * copied nor checked here, so the caller's object is shared as is.
     */
    private T devices;

    @Override
    public String toString() {
        // Builds the text through the getters in declaration order, with devices last. Null fields
        // appear as the word null, and devices is rendered by its own toString. With only the
        // defaults set, the text begins "ChannelRulesRequest(regionCode=null, operType=1, ...".
        return "ChannelRulesRequest(regionCode=" + this.getRegionCode() + ", operType=" + this.getOperType() + ", inandoutCode=" + this.getInandoutCode() + ", isMaster=" + this.getIsMaster() + ", isCharge=" + this.getIsCharge() + ", inandoutName=" + this.getInandoutName() + ", inandoutType=" + this.getInandoutType() + ", isAllowTempcarrun=" + this.getIsAllowTempcarrun() + ", isAllowNocardrun=" + this.getIsAllowNocardrun() + ", isAllowYellowcarrun=" + this.getIsAllowYellowcarrun() + ", isOpenVaguetype=" + this.getIsOpenVaguetype() + ", vagueType=" + this.getVagueType() + ", isAllowNewenergycarrun=" + this.getIsAllowNewenergycarrun() + ", isAllowVisitCar=" + this.getIsAllowVisitCar() + ", isAllowMonthCar=" + this.getIsAllowMonthCar() + ", isOverTimeMonth=" + this.getIsOverTimeMonth() + ", overTimeDay=" + this.getOverTimeDay() + ", overTimeMonthlyCard=" + this.getOverTimeMonthlyCard() + ", isAllowBackCar=" + this.getIsAllowBackCar() + ", isVipCar=" + this.getIsVipCar() + ", vipCarType=" + this.getVipCarType() + ", isAllowABcar=" + this.getIsAllowABcar() + ", isAllowBluerun=" + this.getIsAllowBluerun() + ", isAllowStoredCar=" + this.getIsAllowStoredCar() + ", devices=" + this.getDevices() + ")";
    }

    public void setRegionCode(final String regionCode) {
        this.regionCode = regionCode;
    }

    /**
     * Replaces the default of 1 outright. Passing null leaves operType null, and nothing restores
     * the default afterwards.
     */
    public void setOperType(final Integer operType) {
        this.operType = operType;
    }

    public void setInandoutCode(final String inandoutCode) {
        this.inandoutCode = inandoutCode;
    }

    public void setIsMaster(final Integer isMaster) {
        this.isMaster = isMaster;
    }

    public void setIsCharge(final Integer isCharge) {
        this.isCharge = isCharge;
    }

    public void setInandoutName(final String inandoutName) {
        this.inandoutName = inandoutName;
    }

    public void setInandoutType(final Integer inandoutType) {
        this.inandoutType = inandoutType;
    }

    public void setIsAllowTempcarrun(final Integer isAllowTempcarrun) {
        this.isAllowTempcarrun = isAllowTempcarrun;
    }

    public void setIsAllowNocardrun(final Integer isAllowNocardrun) {
        this.isAllowNocardrun = isAllowNocardrun;
    }

    public void setIsAllowYellowcarrun(final Integer isAllowYellowcarrun) {
        this.isAllowYellowcarrun = isAllowYellowcarrun;
    }

    public void setIsOpenVaguetype(final Integer isOpenVaguetype) {
        this.isOpenVaguetype = isOpenVaguetype;
    }

    public void setVagueType(final Integer vagueType) {
        this.vagueType = vagueType;
    }

    public void setIsAllowNewenergycarrun(final Integer isAllowNewenergycarrun) {
        this.isAllowNewenergycarrun = isAllowNewenergycarrun;
    }

    public void setIsAllowVisitCar(final Integer isAllowVisitCar) {
        this.isAllowVisitCar = isAllowVisitCar;
    }

    public void setIsAllowMonthCar(final Integer isAllowMonthCar) {
        this.isAllowMonthCar = isAllowMonthCar;
    }

    /**
     * Pairs with overTimeDay and overTimeMonthlyCard below. No check here ties them together, so
     * any one can be set without the others.
     */
    public void setIsOverTimeMonth(final Integer isOverTimeMonth) {
        this.isOverTimeMonth = isOverTimeMonth;
    }

    public void setOverTimeDay(final Integer overTimeDay) {
        this.overTimeDay = overTimeDay;
    }

    public void setOverTimeMonthlyCard(final Integer overTimeMonthlyCard) {
        this.overTimeMonthlyCard = overTimeMonthlyCard;
    }

    public void setIsAllowBackCar(final Integer isAllowBackCar) {
        this.isAllowBackCar = isAllowBackCar;
    }

    public void setIsVipCar(final Integer isVipCar) {
        this.isVipCar = isVipCar;
    }

    public void setVipCarType(final String vipCarType) {
        this.vipCarType = vipCarType;
    }

    public void setIsAllowABcar(final Integer isAllowABcar) {
        this.isAllowABcar = isAllowABcar;
    }

    public void setIsAllowBluerun(final Integer isAllowBluerun) {
        this.isAllowBluerun = isAllowBluerun;
    }

    public void setIsAllowStoredCar(final Integer isAllowStoredCar) {
        this.isAllowStoredCar = isAllowStoredCar;
    }

    /**
     * Stores the reference it is given, so later changes the caller makes to that object show
     * through getDevices.
     */
    public void setDevices(final T devices) {
        this.devices = devices;
    }

    public String getRegionCode() {
        return this.regionCode;
    }

    /**
     * Returns 1 unless setOperType has been called, in which case it returns whatever was last
     * set, null included.
     */
    public Integer getOperType() {
        return this.operType;
    }

    public String getInandoutCode() {
        return this.inandoutCode;
    }

    public Integer getIsMaster() {
        return this.isMaster;
    }

    public Integer getIsCharge() {
        return this.isCharge;
    }

    public String getInandoutName() {
        return this.inandoutName;
    }

    public Integer getInandoutType() {
        return this.inandoutType;
    }

    public Integer getIsAllowTempcarrun() {
        return this.isAllowTempcarrun;
    }

    public Integer getIsAllowNocardrun() {
        return this.isAllowNocardrun;
    }

    public Integer getIsAllowYellowcarrun() {
        return this.isAllowYellowcarrun;
    }

    public Integer getIsOpenVaguetype() {
        return this.isOpenVaguetype;
    }

    public Integer getVagueType() {
        return this.vagueType;
    }

    public Integer getIsAllowNewenergycarrun() {
        return this.isAllowNewenergycarrun;
    }

    public Integer getIsAllowVisitCar() {
        return this.isAllowVisitCar;
    }

    public Integer getIsAllowMonthCar() {
        return this.isAllowMonthCar;
    }

    public Integer getIsOverTimeMonth() {
        return this.isOverTimeMonth;
    }

    public Integer getOverTimeDay() {
        return this.overTimeDay;
    }

    public Integer getOverTimeMonthlyCard() {
        return this.overTimeMonthlyCard;
    }

    public Integer getIsAllowBackCar() {
        return this.isAllowBackCar;
    }

    public Integer getIsVipCar() {
        return this.isVipCar;
    }

    public String getVipCarType() {
        return this.vipCarType;
    }

    public Integer getIsAllowABcar() {
        return this.isAllowABcar;
    }

    public Integer getIsAllowBluerun() {
        return this.isAllowBluerun;
    }

    public Integer getIsAllowStoredCar() {
        return this.isAllowStoredCar;
    }

    /**
     * Returns the stored reference typed as T, so no cast is needed at the call site.
     */
    public T getDevices() {
        return this.devices;
    }
}

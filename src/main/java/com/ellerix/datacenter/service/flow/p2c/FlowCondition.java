/*
 * Bundles the checks that decide how a vehicle at a park channel is classified. Each check calls
 * an injected remote service or reads flags on the channel's ParkInoutdevice or ParkConfig, then
 * reduces the answer to a boolean, an entity or a ResultCode. FlowRet carries a chosen ResultCode
 * together with a free-form payload. tempPlateHandle produces a plated temp-car code, and
 * replaceCardCode can then switch that code to its stored-value-card variant. Apart from the
 * field-injected services, instances hold no state of their own.
 */
package com.ellerix.datacenter.service.flow.p2c;

import com.ellerix.cloudcenter.api.BlacklistService;
import com.ellerix.cloudcenter.api.LcdService;
import com.ellerix.cloudcenter.api.LedSoundService;
import com.ellerix.cloudcenter.api.MonthCarService;
import com.ellerix.cloudcenter.api.OrderService;
import com.ellerix.cloudcenter.api.ParkService;
import com.ellerix.cloudcenter.api.ParkVisitService;
import com.ellerix.cloudcenter.api.StoreCardService;
import com.ellerix.cloudcenter.api.VehicleService;
import com.ellerix.cloudcenter.api.VipCarService;
import com.ellerix.cloudcenter.api.response.MonthDetailDto;
import com.ellerix.cloudcenter.domain.blacklist.Blacklist;
import com.ellerix.cloudcenter.domain.lcd.LcdConfig;
import com.ellerix.cloudcenter.domain.ledsound.LedsoundConfig;
import com.ellerix.cloudcenter.domain.monthcar.MonthInfo;
import com.ellerix.cloudcenter.domain.monthcar.MonthProduct;
import com.ellerix.cloudcenter.domain.park.ParkConfig;
import com.ellerix.cloudcenter.domain.park.ParkInoutdevice;
import com.ellerix.cloudcenter.domain.vehicle.VehiclePlate;
import com.ellerix.cloudcenter.domain.vip.VipType;
import com.ellerix.commonbase.ResultTools;
import com.ellerix.commonbase.domain.response.ObjectResponse;
import com.ellerix.commonbase.util.ResponseUtils;
import com.ellerix.datacenter.redis.RedisUtils;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;
import lombok.extern.slf4j.Slf4j;
import org.springframework.beans.factory.annotation.Autowired;

@Slf4j
public class FlowCondition {

    @Autowired
    protected ParkService parkService;

    @Autowired
    private MonthCarService monthCarService;

    @Autowired
    private BlacklistService blacklistService;

    @Autowired
    protected VehicleService vehicleService;

    @Autowired
    protected RedisUtils redisUtils;

    @Autowired
    protected OrderService orderService;

    @Autowired
    protected LedSoundService ledSoundService;

    @Autowired
    private VipCarService vipCarService;

    @Autowired
    protected ParkVisitService parkVisitService;

    @Autowired
    protected LcdService lcdService;

    /**
     * Sentinel plate value: hasPlate treats only an exact match as plateless, so null or any other
     * text counts as having a plate.
     */
    private static final String NO_PLATE = "未识别";

    public static final Integer YES = 1;

    public static final Integer NO = 0;

    /**
     * Each constant carries a numeric code, and the codes are not contiguous: 15 and 16 are never
     * assigned.
     */
    @ToString
    public enum ResultCode {
        月卡车(10),
        黑名单车(11),
        有牌车允许临时车进入(12),
        有牌车不允许临时车进入(13),
        无牌车允许进出(14),
        无牌车不允许进入(17),
        特殊车辆免费(18),
        免费时间内(19),
        有全免优惠(20),
        预缴费未超时(21),
        无需缴费(22),
        无入场记录(23),
        固定费用(24),
        需缴费(25),
        VIP车辆(26),
        车位已满禁止入场(27),
        黄牌车禁止入场(28),
        入场限制(29),
        离场限制(30),
        内部车辆(31),
        过期卡(32),
        车位已占(33),
        缴费后屏显播报(34),
        预约车(35),
        储值卡车允许进入(36),
        储值卡车禁止进入(37),
        储值卡过期(38),
        储值卡车(39);
        private Integer code;

        ResultCode(int code) {
            this.code = code;
        }

        /**
         * Linear scan over values() comparing the stored Integer with the int argument;
         * getInstance(15) or any unassigned code returns null, so callers must null-check.
         */
        public static FlowCondition.ResultCode getInstance(int code) {
            for (FlowCondition.ResultCode resultCode : FlowCondition.ResultCode.values()) {
                if (resultCode.code == code) {
                    return resultCode;
                }
            }
            return null;
        }
    }

    /**
     * FlowRet is a non-static inner class, so it can only be created through an enclosing instance
     * (flowCondition.new FlowRet()); para is an untyped payload whose meaning depends on the
     * result code.
     */
    @ToString
    public class FlowRet {

        @Setter
        @Getter
        private ResultCode resultCode;

        @Setter
        @Getter
        private Object para;
    }

    public boolean hasPlate(String plateNum) {
        if (NO_PLATE.equals(plateNum)) {
            return false;
        }
        return true;
    }

    /**
     * True only when the response exists and its code string is exactly "200"; any other code,
     * including a non-null failure, gives false.
     */
    public boolean isMonthCard(String plateNum, Long parkId, Integer regionId) {
        ObjectResponse<MonthInfo> validMonthCar = monthCarService.getValidMonthCar(parkId, plateNum, regionId);
        if (validMonthCar != null && validMonthCar.getCode().equals("200")) {
            return true;
        }
        return false;
    }

    /**
     * True only when the product lookup succeeds and its card type equals 1; any other card type
     * or a failed lookup gives false.
     */
    public boolean isAllDayMonthCard(String plateNum, Long parkId, Integer regionId){
        ObjectResponse<MonthProduct> validMonthCar = monthCarService.getValidMonthProduct(parkId, plateNum, regionId);
        if(ResultTools.isSuccess(validMonthCar)){
            MonthProduct data = validMonthCar.getData();
            return data.getCardType() == 1;
        }
        return false;
    }

    /**
     * Same success test as isMonthCard but returns the card; null means no valid card. Calling
     * both methods costs two remote lookups.
     */
    public MonthInfo getMonthCard(String plateNum, Long parkId, Integer regionId) {
        ObjectResponse<MonthInfo> validMonthCar = monthCarService.getValidMonthCar(parkId, plateNum, regionId);
        if (validMonthCar != null && validMonthCar.getCode().equals("200")) {
            return validMonthCar.getData();
        }
        return null;
    }

    /**
     * Uses getMonthCar instead of getValidMonthCar, and ResultTools.isSuccess instead of the "200"
     * comparison; returns null when the lookup fails.
     */
    public MonthInfo getMonthCardAndExpire(String plateNum, Long parkId, Integer regionId) {
        ObjectResponse<MonthInfo> monthCar = monthCarService.getMonthCar(parkId, plateNum, regionId);
        if (ResultTools.isSuccess(monthCar)) {
            return monthCar.getData();
        }
        return null;
    }

    /**
     * Requires a non-null monthInfo with a non-null id; the Long id is narrowed with intValue
     * before it is passed on.
     */
    public boolean isMonthCardByOccupy(Long parkId, String plateNum,MonthInfo monthInfo){
        return monthCarService.isAbCar(parkId, plateNum,monthInfo.getId().intValue(),monthInfo.getPlotCount());
    }


    /**
     * Returns the payload without checking success, so a failed response yields whatever data it
     * carries, and the response itself must not be null.
     */
    public MonthDetailDto getMonthCarDetail(Long parkId, String plateNum, Integer regionId){
        ObjectResponse<MonthDetailDto> dtoObjectResponse = monthCarService.getMonthCarDetail(parkId, plateNum, regionId);
        return dtoObjectResponse.getData();
    }

    public boolean isBlacklist(String plateNum,Long parkId){
        ObjectResponse<Blacklist> validBlack = blacklistService.getValidByPlate(parkId, plateNum);
        if(validBlack!=null&&validBlack.getCode().equals("200")){
            return true;
        }
        return false;
    }

    public boolean isVisitList(String plateNum, Long parkId){
        ObjectResponse objectResponse = parkVisitService.checkVisitPlate(parkId, plateNum);
        if (ResultTools.isSuccess(objectResponse)){
            return true;
        }
        return false;
    }


    /**
     * Null-safe: a missing temp-car flag counts as not allowed, unlike the other channel checks
     * below.
     */
    public boolean allowTempEnter(ParkInoutdevice data){
        if(data.getIsAllowTempcarrun()!=null&&data.getIsAllowTempcarrun().intValue()==1){
            return true;
        }
        return false;
    }

    /**
     * Precondition: isOpenQrcodetype must be non-null, because it is unboxed directly.
     */
    public boolean allowNoplateScan(ParkInoutdevice data){
        if (data.getIsOpenQrcodetype().intValue() == 1){
            return true;
        }
        return false;
    }

    /**
     * Both flags must equal 1; for example temp=1 and nocard=0 gives false. Neither flag may be
     * null.
     */
    public boolean allowNoplate(ParkInoutdevice data){
        if(data.getIsAllowTempcarrun().intValue()==1&&data.getIsAllowNocardrun().intValue()==1){
            return true;
        }
        return false;
    }

    /**
     * Only type 3 counts as special; type must be non-null.
     */
    public boolean isSpecial(Integer type){
        if(type.intValue()==3){
            return true;
        }
        return false;
    }

    public boolean isSpecialFree(ParkConfig parkConfig){
        if(parkConfig.getIsfreeSpecialcar()==1){
            return true;
        }
        return false;
    }

    /**
     * Returns -1 as a sentinel when the config is null or fixed fees are off. For example,
     * isfixedfees=1 with a value of 5.0 returns 5.0. val.equals keeps a null isfixedfees from
     * throwing.
     */
    public float fixedFee(ParkConfig parkConfig){
        Integer val = 1;
        if(parkConfig!=null && val.equals(parkConfig.getIsfixedfees())){
            return parkConfig.getFixedfeevalue();
        }
        return -1;
    }

    /**
     * The channel response goes through ResponseUtils.notError before its data is read; the result
     * depends only on allowNoplate.
     */
    protected ResultCode getNoPlateResultCode(Long parkId, String deviceNo) {
        ObjectResponse<ParkInoutdevice> channelInfoResp = parkService.getChannelInfo(parkId, deviceNo);
        ResponseUtils.notError(channelInfoResp);
        ParkInoutdevice data = channelInfoResp.getData();
        ResultCode code;
        if (allowNoplate(data)) {
            code = ResultCode.无牌车允许进出;
        } else {
            code = ResultCode.无牌车不允许进入;
        }
        return code;
    }

    /**
     * Any colour other than the one compared gives false regardless of flags; for the matching
     * colour, both the temp-car flag and the colour-specific flag must be 1.
     */
    public boolean yellowcarrun(String plateColor, ParkInoutdevice data){
        if("黄色".equals(plateColor)){
            if(data.getIsAllowTempcarrun().intValue()==1&&
                    data.getIsAllowYellowcarrun().intValue()==1){
                return true;
            }
            return false;
        }
        return false;
    }

    public boolean bluecarrun(String plateColor, ParkInoutdevice data){
        if("蓝色".equals(plateColor)){
            if(data.getIsAllowTempcarrun().intValue()==1&&
                    data.getIsAllowBluerun().intValue()==1){
                return true;
            }
            return false;
        }
        return false;
    }

    /**
     * Same rule as yellowcarrun and bluecarrun, but two colour strings are accepted.
     */
    public boolean greencarrun(String plateColor, ParkInoutdevice data){
        if("黄绿色".equals(plateColor)||"绿色".equals(plateColor)){
            if(data.getIsAllowTempcarrun().intValue()==1&&
                    data.getIsAllowNewenergycarrun().intValue()==1){
                return true;
            }
            return false;
        }
        return false;
    }

    /**
     * Unlike getVipCar, discards the VipType and only reports whether the lookup succeeded.
     */
    protected boolean isVipCar(Long parkId,String plateNum){
        ObjectResponse<VipType> validVipCar = vipCarService.getValidVipCar(parkId, plateNum);
       if(ResultTools.isSuccess(validVipCar)){
           return true;
       }
       return false;
    }

    protected boolean isInnerCar(Long parkId,String plateNum){
        ObjectResponse<VehiclePlate> vehiclePlateObjectResponse = vehicleService.selectVip(parkId, plateNum);
        if(ResultTools.isSuccess(vehiclePlateObjectResponse)){
            return true;
        }
        return false;
    }

    protected VipType getVipCar(Long parkId,String plateNum){
        ObjectResponse<VipType> validVipCar = vipCarService.getValidVipCar(parkId, plateNum);
        if(ResultTools.isSuccess(validVipCar)){
            return validVipCar.getData();
        }
        return null;
    }

    /**
     * Reads the LCD config when displayTerminal is 2, otherwise the LED/sound config. The result
     * is inverted: a black-car flag of 1 returns false, and anything else returns true. The chosen
     * config response must carry data.
     */
    protected boolean isShowBlackCar(Long parkId, ParkConfig parkConfig) {
        if (parkConfig != null && parkConfig.getDisplayTerminal() != null && parkConfig.getDisplayTerminal() == 2) {
            ObjectResponse<LcdConfig> objectResponse = lcdService.getParkLcdConfig(parkId);
            LcdConfig lcdConfig = objectResponse.getData();
            if (lcdConfig.getBlackCar() == 1) {
                return false;
            }
        } else {
            ObjectResponse<LedsoundConfig> ledsoundConfigObjectResponse = ledSoundService.getParkLedSoundConfig(parkId);
            LedsoundConfig parkLedSoundConfig = ledsoundConfigObjectResponse.getData();
            if (parkLedSoundConfig.getLedBlackCar() == 1) {
                return false;
            }
        }
        return true;
    }

    /**
     * Picks its config source by the same displayTerminal == 2 rule as isShowBlackCar, but fetches
     * ParkConfig itself instead of taking it as an argument.
     */
    protected Integer getRemainDaysMc(Long parkId) {
        ObjectResponse<ParkConfig> configObjectResponse = parkService.getParkConfig(parkId);
        ParkConfig parkConfig = configObjectResponse.getData();
        if (parkConfig != null && parkConfig.getDisplayTerminal() != null && parkConfig.getDisplayTerminal() == 2) {
            ObjectResponse<LcdConfig> objectResponse = lcdService.getParkLcdConfig(parkId);
            LcdConfig lcdConfig = objectResponse.getData();
            return lcdConfig.getRemainDaysMc();
        } else {
            ObjectResponse<LedsoundConfig> ledsoundConfigObjectResponse = ledSoundService.getParkLedSoundConfig(parkId);
            LedsoundConfig parkLedSoundConfig = ledsoundConfigObjectResponse.getData();
            return parkLedSoundConfig.getLedRemainDaysMc();
        }
    }

    @Autowired
    protected StoreCardService storeCardService;

    /**
     * Argument order is plateNum then parkId, the reverse of most other service calls here;
     * "200".equals tolerates a null code.
     */
    public boolean isStoreCardCar(String plateNum, Long parkId){
        ObjectResponse objectResponse = storeCardService.getValidStoreCards(plateNum, parkId);
        return objectResponse != null && "200".equals(objectResponse.getCode());
    }

    // Switches plated-temp-car result codes to their stored-value-card variants
    public void replaceCardCode(FlowRet flowRet, String plateNum, Long parkId){
        // The service lookup happens first. If the car has a store card, flowRet must already hold
        // a result code, because a switch on a null enum throws NullPointerException.
        boolean storeCardCar = isStoreCardCar(plateNum, parkId);
        if (!storeCardCar){
            return;
        }
        // Only the two plated temp-car codes are swapped; every other code, such as 月卡车, is left
        // unchanged.
        switch (flowRet.getResultCode()){
            case 有牌车允许临时车进入:
                flowRet.setResultCode(ResultCode.储值卡车允许进入);
                break;
            case 有牌车不允许临时车进入:
                flowRet.setResultCode(ResultCode.储值卡车禁止进入);
                break;
                default:
        }
    }

    /**
     * The colour check runs before the temp-car check. For example, a yellow plate on a channel
     * with temp=1 and yellow=0 returns 黄牌车禁止入场. A yellow plate with both flags set to 1, or any
     * other colour, falls through to allowTempEnter.
     */
    public ResultCode tempPlateHandle(Long parkId,String deviceNo,String plateColor){
        ObjectResponse<ParkInoutdevice> channelInfoResp = parkService.getChannelInfo(parkId, deviceNo);
        ResponseUtils.notError(channelInfoResp);
        ParkInoutdevice data = channelInfoResp.getData();
            if ("黄色".equals(plateColor) && !yellowcarrun(plateColor, data)) {
                return ResultCode.黄牌车禁止入场;
            }
        ResultCode code;
        if(allowTempEnter(data)){
            code =  ResultCode.有牌车允许临时车进入;
        }else {
            code =  ResultCode.有牌车不允许临时车进入;
        }
        return code;
    }

}

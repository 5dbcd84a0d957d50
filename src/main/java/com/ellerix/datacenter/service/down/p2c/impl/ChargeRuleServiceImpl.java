/*
 * Builds a park's charge-rule list and sends it down to park devices under the 计费规则 command type,
 * and passes device replies to P2cDownHandle. Both send paths get the rules from buildRequest. It
 * reads the park's charge configs and, for each config, fetches natural-day, day/night or 24-hour
 * detail from ChargeService according to its bill type. Natural-day and day/night rules fetch
 * their pricing for each period through onceDyrationDetail, which chooses per-time or per-duration
 * pricing by bill method. Any failed detail query ends the whole build with a
 * ResponseBodyException, so no message is built for that park.
 */
package com.ellerix.datacenter.service.down.p2c.impl;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.bean.copier.CopyOptions;

import com.ellerix.cloudcenter.api.ChargeService;
import com.ellerix.cloudcenter.api.ParkService;
import com.ellerix.cloudcenter.domain.charge.Charge24charge;
import com.ellerix.cloudcenter.domain.charge.Charge24chargeSet;
import com.ellerix.cloudcenter.domain.charge.ChargeDaynight;
import com.ellerix.cloudcenter.domain.charge.ChargeDyration;
import com.ellerix.cloudcenter.domain.charge.ChargeNaturalday;
import com.ellerix.cloudcenter.domain.charge.ChargeOnce;
import com.ellerix.cloudcenter.domain.park.Park;
import com.ellerix.cloudcenter.domain.park.ParkChargeconfig;
import com.ellerix.commonbase.ResultTools;
import com.ellerix.commonbase.domain.response.ObjectResponse;
import com.ellerix.commonbase.exception.ResponseBodyException;
import com.ellerix.commonbase.util.ResponseUtils;
import com.ellerix.datacenter.api.request.SendRequest;
import com.ellerix.datacenter.api.response.p2c.P2cBaseResponse;
import com.ellerix.datacenter.domain.request.p2c.ChargeRuleRequest;
import com.ellerix.datacenter.enumeration.P2cDownCmdEnum;
import com.ellerix.datacenter.service.AbstractService;
import com.ellerix.datacenter.service.down.Message;
import com.ellerix.datacenter.service.down.SendMsgService;
import com.ellerix.datacenter.service.down.p2c.DownService;
import com.ellerix.datacenter.service.down.p2c.ResponseService;
import com.ellerix.datacenter.service.handle.P2cDownHandle;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * @description 计费规则下发
 */
@Service("p2cChargeRuleServiceImpl")
public class ChargeRuleServiceImpl extends AbstractService implements ResponseService, DownService {

    /**
     * Sends the built message to a single device and passes device replies back under this command
     * type.
     */
    @Autowired
    private P2cDownHandle p2cDownHandle;
    @Autowired
    private ChargeService chargeService;
    /**
     * Used only to turn a park code into the park id that every charge query is keyed by.
     */
    @Autowired
    private ParkService parkService;
    /**
     * Handles delivery and the returned response for the SendRequest path.
     */
    @Autowired
    private SendMsgService sendMsgService;


    /**
     * 工作日标识
     */
    private static final int WORK_DAY_FLAG = 1;
    /**
     * 非工作日/夜间标识
     */
    private static final int NOWORK_NIGHT_FLAG = 2;

    /**
     * Resolves the park by code, builds its full rule list and sends it to one device. Returns
     * false only when the handler gives back no message id; a failed detail query throws instead
     * of returning false.
     */
    public boolean send(String parkCode, String deviceNo, String version) {
        ObjectResponse<Park> byParkCode = parkService.findByParkCode(parkCode);
        // The park lookup is checked before getData is read, because its id drives every config
        // query below.
        ResponseUtils.notError(byParkCode);
        Park data = byParkCode.getData();
        Long parkId = data.getId();
        List<ChargeRuleRequest> chargeRuleRequests = buildRequest(parkId);
        // The payload is the whole list, one ChargeRuleRequest per charge config, tagged with the
        // 计费规则 command type.
        Message message = new Message(parkId, P2cDownCmdEnum.计费规则.getCmdType(), chargeRuleRequests);
        String messageId = p2cDownHandle.send(parkCode, deviceNo, message);
        // A null message id is treated as failure, and the payload is logged so it can be
        // inspected.
        if (messageId == null) {
            logger.info("<端云-计费规则下发> 下发失败，参数:{}",chargeRuleRequests);
            return false;
        }
        return true;
    }

    @Override
    public ObjectResponse send(SendRequest sendRequest, String parkCode) {
        // Same build as the device path, but keyed by the park id inside the SendRequest instead
        // of a code lookup.
        List<ChargeRuleRequest> chargeRuleRequests = buildRequest(sendRequest.getParkId());
        return sendMsgService.send2Park(sendRequest, parkCode, chargeRuleRequests);
    }

    @Override
    public void dealResponse(P2cBaseResponse p2CBaseResponse, Long parkId, String parkCode, String deviceNo) {
        // Only the response, the park id and this command type are passed on; parkCode and
        // deviceNo are not used here.
        p2cDownHandle.dealResponse(p2CBaseResponse, parkId, P2cDownCmdEnum.计费规则.getCmdType());
    }

    @Override
    public ObjectResponse batchSend(String parkCode, Long parkId) {
        return null;
    }


    /**
     * Returns one ChargeRuleRequest per config, in the order the configs come back, and an empty
     * config list gives an empty list. A config whose bill type matches none of the three handled
     * types still gets an entry with type, code, name and default flag, but no charge rule.
     */
    private List<ChargeRuleRequest> buildRequest(Long parkId) {
        //查询计费配置
        ObjectResponse<List<ParkChargeconfig>> objectResponse = chargeService.getConfigs(parkId);
        // The config query is checked before its data list is iterated.
        ResponseUtils.notError(objectResponse);
        List<ParkChargeconfig> parkChargeconfigs = objectResponse.getData();
        List<ChargeRuleRequest> list = new ArrayList<>();
        for (int i = 0; i < parkChargeconfigs.size(); i++) {
            ParkChargeconfig parkChargeconfig = parkChargeconfigs.get(i);
            String billCode = parkChargeconfig.getBilltypecode();
            ChargeRuleRequest chargeRuleRequest = new ChargeRuleRequest();
            chargeRuleRequest.setBilltype(parkChargeconfig.getBilltype());
            chargeRuleRequest.setBilltypecode(parkChargeconfig.getBilltypecode());
            chargeRuleRequest.setBilltypename(parkChargeconfig.getBilltypename());
            chargeRuleRequest.setIsDefault(parkChargeconfig.getDefaultCharge());
            // For natural-day rules, the first period always uses WORK_DAY_FLAG. A second,
            // non-work-day period is added only when isspecialdaycharge equals 1; with 0,
            // twoBillmethod and twoConfig stay unset.
            if (parkChargeconfig.getBilltype() == ParkChargeconfig.BilltypeEnum.通用自然天.type) {
                ObjectResponse<ChargeNaturalday> naturaldayObjectResponse = chargeService.getNaturalday(parkChargeconfig.getBilltypecode());
                if (!ResultTools.isSuccess(naturaldayObjectResponse)) {
                    logger.info("<端云-计费规则下发> 数据不完整，通用自然天计费配置查询失败，billCode：{}", billCode);
                    throw new ResponseBodyException("404","通用自然天计费配置查询失败");
                }
                //查询通用自然天配置
                ChargeNaturalday chargeNaturalday = naturaldayObjectResponse.getData();
                // NaturalDayRule is an inner class of ChargeRuleRequest, so it is created through
                // the request instance. The same holds for DayNightRule, Charge24Rule and
                // Charge24RuleDetail below.
                ChargeRuleRequest.NaturalDayRule naturalDayRule = chargeRuleRequest.new NaturalDayRule();
                // With setIgnoreNullValue(true), null source properties do not overwrite the
                // target. The bill method fields have different names on the two sides, so they
                // are set by hand afterwards.
                BeanUtil.copyProperties(chargeNaturalday, naturalDayRule, CopyOptions.create().setIgnoreNullValue(true));
                naturalDayRule.setOneBillmethod(chargeNaturalday.getBillmethod());
                boolean isSpecialDayCharge = chargeNaturalday.getIsspecialdaycharge() == 1;
                if (isSpecialDayCharge) {
                    naturalDayRule.setTwoBillmethod(chargeNaturalday.getNoworkBillmethod());
                }
                // The bill method chooses per-time or per-duration detail, and WORK_DAY_FLAG
                // selects the rows for the first period.
                Object first = onceDyrationDetail(billCode, chargeNaturalday.getBillmethod(), WORK_DAY_FLAG, chargeRuleRequest);
                naturalDayRule.setFirstConfig(first);
                if (isSpecialDayCharge) {
                    Object two = onceDyrationDetail(billCode, chargeNaturalday.getNoworkBillmethod(), NOWORK_NIGHT_FLAG, chargeRuleRequest);
                    naturalDayRule.setTwoConfig(two);
                }
                chargeRuleRequest.setChargeRule(naturalDayRule);
            } else if (parkChargeconfig.getBilltype() == ParkChargeconfig.BilltypeEnum.白天夜间收费.type) {
                //查询日夜计费配置
                ObjectResponse<ChargeDaynight> chargeDaynightObjectResponse = chargeService.getDaynight(parkChargeconfig.getBilltypecode());
                // A failed day/night query throws, so the whole list fails rather than sending a
                // rule with no detail.
                if (!ResultTools.isSuccess(chargeDaynightObjectResponse)) {
                    logger.info("<端云-计费规则下发> 数据不完整，白天夜间计费配置查询失败，billCode：{}", billCode);
                    throw new ResponseBodyException("404","白天夜间计费配置查询失败");
                }
                ChargeDaynight chargeDaynight = chargeDaynightObjectResponse.getData();
                ChargeRuleRequest.DayNightRule dayNightRule = chargeRuleRequest.new DayNightRule();
                BeanUtil.copyProperties(chargeDaynight, dayNightRule, CopyOptions.create().setIgnoreNullValue(true));
                // Unlike natural-day rules, both periods are always fetched: day with
                // WORK_DAY_FLAG and night with NOWORK_NIGHT_FLAG, each with its own bill method.
                dayNightRule.setDayBillmethod(chargeDaynight.getBillmethodday());
                dayNightRule.setNightBillmethod(chargeDaynight.getBillmethodnight());
                Object dayConfig = onceDyrationDetail(billCode, chargeDaynight.getBillmethodday(), WORK_DAY_FLAG, chargeRuleRequest);
                dayNightRule.setDayConfig(dayConfig);
                Object nightConfig = onceDyrationDetail(billCode, chargeDaynight.getBillmethodnight(), NOWORK_NIGHT_FLAG, chargeRuleRequest);
                dayNightRule.setNightConfig(nightConfig);
                chargeRuleRequest.setChargeRule(dayNightRule);
            } else if (parkChargeconfig.getBilltype() == ParkChargeconfig.BilltypeEnum.二十四小时计费.type) {
                //二十四小时计费配置
                ObjectResponse<Charge24charge> charge24chargeObjectResponse = chargeService.get24Hours(parkChargeconfig.getBilltypecode());
                if (!ResultTools.isSuccess(charge24chargeObjectResponse)) {
                    logger.info("<端云-计费规则下发> 数据不完整，24小时计费配置查询失败，billCode：{}", billCode);
                    throw new ResponseBodyException("404","24小时计费配置查询失败");
                }
                Charge24charge charge24charge = charge24chargeObjectResponse.getData();
                ChargeRuleRequest.Charge24Rule charge24Rule = chargeRuleRequest.new Charge24Rule();
                BeanUtil.copyProperties(charge24charge, charge24Rule, CopyOptions.create().setIgnoreNullValue(true));
                //二十四小时明细
                ObjectResponse<List<Charge24chargeSet>> charge24ObjectResponse = chargeService.get24HoursSet(billCode);
                // A 24-hour rule needs both its header and its per-span rows; if either query
                // fails, the whole build ends.
                if (!ResultTools.isSuccess(charge24ObjectResponse)) {
                    logger.info("<端云-计费规则下发> 数据不完整，24小时计费配置查询失败，billCode：{}", billCode);
                    throw new ResponseBodyException("404","24小时计费配置查询失败");
                }
                List<Charge24chargeSet> charge24chargeSets = charge24ObjectResponse.getData();
                List<ChargeRuleRequest.Charge24RuleDetail> charge24RuleDetails = new ArrayList<>();
                charge24chargeSets.forEach(charge24chargeSet -> {
                    ChargeRuleRequest.Charge24RuleDetail charge24RuleDetail = chargeRuleRequest.new Charge24RuleDetail();
                    charge24RuleDetail.setFeespantime(charge24chargeSet.getFeespantime());
                    charge24RuleDetail.setFeespanrate(charge24chargeSet.getFeespanrate());
                    charge24RuleDetail.setFeespanrateBig(charge24chargeSet.getFeespanrateBig());
                    // A span gets recordStatus 1 when its feespantime is an exact multiple of the
                    // header's divisionTime, otherwise 0. For example, divisionTime 30 gives 1 for
                    // 60 and 0 for 45. divisionTime must be non-zero, or the remainder throws
                    // ArithmeticException.
                    int recordStatus = charge24chargeSet.getFeespantime() % charge24charge.getDivisionTime() == 0 ? 1 : 0;
                    charge24RuleDetail.setRecordStatus(recordStatus);
                    charge24RuleDetails.add(charge24RuleDetail);
                });
                charge24Rule.setDetails(charge24RuleDetails);
                chargeRuleRequest.setChargeRule(charge24Rule);
            }
            // Each config is added whatever its bill type, so the output size always equals the
            // config count.
            list.add(chargeRuleRequest);
        }
        return list;
    }

    /**
     * 查询按次或按时长计费明细
     */
    private Object onceDyrationDetail(String billCode, int billMethod, int flag, ChargeRuleRequest chargeRuleRequest) {
        // Returns a ChargeOnce view when billMethod is 1 and a ChargeDyration view for any other
        // value. The flag chooses the work-day/first-period rows or the non-work-day/night rows.
        // These two view types and StepChargeDetail are nested static types, created without an
        // outer instance.
        if (billMethod == 1) {
            ChargeRuleRequest.ChargeOnce chargeOnceVo = new ChargeRuleRequest.ChargeOnce();
            //一次计费
            ObjectResponse<ChargeOnce> onceObjectResponse = chargeService.getOnce(billCode, flag);
            // For per-time pricing, a failed query throws; a successful one copies its non-null
            // fields into the view.
            if (ResultTools.isSuccess(onceObjectResponse)) {
                ChargeOnce chargeOnce = onceObjectResponse.getData();
                BeanUtil.copyProperties(chargeOnce, chargeOnceVo, CopyOptions.create().setIgnoreNullValue(true));
            } else {
                logger.info("<端云-计费规则下发> 数据不完整，通用自然天按次计费查询失败，billCode：{}", billCode);
                throw new ResponseBodyException("404","通用自然天按次计费查询失败");
            }
            return chargeOnceVo;
        } else {
            //计费方式为按时长
            ObjectResponse<List<ChargeDyration>> dyrationObjectResponse = chargeService.getDyration(billCode, 1, flag);
            ChargeRuleRequest.ChargeDyration chargeDyrationVo = new ChargeRuleRequest.ChargeDyration();
            // A failed initial-duration query is tolerated: those fields just stay unset, and only
            // the step query below decides whether to throw.
            if (ResultTools.isSuccess(dyrationObjectResponse)) {
                //查询初次时长计费
                List<ChargeDyration> chargeDyrations = dyrationObjectResponse.getData();
                // Only the first row is used as the initial-duration config, so a successful query
                // is expected to return at least one row.
                ChargeDyration chargeDyration = chargeDyrations.get(0);
                BeanUtil.copyProperties(chargeDyration, chargeDyrationVo, CopyOptions.create().setIgnoreNullValue(true));
            }
            // The step rows are queried separately with type 2. A successful but empty result
            // leaves stepChargeDetails unset rather than setting an empty list.
            ObjectResponse<List<ChargeDyration>> stepDyrationObjectResponse = chargeService.getDyration(billCode, 2, flag);
            if (ResultTools.isSuccess(stepDyrationObjectResponse)) {
                List<ChargeDyration> stepChargeDyrations = stepDyrationObjectResponse.getData();
                if (stepChargeDyrations.size() > 0) {
                    //阶梯计费明细
                    List<ChargeRuleRequest.StepChargeDetail> stepChargeDetailList = new ArrayList<>();
                    stepChargeDyrations.forEach(stepChargeDyration -> {
                        ChargeRuleRequest.StepChargeDetail stepChargeDetail = new ChargeRuleRequest.StepChargeDetail();
                        BeanUtil.copyProperties(stepChargeDyration, stepChargeDetail, CopyOptions.create().setIgnoreNullValue(true));
                        stepChargeDetailList.add(stepChargeDetail);
                    });
                    chargeDyrationVo.setStepChargeDetails(stepChargeDetailList);
                }
            } else {
                // Only a failed step query throws on the per-duration path.
                logger.info("<端云-计费规则下发> 数据不完整，按时长计费配置查询失败，billCode：{}", billCode);
                throw new ResponseBodyException("404","按时长计费配置查询失败");
            }
            return chargeDyrationVo;
        }
    }
}

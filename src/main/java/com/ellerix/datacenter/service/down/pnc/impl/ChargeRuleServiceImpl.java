/*
 * Sends a park's charge rules down to its billing system, either the one rule picked by bill code
 * or every rule configured for the park. send first checks the park's latest heartbeat version,
 * then fetches each config from ChargeService and either sends a delete message or builds a full
 * rule with buildRequest. buildRequest picks one of three rule shapes by bill type. For
 * natural-day and day/night rules it calls onceDyrationDetail once per period to attach a
 * per-visit or duration sub-config. Each built request goes out through DownHandle.signAndSend as
 * its own message, and lookup failures end as null returns or exceptions that send turns into
 * error responses.
 */
package com.ellerix.datacenter.service.down.pnc.impl;

import com.github.pagehelper.util.StringUtil;
import com.ellerix.cloudcenter.api.ChargeService;
import com.ellerix.cloudcenter.domain.charge.Charge24charge;
import com.ellerix.cloudcenter.domain.charge.Charge24chargeSet;
import com.ellerix.cloudcenter.domain.charge.ChargeDaynight;
import com.ellerix.cloudcenter.domain.charge.ChargeDyration;
import com.ellerix.cloudcenter.domain.charge.ChargeNaturalday;
import com.ellerix.cloudcenter.domain.charge.ChargeOnce;
import com.ellerix.cloudcenter.domain.park.ParkChargeconfig;
import com.ellerix.commonbase.AssertTools;
import com.ellerix.commonbase.ResultTools;
import com.ellerix.commonbase.domain.response.ObjectResponse;
import com.ellerix.commonbase.exception.ResponseBodyException;
import com.ellerix.commonbase.util.ResponseUtils;
import com.ellerix.datacenter.api.SendService;
import com.ellerix.datacenter.api.request.SendRequest;
import com.ellerix.datacenter.dao.HeartbeatDao;
import com.ellerix.datacenter.domain.Heartbeat;
import com.ellerix.datacenter.domain.request.pnc.PncChargeRuleRequest;
import com.ellerix.datacenter.enumeration.DownServiceEnum;
import com.ellerix.datacenter.enumeration.PncVersionEnum;
import com.ellerix.datacenter.service.AbstractService;
import com.ellerix.datacenter.service.handle.DownHandle;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ChargeRuleServiceImpl extends AbstractService implements SendService {


    @Autowired
    private DownHandle downHandle;//下发消息的类

   @Autowired
   private ChargeService chargeService;
    /**
     * Passed as the flag argument to getOnce and getDyration to pick the work-day or daytime
     * variant of a sub-config; NOWORK_NIGHT_FLAG picks the non-work-day or night variant.
     */
    private static final int WORK_DAY_FLAG = 1;  //1:工作日/白天计费
    private static final int NOWORK_NIGHT_FLAG = 2;  //2：休息日/夜间计费
    @Autowired
    private HeartbeatDao heartbeatDao;

    @Override
    public ObjectResponse send(SendRequest sendRequest) {
        Long serviceId = sendRequest.getServiceId();
        String billCode = sendRequest.getInclude();//计费编号

        Heartbeat last = heartbeatDao.getLast(sendRequest.getParkId(), null);
        // A park with no heartbeat, no reported version, or a version ranked below N1.2 in
        // PncVersionEnum gets a 406 and nothing is sent; the null checks run first because
        // getIndex is given the version string.
        if(Objects.isNull(last) || Objects.isNull(last.getVersionNum()) ||
                PncVersionEnum.getIndex(last.getVersionNum()) <PncVersionEnum.getIndex("N1.2")){
            return ResponseUtils.returnErrorResponse("406", "计费系统版本过低，暂不需要下发计费规则信息");
        }
        try {
            // A non-empty include value narrows the send to that single bill code; a null or empty
            // one sends every config of the park.
            if(StringUtil.isNotEmpty(billCode)){
                //指定计费编号的计费配置
                ObjectResponse<ParkChargeconfig> configsBycode = chargeService.getConfigsBycode(sendRequest.getParkId(),billCode);
                if(ResultTools.isSuccess(configsBycode)) {

                    ParkChargeconfig parkChargeconfig = configsBycode.getData();
                    PncChargeRuleRequest pncChargeRuleRequest  = new PncChargeRuleRequest();

                    // Status 1 marks a deleted config: the message carries operType 3 with only
                    // the code and bill type, so no rule lookups run for it.
                    if(parkChargeconfig.getStatus() == 1){//删除
                        pncChargeRuleRequest.setOperType(3);
                        pncChargeRuleRequest.setBilltypecode(billCode);
                        pncChargeRuleRequest.setBilltype(parkChargeconfig.getBilltype());

                    }else {
                        //查询规则，下发
                        pncChargeRuleRequest = buildRequest(parkChargeconfig);
                        // buildRequest returns null when the rule's main record cannot be fetched,
                        // and the send is abandoned with a 500 before any message goes out for
                        // this code.
                        if(pncChargeRuleRequest == null){
                            return ResponseUtils.returnErrorResponse("500", "数据不完整，计费规则查询失败");
                        }
                    }
                    String messageId = downHandle.signAndSend(sendRequest.getParkId(), DownServiceEnum.计费规则.getServiceName(), pncChargeRuleRequest,serviceId);
                    AssertTools.notNull(messageId, "500", "下发消息失败");
                }
            }else {
                //所有的计费编号
                ObjectResponse<List<ParkChargeconfig>> configs = chargeService.getConfigs(sendRequest.getParkId());
                if(ResultTools.isSuccess(configs)){
                    List<ParkChargeconfig> parkChargeconfigList = configs.getData();
                    // Each config is built and sent in turn; if one fails to build, the loop
                    // returns a 500 at once, and messages already sent for earlier configs stay
                    // sent.
                    for (int i = 0; i < parkChargeconfigList.size(); i++) {
                        ParkChargeconfig parkChargeconfig = parkChargeconfigList.get(i);
                        PncChargeRuleRequest pncChargeRuleRequest = buildRequest(parkChargeconfig);
                        if(pncChargeRuleRequest == null){
                            return ResponseUtils.returnErrorResponse("500", "数据不完整，计费规则查询失败");
                        }
                        String messageId = downHandle.signAndSend(sendRequest.getParkId(), DownServiceEnum.计费规则.getServiceName(), pncChargeRuleRequest,serviceId);
                        AssertTools.notNull(messageId, "500", "下发消息失败");
                    }
                }
            }

        }catch (Exception e){
            e.printStackTrace();
            return ResponseUtils.returnErrorResponse("500", "下发消息失败");
        }
        return ResponseUtils.returnSuccessResponse();

    }


    /**
     * Type, code and default flag are set before the type branch, so a bill type that matches none
     * of the three branches still yields a request, with no charge rule and an empty name.
     */
    private PncChargeRuleRequest buildRequest(ParkChargeconfig parkChargeconfig) {
        String billCode = parkChargeconfig.getBilltypecode();
        PncChargeRuleRequest pncChargeRuleRequest  = new PncChargeRuleRequest();
        pncChargeRuleRequest.setBilltype(parkChargeconfig.getBilltype());
        pncChargeRuleRequest.setBilltypecode(parkChargeconfig.getBilltypecode());
        pncChargeRuleRequest.setIsDefault(parkChargeconfig.getDefaultCharge());
        String name = "";
        //初始化参数
        if(parkChargeconfig.getBilltype() == ParkChargeconfig.BilltypeEnum.通用自然天.type){
            ObjectResponse<ChargeNaturalday> naturaldayObjectResponse = chargeService.getNaturalday(parkChargeconfig.getBilltypecode());
            if(!ResultTools.isSuccess(naturaldayObjectResponse)){
                logger.info("<端网云-计费规则下发> 数据不完整，通用自然天计费配置查询失败，billCode：{}",billCode);
                return null;
            }
            ChargeNaturalday chargeNaturalday = naturaldayObjectResponse.getData();
            name = chargeNaturalday.getBilltypename();
            PncChargeRuleRequest.NaturalDayRule naturalDayRule = pncChargeRuleRequest.new NaturalDayRule();
            // copyProperties fills only properties whose names match; the setters after it cover
            // fields that the rule class names differently, such as billmethod becoming
            // oneBillmethod.
            BeanUtils.copyProperties(chargeNaturalday,naturalDayRule);
            naturalDayRule.setOneBillmethod(chargeNaturalday.getBillmethod());
            naturalDayRule.setIsSmallbigcarSet(chargeNaturalday.getIsSmallbigcarSet());
            //是否按工作日和非工作日计费
            boolean isSpecialDayCharge = chargeNaturalday.getIsspecialdaycharge() == 1;
            if(isSpecialDayCharge){
                naturalDayRule.setTwoBillmethod(chargeNaturalday.getNoworkBillmethod());
            }
            //工作日BillMethod的内部类
            Object first = onceDyrationDetail(billCode,chargeNaturalday.getBillmethod(),WORK_DAY_FLAG,pncChargeRuleRequest);
            naturalDayRule.setFirstConfig(first);//工作日
            if(isSpecialDayCharge){
                //非工作日BillMethod的内部类
                Object two = onceDyrationDetail(billCode,chargeNaturalday.getNoworkBillmethod(),NOWORK_NIGHT_FLAG,pncChargeRuleRequest);
                naturalDayRule.setTwoConfig(two);
            }
            pncChargeRuleRequest.setChargeRule(naturalDayRule);
        }else if(parkChargeconfig.getBilltype() ==  ParkChargeconfig.BilltypeEnum.白天夜间收费.type){
            ObjectResponse<ChargeDaynight> chargeDaynightObjectResponse = chargeService.getDaynight(parkChargeconfig.getBilltypecode());
            if(!ResultTools.isSuccess(chargeDaynightObjectResponse)){
                logger.info("<端网云-计费规则下发> 数据不完整，白天夜间计费配置查询失败，billCode：{}",billCode);
                return null;
            }
            ChargeDaynight chargeDaynight = chargeDaynightObjectResponse.getData();
            name = chargeDaynight.getBilltypename();
            PncChargeRuleRequest.DayNightRule dayNightRule = pncChargeRuleRequest.new DayNightRule();
            BeanUtils.copyProperties(chargeDaynight,dayNightRule);
            dayNightRule.setDayBillmethod(chargeDaynight.getBillmethodday());
            dayNightRule.setNightBillmethod(chargeDaynight.getBillmethodnight());
            dayNightRule.setIsSmallbigcarSet(chargeDaynight.getIsSmallbigcarSet());
            //白天
            Object dayConfig = onceDyrationDetail(billCode,chargeDaynight.getBillmethodday(),WORK_DAY_FLAG,pncChargeRuleRequest);
            dayNightRule.setDayConfig(dayConfig);

            //夜间
            Object nightConfig = onceDyrationDetail(billCode,chargeDaynight.getBillmethodnight(),NOWORK_NIGHT_FLAG,pncChargeRuleRequest);
            dayNightRule.setNightConfig(nightConfig);

            pncChargeRuleRequest.setChargeRule(dayNightRule);

        }else if(parkChargeconfig.getBilltype() == ParkChargeconfig.BilltypeEnum.二十四小时计费.type){
            ObjectResponse<Charge24charge> charge24chargeObjectResponse = chargeService.get24Hours(parkChargeconfig.getBilltypecode());
            if(!ResultTools.isSuccess(charge24chargeObjectResponse)){
                logger.info("<端网云-计费规则下发> 数据不完整，24小时计费配置查询失败，billCode：{}",billCode);
                return null;
            }
            Charge24charge charge24charge = charge24chargeObjectResponse.getData();
            name = charge24charge.getBilltypename();
            PncChargeRuleRequest.Charge24Rule charge24Rule = pncChargeRuleRequest.new Charge24Rule();
            BeanUtils.copyProperties(charge24charge,charge24Rule);
            charge24Rule.setIsSmallbigcarSet(charge24charge.getIsSmallbigcarSet());


            // The 24-hour rule needs a second lookup for its per-span rate rows; if either lookup
            // fails, the method returns null.
            ObjectResponse<List<Charge24chargeSet>> charge24ObjectResponse = chargeService.get24HoursSet(billCode);
            if(!ResultTools.isSuccess(charge24ObjectResponse)){
                logger.info("<端网云-计费规则下发> 数据不完整，24小时计费配置查询失败，billCode：{}",billCode);
                return null;
            }

            List<Charge24chargeSet> charge24chargeSets = charge24ObjectResponse.getData();
            List<PncChargeRuleRequest.Charge24RuleDetail> charge24RuleDetails = new ArrayList<>();
            charge24chargeSets.forEach(n -> {
                PncChargeRuleRequest.Charge24RuleDetail charge24RuleDetail = pncChargeRuleRequest.new Charge24RuleDetail();
                charge24RuleDetail.setFeespantime(n.getFeespantime());
                charge24RuleDetail.setFeespanrate(n.getFeespanrate());
                charge24RuleDetail.setFeespanrateBig(n.getFeespanrateBig());
                // recordStatus is 1 when the span time is an exact multiple of divisionTime: with
                // divisionTime 60, a span of 120 gives 1 and a span of 90 gives 0. A zero
                // divisionTime throws ArithmeticException, which send's catch reports as a 500.
                int recordStatus = n.getFeespantime()%(charge24charge.getDivisionTime())==0?1:0;
                charge24RuleDetail.setRecordStatus(recordStatus);
                charge24RuleDetails.add(charge24RuleDetail);
            });

            charge24Rule.setDetails(charge24RuleDetails);// 明细
            pncChargeRuleRequest.setChargeRule(charge24Rule);
        }

        // name comes from whichever branch ran, so it stays empty when no branch matched.
        pncChargeRuleRequest.setBilltypename(name);
        return pncChargeRuleRequest;
    }



    /**
     * @Method: onceDyrationDetail
     * @Description: 内部类Once 和Dyration的处理
     * @Param: * @param billCode : 计费编号
     * @param billMethod ：计费方式  1：按次计费 其他：按时长计费
     * @param flag  1：工作日/白天 2：非工作日/夜间
     * @param pncChargeRuleRequest
     * @Return: java.lang.Object
     */
    private Object onceDyrationDetail(String billCode, int billMethod, int flag, PncChargeRuleRequest pncChargeRuleRequest) {
        // billMethod 1 means per-visit charging; any other value, 0 included, is handled as
        // duration charging.
        if (billMethod == 1) {//按次计费
            PncChargeRuleRequest.ChargeOnce chargeOnceVo = pncChargeRuleRequest.new ChargeOnce();
            // flag selects the work-day/day or non-work-day/night per-visit rule for this bill
            // code.
            ObjectResponse<ChargeOnce> onceObjectResponse = chargeService.getOnce(billCode, flag);
            if(ResultTools.isSuccess(onceObjectResponse)){
                ChargeOnce chargeOnce = onceObjectResponse.getData();
                BeanUtils.copyProperties(chargeOnce,chargeOnceVo);
                return chargeOnceVo;
            }
            logger.info("<端网云-计费规则下发> 数据不完整，通用自然天按次计费查询失败，billCode：{}",billCode);
            throw new ResponseBodyException("404","通用自然天按次计费查询失败");
        } else {//按时长计费
            // Type 1 returns the base duration records and only the first element is copied, so an
            // empty list throws IndexOutOfBoundsException, which send reports as a 500.
            ObjectResponse<List<ChargeDyration>> dyrationObjectResponse = chargeService.getDyration(billCode, 1, flag);
            PncChargeRuleRequest.ChargeDyration chargeDyrationVo = pncChargeRuleRequest.new ChargeDyration();
            if(ResultTools.isSuccess(dyrationObjectResponse)) {
                List<ChargeDyration> chargeDyrations = dyrationObjectResponse.getData();
                ChargeDyration chargeDyration = chargeDyrations.get(0);
                BeanUtils.copyProperties(chargeDyration, chargeDyrationVo);
            }
           // Type 2 returns the step-rate rows, and whether the duration config is returned
           // depends on this query alone, so a failed base query above still yields a config with
           // no base fields copied.
           ObjectResponse<List<ChargeDyration>> stepDyrationObjectResponse = chargeService.getDyration(billCode, 2, flag);
            if(ResultTools.isSuccess(stepDyrationObjectResponse)) {
                List<ChargeDyration> stepChargeDyrations = stepDyrationObjectResponse.getData();
                // An empty step list leaves stepChargeDetails unset instead of setting an empty
                // list.
                if (stepChargeDyrations.size() > 0) {//阶梯计费不为空
                    List<PncChargeRuleRequest.StepChargeDetail> stepChargeDetailList = new ArrayList<>();
                    stepChargeDyrations.forEach(n -> {
                        PncChargeRuleRequest.StepChargeDetail stepChargeDetail = pncChargeRuleRequest.new StepChargeDetail();
                        BeanUtils.copyProperties(n, stepChargeDetail);
                        stepChargeDetailList.add(stepChargeDetail);
                    });
                    chargeDyrationVo.setStepChargeDetails(stepChargeDetailList);
                }
                return chargeDyrationVo;
            }
            logger.info("<端网云-计费规则下发> 数据不完整，按时长计费配置查询失败，billCode：{}",billCode);
            throw new ResponseBodyException("404","按时长计费配置查询失败");
        }
    }
}

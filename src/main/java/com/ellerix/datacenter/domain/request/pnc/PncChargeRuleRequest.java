/*
 * Carries a parking charge rule request: a bill type, its code and name, an add-or-modify flag and
 * a rule payload typed as Object. It also holds non-static inner classes that describe each rule
 * shape: day/night, natural day, 24-hour with detail rows, overtime with step rows, and one-time
 * charge. Lombok generates the accessors and toString. Where a class writes its own getter or
 * setter, Lombok skips generating that one, and these hand-written pairs replace null with a fixed
 * default. The rule classes are inner, not static, so each instance needs an enclosing
 * PncChargeRuleRequest to be created.
 */
package com.ellerix.datacenter.domain.request.pnc;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import java.io.Serializable;
import java.util.List;

@Getter
@Setter
@ToString
public class PncChargeRuleRequest implements Serializable {
    private Integer billtype;//计费类型 1：定时计费 2:临时车计费 3：固定车计费 4：包月车计费 5：超时计费
    private Integer isDefault;//是否是默认规则  0=正常（缺省值） 1=停车场关闭临时车收费情况下默认对外收费方式
    private String billtypecode ;//计费类型编号
    private String billtypename;//计费类型名称
    /**
     * Declared as Object, so it carries no type of its own, and nothing in this class converts it
     * into one of the inner rule classes below.
     */
    private Object chargeRule;//计费规则参数
    /**
     * Defaults to 1 (add) only when the caller never sets it; an explicit null passed to the
     * generated setter is kept as null.
     */
    private Integer operType=1;//1：新增 2：修改



    /**
     * 昼夜计费
     */
    @Getter
    @Setter
    @ToString
    public class DayNightRule{
        private Integer freetime;//免费时间
        private Integer daynightmaxfeeusing;//昼夜计费-昼夜封顶是否启用
        private Float daynightmaxfee;//昼夜计费-昼夜封顶小车 单位（分）
        private Float daynightmaxfeeBig;//昼夜计费-昼夜封顶大车 单位（分）
        private Integer daybegin;//白天起始时间模块
        private Integer nightbegin;//黑夜起始时间模块
        private Integer daymaxfeeusing;//白天封顶
        private Float daymaxfee;//白天封顶小车 单位（分）
        private Float daymaxfeeBig;//白天封顶大车 单位（分）
        private Integer nightmaxfeeusing;//黑夜封顶
        private Float nightmaxfee;//黑夜封顶小车 单位（分）
        private Float nightmaxfeeBig;//黑夜封顶大车 单位（分）
        private Integer dayBillmethod;//日间计费方式
        private Integer nightBillmethod;//夜间计费方式
        private Integer isSmallbigcarSet;//计费标准是否区分大小车
        /**
         * dayConfig and nightConfig are untyped like chargeRule, and nothing here links a
         * dayBillmethod or nightBillmethod value to a config type.
         */
        private Object dayConfig;//白天计费配置
        private Object nightConfig;//夜间计费配置

        /**
         * Null becomes 0 here, so after any set the field holds a number; for example,
         * setDaynightmaxfeeusing(null) stores 0.
         */
        public void setDaynightmaxfeeusing(Integer daynightmaxfeeusing) {
            if (daynightmaxfeeusing==null){
                daynightmaxfeeusing=0;
            }
            this.daynightmaxfeeusing = daynightmaxfeeusing;
        }

        /**
         * The getter also writes the default back into the field, so reading an unset flag changes
         * the object: a fresh instance returns 0 and afterwards holds 0.
         */
        public Integer getDaynightmaxfeeusing() {
            if (daynightmaxfeeusing==null){
                daynightmaxfeeusing=0;
            }
            return daynightmaxfeeusing;
        }

        /**
         * Unlike the day-night cap flag, the day and night cap flags default to 2, not 0; a fresh
         * instance returns 2 from this getter and then keeps 2.
         */
        public Integer getDaymaxfeeusing() {
            if (daymaxfeeusing==null){
                daymaxfeeusing=2;
            }
            return daymaxfeeusing;
        }

        public void setDaymaxfeeusing(Integer daymaxfeeusing) {
            if (daymaxfeeusing==null){
                daymaxfeeusing=2;
            }
            this.daymaxfeeusing = daymaxfeeusing;
        }

        /**
         * Same null-to-2 rule as the day cap flag, applied on both set and get so the two paths
         * agree.
         */
        public void setNightmaxfeeusing(Integer nightmaxfeeusing) {
            if (nightmaxfeeusing==null){
                nightmaxfeeusing=2;
            }
            this.nightmaxfeeusing = nightmaxfeeusing;
        }

        public Integer getNightmaxfeeusing() {
            if (nightmaxfeeusing==null){
                nightmaxfeeusing=2;
            }
            return nightmaxfeeusing;
        }
    }
    /**
     * 自然天
     */
    @Getter
    @Setter
    @ToString
    public class NaturalDayRule{
        private Integer freetime;//免费时间
        private Integer daynightmaxfeeusing;//昼夜-昼夜封顶是否启用（1：启用,0:不启用）
        private Float daynightmaxfee;//昼夜-昼夜封顶小车 单位（分）
        private Float daynightmaxfeeBig;//昼夜-昼夜封顶大车 单位（分）
        private Integer isspecialdaycharge;//是否用节假日次日收费（1：是，0：否）
        private Integer oneBillmethod;//收费第一天的计费方式
        private Integer isSmallbigcarSet;//计费标准是否区分大小车
        private Integer twoBillmethod;//超过后进入第二天的计费，计费方式
        private Object firstConfig;//第一天计费规则
        private Object twoConfig;//第二天计费规则

        /**
         * Same null-to-0 handling as in DayNightRule; no other flag in this class gets a default.
         */
        public void setDaynightmaxfeeusing(Integer daynightmaxfeeusing) {
            if (daynightmaxfeeusing==null){
                daynightmaxfeeusing=0;
            }
            this.daynightmaxfeeusing = daynightmaxfeeusing;
        }

        public Integer getDaynightmaxfeeusing() {
            if (daynightmaxfeeusing==null){
                daynightmaxfeeusing=0;
            }
            return daynightmaxfeeusing;
        }
    }
    /**
     * 24小时
     */
    @Getter
    @Setter
    @ToString
    public class Charge24Rule{
        private Integer freetime;//免费时间
        private Integer daynightmaxfeeusing;//一天收费封顶
        private Float daynightmaxfee;//一天收费封顶小车
        private Float daynightmaxfeeBig;//一天收费封顶大车
        private Integer divisionTime;//周期或时长计费（1：周期，0：时长)
        private Integer isOverTimeSet;//是否设置超时收费，为空时取2
        private Integer feespantimestep;//剩余时间
        private Float feespanratestep;//剩余时间费用
        private Integer isSmallbigcarSet;//计费标准是否区分大小车，0：不区分，1：区分
        private Float feespanratestepBig;//大车剩余时间费用
        /**
         * Each row is a Charge24RuleDetail inner instance; a null list stays null because no
         * default is applied to it.
         */
        private List<Charge24RuleDetail> details;//规则详情

        /**
         * Null becomes 2 on both set and get; divisionTime, isSmallbigcarSet and the other flags
         * in this class get no default.
         */
        public void setIsOverTimeSet(Integer isOverTimeSet) {
            if (isOverTimeSet==null){
                isOverTimeSet=2;
            }
            this.isOverTimeSet = isOverTimeSet;
        }

        public Integer getIsOverTimeSet() {
            if (isOverTimeSet==null){
                isOverTimeSet=2;
            }
            return isOverTimeSet;
        }
    }
    /**
     * 24小时计费详情
     */
    @ToString
    public class Charge24RuleDetail{
        private Integer recordStatus;//标记(1.新增  2.表示修改  3.表示删除)
        private Integer feespantime;//累加时长
        private Float feespanrate;//小车价格
        private Float feespanrateBig;//大车价格

        /**
         * These accessors are written by hand instead of generated by Lombok, but each one only
         * reads or writes its field, with no defaulting.
         */
        public void setRecordStatus(Integer recordStatus) {
            this.recordStatus = recordStatus;
        }

        public void setFeespantime(Integer feespantime) {
            this.feespantime = feespantime;
        }

        public void setFeespanrate(Float feespanrate) {
            this.feespanrate = feespanrate;
        }

        public void setFeespanrateBig(Float feespanrateBig) {
            this.feespanrateBig = feespanrateBig;
        }

        public Integer getRecordStatus() {
            return recordStatus;
        }

        public Integer getFeespantime() {
            return feespantime;
        }

        public Float getFeespanrate() {
            return feespanrate;
        }

        public Float getFeespanrateBig() {
            return feespanrateBig;
        }
    }
    /**
     * 超时
     */
    @Getter
    @Setter
    @ToString
    public class ChargeDyration{
        private Integer isOverTimeSet;//是否设置累加的超时收费，为空时取2
        private Integer overTime;//超时多少时间开始累计费用
        private Integer feespantime;//累加时长
        private Float feespanrate;//累加时长费用小车
        private Float feespanrateBig;//累加时长费用大车
        /**
         * Step rows for the accumulating charge: each row bounds a span by start and end time
         * modules and gives a span length with small and large car fees.
         */
        private List<StepChargeDetail> stepChargeDetails;

        /**
         * Same null-to-2 default as Charge24Rule's isOverTimeSet, applied on set and get.
         */
        public void setIsOverTimeSet(Integer isOverTimeSet) {
            if (isOverTimeSet==null){
                isOverTimeSet=2;
            }
            this.isOverTimeSet = isOverTimeSet;
        }

        public Integer getIsOverTimeSet() {
            if (isOverTimeSet==null){
                isOverTimeSet=2;
            }
            return isOverTimeSet;
        }
    }
    /**
     * 临停，超时  计费的阶梯收费详情
     */
    @Getter
    @Setter
    @ToString
    public class StepChargeDetail{
        private Integer startTimeModule;//累加时长的起始时间段
        private Integer endTimeModule;//累加时长的结束时间段
        private Integer feespantime;//累加时长
        private Float feespanrate;//累加时长费用小车
        private Float feespanrateBig;//累加时长费用大车
    }
    /**
     * 一次性收费
     */
    @Getter
    @Setter
    @ToString
    public class ChargeOnce{
        private Integer isopenoncecharge;//一次性收费
        private Float oncechargefee;//一次性收费金额小车
        private Float oncechargefeeBig;//一次性收费金额大车
        /**
         * isopenother2 and isattachoption both default to 2 through their hand-written accessors,
         * while isopenoncecharge has none and may stay null.
         */
        private Integer isopenother2;//为空时取2
        private Integer timeFrame;//收费时间段id
        private Float timeFrameOncefee;//收费时间段小车
        private Float timeFrameOncefeeBig;//收费时间段大车
        private Float otherTimeframeOncefee;//收费时间段其余小车
        private Float otherTimeframeOncefeeBig;//收费时间段其余大车
        private Integer isattachoption;//附加选项，为空时取2
        private Integer overTime;//次日起始时间模块
        private Float addOvernightFee;//次日附加费用小车
        private Float addOvernightFeeBig;//次日附加费用大车

        public void setIsopenother2(Integer isopenother2) {
            if (isopenother2==null){
                isopenother2=2;
            }
            this.isopenother2 = isopenother2;
        }

        public Integer getIsopenother2() {
            if (isopenother2==null){
                isopenother2=2;
            }
            return isopenother2;
        }

        /**
         * Defaults on read and stores the value, so calling this getter on a fresh instance leaves
         * isattachoption at 2 even if no setter was ever called.
         */
        public Integer getIsattachoption() {
            if (isattachoption==null){
                isattachoption=2;
            }

            return isattachoption;
        }

        public void setIsattachoption(Integer isattachoption) {
            if (isattachoption==null){
                isattachoption=2;
            }
            this.isattachoption = isattachoption;
        }
    }
}

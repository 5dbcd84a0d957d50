/*
 * Request model for a charge template: a few top-level fields (billing split type, template type,
 * code, name) plus chargeRule, an untyped Object that can hold one of the nested rule shapes. The
 * nested classes cover several rule layouts: duration rates with time-of-day steps, one-time
 * charges, 24-hour rules with their own segment list, day/night rules and natural-day rules.
 * Lombok generates the accessors and toString. Each flag field that has hand-written accessors
 * swaps null for a fixed default in both its setter and its getter, so those flags read as never
 * null.
 */
package com.ellerix.datacenter.domain.request.p2c;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import java.io.Serializable;
import java.util.List;

/**
 * Because chargeRule is declared as Object, code that reads it must check its runtime type and
 * cast it before using any rule fields. DayNightRule and NaturalDayRule nest their own day/night
 * or first/second parameter lists as Object in the same way.
 */
@Getter
@Setter
@ToString
public class ChargeRuleRequest implements Serializable {

    /**
     * 是否划分计费（1 按总时长计费，2 按准确计费，3 不分段计费）
     */
    private Integer billtype;

    /**
     * 模版类型（0无设置，1临时车收费、2月租收费、3贵宾收费、4储值车收费、5其它）
     */
    private Integer isDefault;

    /**
     * 区分模版收费
     */
    private String billtypecode;

    /**
     * 收费模版名称
     */
    private String billtypename;

    /**
     * 计费类型
     */
    private Object chargeRule;

    /**
     * 分时率
     */
    @Getter
    @Setter
    @ToString
    public static class ChargeDyration {
        /**
         * 是否超过N分钟才计费
         */
        private Integer isOverTimeSet = 2;

        /**
         * 超过分钟数
         */
        private Integer overTime;

        /**
         * 时长
         */
        private Integer feespantime;

        /**
         * 费率(元)
         */
        private Float feespanrate;
        /**
         * 费率(毫)
         */
        private Float feespanrateBig;

        /**
         * 时段时率
         */
        private List<StepChargeDetail> stepChargeDetails;

        /**
         * Lombok skips a setter it finds already written, so this one is the only setter. A null
         * argument becomes 2, the same value as the field initializer, so passing null never
         * clears the flag.
         */
        public void setIsOverTimeSet(Integer isOverTimeSet) {
            if (isOverTimeSet == null) {
                isOverTimeSet = 2;
            }
            this.isOverTimeSet = isOverTimeSet;
        }

        /**
         * If the field is still null, this getter writes 2 back before returning it, so a plain
         * read changes the object and later toString output shows 2.
         */
        public Integer getIsOverTimeSet() {
            if (isOverTimeSet == null) {
                this.isOverTimeSet = 2;
            }
            return isOverTimeSet;
        }
    }

    /**
     * One time-of-day segment used by ChargeDyration's stepChargeDetails. Start and end are hour
     * values (0 to 24) taken as given, with no check here that start comes before end.
     */
    @Getter
    @Setter
    @ToString
    public static class StepChargeDetail {

        /**
         * 开始时间（0~24）
         */
        private Integer startTimeModule;
        /**
         * 结束时间（0~24）
         */
        private Integer endTimeModule;

        /**
         * 时长
         */
        private Integer feespantime;

        /**
         * 费率(元)
         */
        private Float feespanrate;
        /**
         * 费率(毫)
         */
        private Float feespanrateBig;
    }

    /**
     * 一次收费
     */
    @Getter
    @Setter
    @ToString
    public static class ChargeOnce {

        /**
         * 是否开通一次收费
         */
        private Integer isopenoncecharge = 1;

        /**
         * 一次收费金额(元)
         */
        private Float oncechargefee;
        /**
         * 一次收费金额(毫)
         */
        private Float oncechargefeeBig;
        /**
         * 是否开启其他时段一次收费
         */
        private Integer isopenother2 = 2;

        /**
         * 时段(1、0~2时，2、2~4时，3、4~6时(晚上收费，早上收费)，4、6~9时)
         */
        private Integer timeFrame;

        /**
         * 时间段一次收费金额(元)
         */
        private Float timeFrameOncefee;
        /**
         * 时间段一次收费金额(毫)
         */
        private Float timeFrameOncefeeBig;


        /**
         * 其他时段一次收费金额(元)
         */
        private Float otherTimeframeOncefee;

        /**
         * 其他时段一次收费金额(毫)
         */
        private Float otherTimeframeOncefeeBig;

        /**
         * 是否时间段内连续收费（2为不叠加、1叠加）
         */
        private Integer isattachoption = 2;

        /**
         * 时间段内连续收费时长(多少分钟)
         */
        private Integer overTime;

        /**
         * 夜间附加费(元)
         */
        private Float addOvernightFee;
        /**
         * 夜间附加费(毫)
         */
        private Float addOvernightFeeBig;

        /**
         * As with the other guarded flags, null becomes 2, matching the declared initializer, so
         * the other-period one-time charge stays at its default rather than null.
         */
        public void setIsopenother2(Integer isopenother2) {
            if (isopenother2 == null) {
                isopenother2 = 2;
            }
            this.isopenother2 = isopenother2;
        }

        /**
         * Returns 2 and stores it when the field is null, so the getter and setter agree on the
         * default.
         */
        public Integer getIsopenother2() {
            if (isopenother2 == null) {
                this.isopenother2 = 2;
            }
            return isopenother2;
        }

        /**
         * By the field comment, 2 means no stacking. A null field is read, and stored back, as 2,
         * the non-stacking default.
         */
        public Integer getIsattachoption() {
            if (isattachoption == null) {
                this.isattachoption = 2;
            }
            return isattachoption;
        }

        /**
         * A null argument becomes 2 (no stacking), so a request that omits this value behaves as
         * non-stacking.
         */
        public void setIsattachoption(Integer isattachoption) {
            if (isattachoption == null) {
                isattachoption = 2;
            }
            this.isattachoption = isattachoption;
        }
    }

    /**
     * This is a non-static inner class, so it can only be created through an enclosing
     * ChargeRuleRequest, for example outer.new Charge24RuleDetail(). Charge24Rule, DayNightRule
     * and NaturalDayRule are built the same way.
     */
    @Getter
    @Setter
    @ToString
    public class Charge24RuleDetail {
        /**
         * 时间段状态（1开启，2不开启）
         */
        private Integer recordStatus;
        /**
         * 时长
         */
        private Integer feespantime;

        /**
         * 费率(元)
         */
        private Float feespanrate;
        /**
         * 费率(毫)
         */
        private Float feespanrateBig;
    }

    /**
     * Rule for the 24-hour mode. The feespan*step fields set the rate band that applies after 24
     * hours, while details holds the per-segment rates.
     */
    @Getter
    @Setter
    @ToString
    public class Charge24Rule {
        /**
         * 24小时计费方式时候使用
         */
        private Integer freetime;
        /**
         * 是否启用24小时最高收费金额（）
         */
        private Integer daynightmaxfeeusing;
        /**
         * 24小时最高收费金额（限）
         */
        private Float daynightmaxfee;
        /**
         * 24小时最高收费金额(毫)
         */
        private Float daynightmaxfeeBig;
        /**
         * 划分时长
         */
        private Integer divisionTime;

        /**
         * 是否超过N分钟按0.X倍计费，X默认1
         */
        private Integer isOverTimeSet = 2;
        /**
         * 时段(先存在时段就是24小时后的费率区间)
         */
        private Integer feespantimestep;

        /**
         * 费率(元)
         */
        private Float feespanratestep;

        /**
         * 费率(毫)
         */
        private Float feespanratestepBig;

        /**
         * 时段时率
         */
        private List<Charge24RuleDetail> details;

        /**
         * Same null-to-2 guard as ChargeDyration.setIsOverTimeSet. It keeps the over-N-minutes
         * multiplier flag at its default when the request leaves it out.
         */
        public void setIsOverTimeSet(Integer isOverTimeSet) {
            if (isOverTimeSet == null) {
                isOverTimeSet = 2;
            }
            this.isOverTimeSet = isOverTimeSet;
        }

        /**
         * A null field is read, and stored back, as 2.
         */
        public Integer getIsOverTimeSet() {
            if (isOverTimeSet == null) {
                this.isOverTimeSet = 2;
            }
            return isOverTimeSet;
        }
    }

    /**
     * Day/night rule. daybegin and nightbegin divide the day, each half has its own cap flag, cap
     * amount and billing method, and daynightmaxfee caps the combined charge.
     */
    @Getter
    @Setter
    @ToString
    public class DayNightRule {
        /**
         * 白天黑夜计费方式时候使用
         */
        private Integer freetime;
        /**
         * 是否启用白天黑夜最高收费金额（）
         */
        private Integer daynightmaxfeeusing;
        /**
         * 白天黑夜最高收费金额（限）
         */
        private Float daynightmaxfee;
        /**
         * 白天黑夜最高收费金额（毫）
         */
        private Float daynightmaxfeeBig;
        /**
         * 白天开始时间
         */
        private Integer daybegin;
        /**
         * 晚上开始时间
         */
        private Integer nightbegin;
        /**
         * 是否设置白天最高限额
         */
        private Integer daymaxfeeusing = 2;
        /**
         * 白天最高限额(限)
         */
        private Float daymaxfee;
        /**
         * 白天最高限额(毫)
         */
        private Float daymaxfeeBig;
        /**
         * 是否设置晚上最高限额
         */
        private Integer nightmaxfeeusing = 2;
        /**
         * 晚上最高限额(限)
         */
        private Float nightmaxfee;
        /**
         * 晚上最高限额(毫)
         */
        private Float nightmaxfeeBig;
        /**
         * 白天计费类型(1、按小时计费，2、按分钟计费)
         */
        private Integer dayBillmethod;
        /**
         * 晚上计费类型(1、按小时计费，2、按分钟计费)
         */
        private Integer nightBillmethod;
        /**
         * 白天参数列表
         */
        private Object dayConfig;
        /**
         * 夜晚参数列表
         */
        private Object nightConfig;

        /**
         * Unlike the other flags, null here becomes 0, not 2. The field has no initializer, so it
         * stays null until this setter or the matching getter runs.
         */
        public void setDaynightmaxfeeusing(Integer daynightmaxfeeusing) {
            if (daynightmaxfeeusing == null) {
                daynightmaxfeeusing = 0;
            }
            this.daynightmaxfeeusing = daynightmaxfeeusing;
        }

        /**
         * On a fresh object this getter reads null, stores 0 and returns 0, so the first read sets
         * the field.
         */
        public Integer getDaynightmaxfeeusing() {
            if (daynightmaxfeeusing == null) {
                daynightmaxfeeusing = 0;
            }
            return daynightmaxfeeusing;
        }

        /**
         * Null is read as 2, the declared default for the daytime cap flag, and is written back to
         * the field.
         */
        public Integer getDaymaxfeeusing() {
            if (daymaxfeeusing == null) {
                daymaxfeeusing = 2;
            }
            return daymaxfeeusing;
        }

        /**
         * A null argument becomes 2, so omitting the daytime cap flag keeps its default.
         */
        public void setDaymaxfeeusing(Integer daymaxfeeusing) {
            if (daymaxfeeusing == null) {
                daymaxfeeusing = 2;
            }
            this.daymaxfeeusing = daymaxfeeusing;
        }

        /**
         * A null argument becomes 2, so omitting the nighttime cap flag keeps its default.
         */
        public void setNightmaxfeeusing(Integer nightmaxfeeusing) {
            if (nightmaxfeeusing == null) {
                nightmaxfeeusing = 2;
            }
            this.nightmaxfeeusing = nightmaxfeeusing;
        }

        /**
         * Null is read as 2 and stored, which matches the field initializer.
         */
        public Integer getNightmaxfeeusing() {
            if (nightmaxfeeusing == null) {
                nightmaxfeeusing = 2;
            }
            return nightmaxfeeusing;
        }
    }

    /**
     * Natural-day rule with two billing setups (first and second, each with its own method and
     * Object parameter list). isspecialdaycharge has no guarded accessors, so the Lombok setter
     * can still store null in it.
     */
    @Getter
    @Setter
    @ToString
    public class NaturalDayRule {
        /**
         * 自然天计费方式时候使用
         */
        private Integer freetime;

        /**
         * 是否启用自然最高收费金额（）
         */
        private Integer daynightmaxfeeusing = 0;
        /**
         * 自然天最高收费金额（限）
         */
        private Float daynightmaxfee;
        /**
         * 自然天最高收费金额（毫）
         */
        private Float daynightmaxfeeBig;
        /**
         * 是否开启两种收费模式
         */
        private Integer isspecialdaycharge = 2;
        /**
         * 第一种计费类型(1、按小时计费，2、按分钟计费)
         */
        private Integer oneBillmethod;
        /**
         * 第二种计费类型(1、按小时计费，2、按分钟计费)
         */
        private Integer twoBillmethod;
        /**
         * 第一种参数列表
         */
        private Object firstConfig;
        /**
         * 第二种参数列表
         */
        private Object twoConfig;

        /**
         * Null becomes 0, matching the field initializer, so the flag stays 0 after setting.
         */
        public void setDaynightmaxfeeusing(Integer daynightmaxfeeusing) {
            if (daynightmaxfeeusing == null) {
                daynightmaxfeeusing = 0;
            }
            this.daynightmaxfeeusing = daynightmaxfeeusing;
        }

        /**
         * Returns 0 and stores it when the field is null.
         */
        public Integer getDaynightmaxfeeusing() {
            if (daynightmaxfeeusing == null) {
                daynightmaxfeeusing = 0;
            }
            return daynightmaxfeeusing;
        }
    }
}

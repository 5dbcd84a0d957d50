/*
 * Holds the data of a request that adds or edits a charge rule. operType starts at 1, so a request
 * that never sets it counts as an add. The rule-specific settings travel in chargeRule, which is
 * typed Object, so the caller picks which nested rule object goes there. ChargeOnce,
 * ChargeDyration and StepChargeDetail are static nested classes. Charge24Rule, Charge24RuleDetail,
 * DayNightRule and NaturalDayRule are inner classes, so each of their instances needs an enclosing
 * request object. Lombok generates the accessors and toString, except where a class writes its own
 * accessor to replace a null flag with a fixed default.
 */
package com.ellerix.datacenter.domain.request.pnc;

import java.io.Serializable;
import java.util.List;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * @description: 新增收费规则实体
 */
@Getter
@Setter
@ToString
public class PncChargeRuleRequest implements Serializable {

    /**
     * 计费类型
     */
    private Integer billtype;
    /**
     * 是否是默认: 1是0否
     */
    private Integer isDefault;
    /**
     * 字典表对应编码id
     */
    private String  billtypecode;
    /**
     * 收费规则名称
     */
    private String  billtypename;
    /**
     * 可以为NaturalDayRule，DayNightRule，Charge24Rule
     */
    private Object  chargeRule;
    /**
     * 执行操作: 1新增 2编辑
     */
    private Integer operType = 1;

    /**
     * 单次配置
     */
    @Getter
    @Setter
    @ToString
    public static class ChargeOnce {
        /**
         * 封顶费用 是否开启 2是1否
         */
        private Integer isopenoncecharge;
        /**
         * 封顶费用
         */
        private Float   oncechargefee;
        /**
         * 封顶费用 大车
         */
        private Float   oncechargefeeBig;
        /**
         * 另加 其他时段封顶费用
         */
        private Integer isopenother2;
        /**
         * 封顶费用 开始时间
         */
        private Integer timeFrame;
        /**
         * 封顶费用 金额
         */
        private Float   timeFrameOncefee;
        /**
         * 封顶费用 金额  大车
         */
        private Float   timeFrameOncefeeBig;
        /**
         * 封顶费用 其他时段
         */
        private Float   otherTimeframeOncefee;
        /**
         * 封顶费用 其他时段 大车
         */
        private Float   otherTimeframeOncefeeBig;
        /**
         * 过夜费附加选项 : 2不启用 1启用
         */
        private Integer isattachoption;
        /**
         * 过夜费 时间
         */
        private Integer overTime;
        /**
         * 过夜费 金额
         */
        private Float   addOvernightFee;
        /**
         * 过夜费 金额 大车
         */
        private Float   addOvernightFeeBig;

        // 未设置时按 2 处理
        public void setIsopenother2(Integer isopenother2) {
            // A null argument is replaced by 2 before the assignment, so this setter never stores
            // null; any other value, including one outside 1 and 2, is stored unchanged.
            if (isopenother2 == null) {
                isopenother2 = 2;
            }
            this.isopenother2 = isopenother2;
        }

        /**
         * The field is still null if the setter was never called, so the getter applies the same
         * default and writes it back into the field; the first read of an unset object therefore
         * changes its state from null to 2.
         */
        public Integer getIsopenother2() {
            // Lombok's generated toString calls an existing getter rather than reading the field,
            // so printing the object also fills in this default.
            if (isopenother2 == null) {
                isopenother2 = 2;
            }
            return isopenother2;
        }

        /**
         * Follows the same null-to-2 pattern; by the field's own note 2 means the overnight option
         * is off, so an object that never received the flag reads as disabled.
         */
        public Integer getIsattachoption() {
            if (isattachoption == null) {
                isattachoption = 2;
            }
            return isattachoption;
        }

        /**
         * Mirrors the getter's default so that both setting null and never setting give 2, and
         * callers cannot tell the two cases apart afterwards.
         */
        public void setIsattachoption(Integer isattachoption) {
            if (isattachoption == null) {
                isattachoption = 2;
            }
            this.isattachoption = isattachoption;
        }
    }

    /**
     * 2.分时段循环收费类型 2
     */
    @Getter
    @Setter
    @ToString
    public static class ChargeDyration {
        /**
         * 过夜费计费是否开启 2是1否
         */
        private Integer isOverTimeSet;
        /**
         * 过夜费时长
         */
        private Integer overTime;
        /**
         * 计费时长
         */
        private Integer feespantime;
        /**
         * 计费费用
         */
        private Float   feespanrate;
        /**
         * 计费费用 大车
         */
        private Float   feespanrateBig;
        /**
         * 分段计费费用
         */
        private List<StepChargeDetail> stepChargeDetails;

        // 未设置时按 2 处理
        public void setIsOverTimeSet(Integer isOverTimeSet) {
            // Null is stored as 2; by the field's note 2 means overnight charging is on, so
            // omitting the flag here enables it, unlike the ChargeOnce options, where 2 means off.
            if (isOverTimeSet == null) {
                isOverTimeSet = 2;
            }
            this.isOverTimeSet = isOverTimeSet;
        }

        /**
         * Writes the default back on first read, so a value of 2 seen later may come either from
         * the caller or from this getter.
         */
        public Integer getIsOverTimeSet() {
            if (isOverTimeSet == null) {
                isOverTimeSet = 2;
            }
            return isOverTimeSet;
        }
    }

    /**
     * 3.全天24小时循环收费--24小时分戴
     */
    @Getter
    @Setter
    @ToString
    public class Charge24Rule {
        /**
         * 首次免费,1: 开启
         */
        private Integer freetime;
        /**
         * 免费时间只使用一次, 1: 开启
         */
        private Integer isFreetimeOnce;
        /**
         * 首次计费规则启用最高收费：1: 启用 0:不启用
         */
        private Integer daynightmaxfeeusing;
        /**
         * 最高收费
         */
        private Float   daynightmaxfee;
        /**
         * 最高收费大车
         */
        private Float   daynightmaxfeeBig;
        /**
         * 几小时分段收费
         */
        private Integer divisionTime;
        /**
         * 过夜费启用
         */
        private Integer isOverTimeSet;
        /**
         * 分时段计费前时长
         */
        private Integer feespantimestep;
        /**
         * 分时段计费后费用
         */
        private Float   feespanratestep;
        /**
         * 区分大小车启用: 1: 开启, 0: 不启用
         */
        private Integer isSmallbigcarSet;
        /**
         * 分时段计费后大车费用
         */
        private Float   feespanratestepBig;
        /**
         * 最高收费触发,1每天触发,2限单阶跳
         */
        private Integer daynightmaxfeetype;
        /**
         * 最高收费触发次数,daynightmaxfeetype=1不传,daynightmaxfeetype=2才传
         */
        private Integer daynightmaxfeecounttype;
        /**
         * 每天计费配置数组
         */
        private List<Charge24RuleDetail> details;

        // 未设置时按 2 处理
        public void setIsOverTimeSet(Integer isOverTimeSet) {
            // Same null-to-2 default as the other overnight flags; the field note for this class
            // does not say which state 2 stands for.
            if (isOverTimeSet == null) {
                isOverTimeSet = 2;
            }
            this.isOverTimeSet = isOverTimeSet;
        }

        /**
         * The getter shares the setter's default and stores it, so isOverTimeSet is non-null after
         * any read.
         */
        public Integer getIsOverTimeSet() {
            if (isOverTimeSet == null) {
                isOverTimeSet = 2;
            }
            return isOverTimeSet;
        }
    }

    /**
     * Each element of Charge24Rule.details has this shape; as an inner class it can only be
     * created through an enclosing request instance, and its fields have no defaults, so
     * recordStatus stays null unless set.
     */
    @Getter
    @Setter
    @ToString
    public class Charge24RuleDetail{
        /**
         * 0: 废弃的, 1：正常数据
         */
        private Integer recordStatus;
        /**
         * 限制时长
         */
        private Integer feespantime;
        /**
         * 限制时长对应费用
         */
        private Float   feespanrate;
        /**
         * 限制时长对应费用 大车
         */
        private Float   feespanrateBig;
    }

    /**
     * 4.昼夜分时段循环收费 1
     */
    @Getter
    @Setter
    @ToString
    public class DayNightRule {
        /**
         * 首次免费,1: 开启
         */
        private Integer freetime;
        /**
         * 免费时间只使用一次, 1: 开启
         */
        private Integer isFreetimeOnce;
        /**
         * 首次计费规则启用最高收费：1: 启用 0:不启用
         */
        private Integer daynightmaxfeeusing;
        /**
         * 首次最高收费
         */
        private Float   daynightmaxfee;
        /**
         * 首次最高收费 大车
         */
        private Float   daynightmaxfeeBig;
        /**
         * 昼间开始：分钟数
         */
        private Integer daybegin;
        /**
         * 夜间开始: 分钟数
         */
        private Integer nightbegin;
        /**
         * 昼间最高计费启用
         */
        private Integer daymaxfeeusing;
        /**
         * 昼间最高收费
         */
        private Float   daymaxfee;
        /**
         * 昼间最高收费 大车
         */
        private Float   daymaxfeeBig;
        /**
         * 夜间最高计费启用
         */
        private Integer nightmaxfeeusing;
        /**
         * 夜间最高收费
         */
        private Float   nightmaxfee;
        /**
         * 夜间最高收费 大车
         */
        private Float   nightmaxfeeBig;
        /**
         * 昼间计费规则,对应day_billmethod表的id
         */
        private Integer dayBillmethod;
        /**
         * 夜间计费规则,对应day_billmethod表的id
         */
        private Integer nightBillmethod;
        /**
         * 区分大小车启用: 1: 开启, 0: 不启用
         */
        private Integer isSmallbigcarSet;
        /**
         * 总封顶多段计费,1每天多段计费,2总封顶多段计费二选一
         */
        private Integer daynightmaxfeetype;
        /**
         * 最高收费触发次数,daynightmaxfeetype=1不传,daynightmaxfeetype=2才传
         */
        private Integer daynightmaxfeecounttype;
        /**
         * 昼间配置json数组
         */
        private Object dayConfig;
        /**
         * 夜间配置json数组
         */
        private Object nightConfig;

        // 未设置时按 0 处理
        public void setDaynightmaxfeeusing(Integer daynightmaxfeeusing) {
            // Here the default is 0, not 2, matching the field note where 0 means the first-charge
            // maximum fee is not used; null therefore turns the cap off.
            if (daynightmaxfeeusing == null) {
                daynightmaxfeeusing = 0;
            }
            this.daynightmaxfeeusing = daynightmaxfeeusing;
        }

        /**
         * A read of an unset object stores 0, so daynightmaxfee and daynightmaxfeeBig can be
         * present while this flag reads 0.
         */
        public Integer getDaynightmaxfeeusing() {
            if (daynightmaxfeeusing == null) {
                daynightmaxfeeusing = 0;
            }
            return daynightmaxfeeusing;
        }

        // 未设置时按 2 处理
        public Integer getDaymaxfeeusing() {
            // Day and night maximum-fee flags default to 2, while the first-charge flag above
            // defaults to 0; the field notes for these two do not say which state 2 means.
            if (daymaxfeeusing == null) {
                daymaxfeeusing = 2;
            }
            return daymaxfeeusing;
        }

        /**
         * Setting null stores 2, the same value the getter supplies for an unset field.
         */
        public void setDaymaxfeeusing(Integer daymaxfeeusing) {
            if (daymaxfeeusing == null) {
                daymaxfeeusing = 2;
            }
            this.daymaxfeeusing = daymaxfeeusing;
        }

        /**
         * The night flag uses the same null-to-2 rule as the day flag, so a request that sets
         * neither reads 2 for both.
         */
        public void setNightmaxfeeusing(Integer nightmaxfeeusing) {
            if (nightmaxfeeusing == null) {
                nightmaxfeeusing = 2;
            }
            this.nightmaxfeeusing = nightmaxfeeusing;
        }

        /**
         * Storing the default on read means a toString or a getter call fixes this field at 2 even
         * if the setter is never used.
         */
        public Integer getNightmaxfeeusing() {
            if (nightmaxfeeusing == null) {
                nightmaxfeeusing = 2;
            }
            return nightmaxfeeusing;
        }
    }

    /**
     * 5.自然日循环收费 3
     */
    @Getter
    @Setter
    @ToString
    public class NaturalDayRule {
        /**
         * 首次免费,1: 开启
         */
        private Integer freetime;
        /**
         * 免费时间只使用一次, 1: 开启
         */
        private Integer isFreetimeOnce;
        /**
         * 首次计费规则启用最高收费：1: 启用 0:不启用
         */
        private Integer daynightmaxfeeusing;
        /**
         * 最高收费
         */
        private Float   daynightmaxfee;
        /**
         * 最高收费 大车
         */
        private Float   daynightmaxfeeBig;
        /**
         * 跨天封顶,1带入第二天计费，0不带入
         */
        private Integer isspecialdaycharge;
        /**
         * 第一天计费规则,对应day_billmethod表的id
         */
        private Integer oneBillmethod;
        /**
         * 区分大小车启用: 1: 开启, 0: 不启用
         */
        private Integer isSmallbigcarSet;
        /**
         * 第二天计费规则,对应day_billmethod表的id
         */
        private Integer twoBillmethod;
        /**
         * 总封顶多段计费,1每天多段计费,2总封顶多段计费二选一
         */
        private Integer daynightmaxfeetype;
        /**
         * 最高收费触发次数,daynightmaxfeetype=1不传,daynightmaxfeetype=2才传
         */
        private Integer daynightmaxfeecounttype;
        /**
         * 第一天配置json数组
         */
        private Object  firstConfig;
        /**
         * 第二天配置json数组
         */
        private Object  twoConfig;

        // 未设置时按 0 处理
        public void setDaynightmaxfeeusing(Integer daynightmaxfeeusing) {
            // Same 0 default as DayNightRule's flag of the same name, so an unset first-charge
            // maximum reads as not enabled in both rule kinds.
            if (daynightmaxfeeusing == null) {
                daynightmaxfeeusing = 0;
            }
            this.daynightmaxfeeusing = daynightmaxfeeusing;
        }

        /**
         * The getter writes 0 into the field when it is null, so the value seen later is never
         * null.
         */
        public Integer getDaynightmaxfeeusing() {
            if (daynightmaxfeeusing == null) {
                daynightmaxfeeusing = 0;
            }
            return daynightmaxfeeusing;
        }
    }

    /**
     * 分段费用实体类
     */
    @Getter
    @Setter
    @ToString
    public static class StepChargeDetail {
        /**
         * Each element of ChargeDyration.stepChargeDetails has this shape; none of its fields has
         * a default or a check, so nothing here ties startTimeModule to endTimeModule or stops
         * nulls.
         */
        private Integer startTimeModule;
        private Integer endTimeModule;
        private Integer feespantime;
        private Float   feespanrate;
        /**
         * Like the other Big fields, this holds a separate large-vehicle amount next to
         * feespanrate rather than a value derived from it.
         */
        private Float   feespanrateBig;
    }
}

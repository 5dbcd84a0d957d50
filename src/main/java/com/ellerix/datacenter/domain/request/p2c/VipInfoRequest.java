/*
 * Carries VIP data and adapts it to a target version through buildByVersion, which overrides
 * Request. Most string fields default to empty text, and the discount defaults to type 1 with
 * number 0.
 */
package com.ellerix.datacenter.domain.request.p2c;

import com.ellerix.commonbase.exception.ResponseBodyException;
import com.ellerix.datacenter.base.Request;
import com.ellerix.datacenter.enumeration.P2cVersionEnum;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import java.io.Serializable;

@Getter
@Setter
@ToString
public class VipInfoRequest extends Request implements Serializable {

    private Long    vipId;

    private Long    vipTypeId;

    private String  vipTypeName     = "";

    private String  plateNum        = "";

    private String  phone           = "";

    private String  startDate       = "";

    private String  endDate         = "";

    private Integer discountType   = 1;

    private Integer discountNumber = 0;

    private String  billtypecode   = "";

    /**
     * Looks up the index of the given version in P2cVersionEnum and compares it with two
     * thresholds. Below 版本4, it throws a 406. Below 版本9, it throws a 406 unless discountType is 1.
     * Otherwise, for versions below 版本9, it clears the newer fields. The method changes this
     * instance in place and returns it.
     */
    @Override
    public Request buildByVersion(String version) {
        if (P2cVersionEnum.版本4.getIndex() > P2cVersionEnum.getIndex(version))
            throw new ResponseBodyException("406", "相机版本过低，暂不需要下发VIP");
        if (P2cVersionEnum.版本9.getIndex() > P2cVersionEnum.getIndex(version) && discountType != 1)
            throw new ResponseBodyException("406", "相机版本过低，不支持下发非全免VIP");
        // Only discountType 1 reaches this point for older versions, so a default request with
        // type 1 and number 0 goes out as type 0 and number 0, with an empty type name and billing
        // code.
        if (P2cVersionEnum.版本9.getIndex() > P2cVersionEnum.getIndex(version)) {
            setVipTypeName("");
            setDiscountType(0);
            setDiscountNumber(0);
            setBilltypecode("");
        }
        return this;
    }
}

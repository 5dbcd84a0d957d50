/*
 * Declares device-level operations keyed by the serial number sn: setting properties, reading
 * them, and a down call.
 */
package com.ellerix.datacenter.api;

import com.ellerix.commonbase.domain.response.ObjectResponse;
import com.ellerix.datacenter.api.request.p2c.PropertySetRequest;

public interface ICommonService {

    /**
     * 属性设置
     * @param PropertySetRequest
     */
    ObjectResponse propertySet(PropertySetRequest PropertySetRequest, String sn);

    /**
     * 属性获取
     */
    ObjectResponse propertyGet(String sn);

    /**
     * msgId is typed Object, so any identifier type is accepted; the response carries no payload.
     */
    ObjectResponse<Void> down(String sn, Object msgId, String operator);
}

/** Stand-in for the parking cloud (com.ellerix.cloudcenter): enter/exit records kept without an order. */
package com.ellerix.cloudcenter.api;

import com.ellerix.commonbase.domain.OrderEnexRecord;
import com.ellerix.commonbase.domain.response.ObjectResponse;

public interface OrderEnexService {

    /** data: the record's new order number */
    ObjectResponse<String> addRecord(OrderEnexRecord record);
}

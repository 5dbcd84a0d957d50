/** Stand-in for the maker's pay center API (com.ellerix.paycenter): a created order (no member is called by the project). */
package com.ellerix.paycenter.domain.normalpay.response;

import java.io.Serializable;

public class UnifiedOrderResponse implements Serializable {
}

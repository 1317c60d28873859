/*
 * Callbacks for a confirmed paid Order, or a serial number with a failure reason.
 */
package com.evneno.skwy.pay;

import com.evneno.skwy.basedate.Order;

/**
 * 支付过程中的回调监听
 */
public interface PayListener {
        void paySuccess( Order order);
        void payProblem(String serialNumber, String reason);
}

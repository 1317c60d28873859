package com.evneno.skwy.basedate;

/**
 * 充值订单; only the Order members are read.
 */
public class RechargeOrderInfo extends Order {
}

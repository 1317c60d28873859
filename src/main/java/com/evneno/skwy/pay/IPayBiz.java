/*
 * Payment entry points, one per channel, each given a parameter string, plus listener teardown.
 */
package com.evneno.skwy.pay;

/**
 *支付的biz层接口
 */
public interface IPayBiz {
    public void aliPay(String parameterStr);
    public void weichatPay(String parameterStr);
    public void bankCardPay(String parameterStr);

    public void unregisterReceiver();
}

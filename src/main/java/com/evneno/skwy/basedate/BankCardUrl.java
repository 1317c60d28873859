/*
 * Two read-only URLs for a bank card payment: the payment page and the address the payment returns
 * to.
 */
package com.evneno.skwy.basedate;

import java.io.Serializable;

/**
 * 招行一网通支付参数：支付页地址，以及支付完成后跳回的地址
 */
@SuppressWarnings("serial")
public class BankCardUrl implements Serializable {

	private String payUrl;
	private String merchantRetUrl;

	public String getPayUrl() {
		return payUrl;
	}

	public String getMerchantRetUrl() {
		return merchantRetUrl;
	}
}

package com.evneno.skwy.net.facade;

/**
 * 充值卡充值结果: the account balance afterwards.
 */
public class RechargeCardFacade {
	private double balance;

	public double getBalance() {
		return balance;
	}
}

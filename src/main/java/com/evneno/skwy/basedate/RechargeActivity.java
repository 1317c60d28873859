package com.evneno.skwy.basedate;

/**
 * 充值活动 (a bean, not an Android Activity): recharge amount and its bonus. topBonus is null
 * when there is no cap.
 */
public class RechargeActivity {
	private double amount;
	private double bonus;
	private Double topBonus;

	public double getAmount() {
		return amount;
	}

	public double getBonus() {
		return bonus;
	}

	public Double getTopBonus() {
		return topBonus;
	}
}

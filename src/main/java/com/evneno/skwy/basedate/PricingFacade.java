package com.evneno.skwy.basedate;

/**
 * 计价结果: the amount to pay and the discount taken off it.
 */
public class PricingFacade {
	private double totalPrice;
	private double totalDiscount;

	public double getTotalPrice() {
		return totalPrice;
	}

	public double getTotalDiscount() {
		return totalDiscount;
	}
}

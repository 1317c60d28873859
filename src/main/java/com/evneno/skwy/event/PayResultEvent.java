package com.evneno.skwy.event;

/**
 * Posted when a payment page finishes; PayBiz then checks the order.
 */
public class PayResultEvent {
	private boolean success;

	public PayResultEvent(boolean success) {
		this.success = success;
	}

	public boolean isSuccess() {
		return success;
	}
}

package com.evneno.skwy.net.facade;

/**
 * 支付方式: name is an Order.PaymentGateway constant name; title is the promotion label and
 * message its popup text.
 */
public class PaymentWayFacade {
	private String name;
	private String title;
	private String description;
	private String message;

	public String getName() {
		return name;
	}

	public String getTitle() {
		return title;
	}

	public String getDescription() {
		return description;
	}

	public String getMessage() {
		return message;
	}
}

/*
 * Carries two strings, a service number and a queue name, as a Serializable pair with plain
 * getters and setters and no validation.
 */
package com.evneno.skwy.basedate;

import java.io.Serializable;

public class ImCustomerServerInfo implements Serializable {
	private String imServiceNumber;
	private String queueName;

	public String getImServiceNumber() {
		return imServiceNumber;
	}

	public void setImServiceNumber(String imServiceNumber) {
		this.imServiceNumber = imServiceNumber;
	}

	public String getQueueName() {
		return queueName;
	}

	public void setQueueName(String queueName) {
		this.queueName = queueName;
	}
}

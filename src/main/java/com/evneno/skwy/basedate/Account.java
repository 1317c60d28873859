/*
 * Holds an account balance as a double, readable and writable through its getter and setter.
 */
package com.evneno.skwy.basedate;

import java.io.Serializable;

/**
 * 账户（余额）
 */
@SuppressWarnings("serial")
public class Account implements Serializable {

	private double balance;

	public double getBalance() {
		return balance;
	}

	public void setBalance(double balance) {
		this.balance = balance;
	}
}

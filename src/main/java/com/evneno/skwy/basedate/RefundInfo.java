/*
 * Holds the figures of a refund as plain values with no logic: compensation and refund amount as
 * doubles, and balance as an int, so a balance cannot hold a fraction.
 */
package com.evneno.skwy.basedate;

import java.io.Serializable;

public class RefundInfo implements Serializable {
	private double compensation;
	private double refundAmount;
	private int balance;
	
	
	
	public double getCompensation() {
		return compensation;
	}
	public void setCompensation(double compensation) {
		this.compensation = compensation;
	}
	public double getRefundAmount() {
		return refundAmount;
	}
	public void setRefundAmount(double refundAmount) {
		this.refundAmount = refundAmount;
	}
	public int getBalance() {
		return balance;
	}
	public void setBalance(int balance) {
		this.balance = balance;
	}
	
	

}

/*
 * One account ledger entry: a kind from a fixed enum, a display name for that kind and an amount.
 * All three are read-only through getters.
 */
package com.evneno.skwy.basedate;

/**
 * 账户流水
 */
@SuppressWarnings("serial")
public class AccountTransaction extends AbstractAuditableEntity {

	public enum AccountTransactionType {
		// 退款, 活动退款, 充值, 充值赠送, 消费
		REFUND, REFUND_ACTIVITY, RECHARGE, RECHARGE_BONUS, PAYMENT
	}

	private AccountTransactionType type;

	private String typeDisplayName;

	private double amount;

	public AccountTransactionType getType() {
		return type;
	}

	public String getTypeDisplayName() {
		return typeDisplayName;
	}

	public double getAmount() {
		return amount;
	}
}

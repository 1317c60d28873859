/*
 * Declares the account operations: balance, transaction pages, card recharge and recharge-activity
 * lookup, each taking the caller's Handler.
 */
package com.evneno.skwy.my.biz;

import android.os.Handler;

import com.evneno.skwy.basedate.PageInfo;

import org.json.JSONObject;

public interface IMyAccountBiz {
	void getBalance(Handler handler);

	void getTransactions(Handler handler, PageInfo pageInfo);

	void rechargeCard(Handler handler, String cardNumber, JSONObject json);

	void getRechargeActivity(Handler handler);
}

/*
 * Implements IMyAccountBiz by wrapping each call in its own network task object, built from the
 * caller's Handler and arguments, and handing it to the singleton ThreadPoolManager through
 * addAsyncTask. No state is kept between calls and every method returns void, so nothing comes
 * back directly; any result has to travel through what the task does with the Handler.
 */
package com.evneno.skwy.my.biz;

import android.os.Handler;

import com.evneno.skwy.basedate.PageInfo;
import com.evneno.skwy.net.ThreadPoolManager;
import com.evneno.skwy.net.thread.GetBalanceThread;
import com.evneno.skwy.net.thread.GetRechargeActivityThread;
import com.evneno.skwy.net.thread.GetTransactionsThread;
import com.evneno.skwy.net.thread.RechargeCardThread;

import org.json.JSONObject;

public class MyAccountBiz implements IMyAccountBiz {

	@Override
	public void getBalance(Handler handler) {
		// A new task is made on every call, so two quick calls create two independent requests;
		// nothing here merges them.
		GetBalanceThread thread = new GetBalanceThread(handler);
		ThreadPoolManager.getInstance().addAsyncTask(thread);
	}

	@Override
	public void getTransactions(Handler handler, PageInfo pageInfo) {
		GetTransactionsThread thread = new GetTransactionsThread(handler, pageInfo);
		ThreadPoolManager.getInstance().addAsyncTask(thread);
	}

	@Override
	public void rechargeCard(Handler handler, String cardNumber, JSONObject json) {
		RechargeCardThread thread = new RechargeCardThread(handler, cardNumber, json);
		ThreadPoolManager.getInstance().addAsyncTask(thread);
	}

	@Override
	public void getRechargeActivity(Handler handler) {
		GetRechargeActivityThread thread = new GetRechargeActivityThread(handler);
		ThreadPoolManager.getInstance().addAsyncTask(thread);
	}

}

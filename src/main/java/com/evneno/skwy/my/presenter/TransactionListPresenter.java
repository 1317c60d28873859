/*
 * Loads one page of account transactions, as described by the view's page info, and hands the list
 * back to the view. loadData shows the progress dialog first, while pullToRefresh relies on the
 * view's own refresh indicator. Both calls send their results to one handler that clears progress,
 * stops the refresh, and either renders the list, starts auto-login or shows a hint.
 */
package com.evneno.skwy.my.presenter;

import android.os.Handler;
import android.os.Message;

import com.evneno.skwy.basedate.AccountTransaction;
import com.evneno.skwy.main.view.IBaseView;
import com.evneno.skwy.my.biz.MyAccountBiz;
import com.evneno.skwy.my.view.ITransactionListView;
import com.evneno.skwy.utils.ConstantUtils;
import com.ta.utdid2.android.utils.StringUtils;

import java.util.List;

/**
 * 账目明细
 */
public class TransactionListPresenter {
	/**
	 * Bound to the looper of the constructing thread, so list updates run there.
	 */
	private MyHandler handler = new MyHandler();
	private ITransactionListView iTransactionListView;
	private IBaseView iBaseView;
	private MyAccountBiz myAccountBiz;

	public TransactionListPresenter(ITransactionListView iTransactionListView, IBaseView iBaseView) {
		super();
		this.iTransactionListView = iTransactionListView;
		this.iBaseView = iBaseView;
		this.myAccountBiz = new MyAccountBiz();
	}

	/**
	 * loadData:(加载数据).
	 */
	public void loadData() {
		// The progress dialog is turned on before the request, so it must be cleared by one of the
		// handler branches.
		iBaseView.setIsRunningPD(true);
		myAccountBiz.getTransactions(handler, iTransactionListView.getPageInfo());
	}

	/**
	 * pullToRefresh:(下拉刷新).
	 */
	public void pullToRefresh() {
		// The page info is read fresh on each call.
		myAccountBiz.getTransactions(handler, iTransactionListView.getPageInfo());
	}

	@SuppressWarnings("unchecked")
	private class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// transactions loaded
			case ConstantUtils.Thread_Over:
				// Both indicators are stopped before the list is checked, so a null result still
				// clears them.
				iBaseView.setIsRunningPD(false);
				iTransactionListView.pulltoRefreshOver();
				// An empty list is still passed to the view; only null skips rendering.
				List<AccountTransaction> accountTransactions = msg.obj == null ? null : (List<AccountTransaction>) msg.obj;
				if (accountTransactions != null) {
					iTransactionListView.initTransactionsList(accountTransactions);
				} else {
					// no list: leave without checkRunning
					return;
				}
				break;
			// triggers an automatic login
			case ConstantUtils.Thread_AutoLogin:
				iBaseView.setIsRunningPD(false);
				iBaseView.startAutoLogin();
				break;
			// error message
			case ConstantUtils.Thread_hint:
				String ss = msg.obj == null ? null : msg.obj.toString();
				// A blank or "null" hint is ignored, leaving both the dialog and the refresh
				// indicator running.
				if (!StringUtils.isEmpty(ss) && !ss.equals("null")) {
					iBaseView.showMessage(ss);
					iBaseView.setIsRunningPD(false);
					iTransactionListView.pulltoRefreshOver();
				}
				break;
			default:
				break;
			}
			// Runs for every message except a null transaction list.
			iBaseView.checkRunning();
		}
	}
}

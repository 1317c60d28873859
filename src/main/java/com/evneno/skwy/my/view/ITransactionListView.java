/*
 * Transaction list screen contract, used by TransactionListPresenter for paging and results.
 */
package com.evneno.skwy.my.view;

import com.evneno.skwy.basedate.AccountTransaction;
import com.evneno.skwy.basedate.PageInfo;

import java.util.List;

/**
 * The presenter reads getPageInfo on every load.
 */
public interface ITransactionListView {
	/**
	 * getPageInfo:(获取分页信息).
	 */
	public PageInfo getPageInfo();

	/**
	 * initTransactionsList:(初始化信息).
	 * 
	 * @param accountTransactions
	 */
	public void initTransactionsList(List<AccountTransaction> accountTransactions);

	/**
	 * pulltoRefreshOver:(下拉刷新结束).
	 */
	public void pulltoRefreshOver();
}

/*
 * Feeds a list view with account transactions, one row per AccountTransaction, through the shared
 * ViewHolder helper. refreshAdapter pages data into the list given to the constructor and empties
 * it only on the first page. getView fills in type, amount and time, then picks the amount color
 * and icon from the transaction type.
 */
package com.evneno.skwy.my.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evneno.skwy.R;
import com.evneno.skwy.basedate.AccountTransaction;
import com.evneno.skwy.basedate.PageInfo;
import com.evneno.skwy.utils.ViewHolder;

import java.util.List;

/* 交易记录Adapter*/
public class MyTransactionAdapter extends BaseAdapter {

	private Context context;
	private List<AccountTransaction> accountTransactionList;

	public MyTransactionAdapter(List<AccountTransaction> accountTransactionList, Context context) {
		this.accountTransactionList = accountTransactionList;
		this.context = context;
	}

	/**
	 * Same paging rule as the course list: the first page replaces the rows, later pages append,
	 * and the view is then told to redraw.
	 */
	public void refreshAdapter(List<AccountTransaction> accountTransactionList, PageInfo pageInfo) {
		if (pageInfo.isFirstPage()) {
			this.accountTransactionList.clear();
		}
		this.accountTransactionList.addAll(accountTransactionList);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return accountTransactionList == null ? 0 : accountTransactionList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder = ViewHolder.getViewHolder(context, R.layout.listview_accounttransaction, position, convertView, parent);
		TextView txtAmount = (TextView) viewHolder.getView(R.id.txtAmount);
		ImageView imgType = (ImageView) viewHolder.getView(R.id.imgType);
		AccountTransaction mInfo = accountTransactionList.get(position);

		viewHolder.setText(R.id.txtType, "" + mInfo.getTypeDisplayName());
		viewHolder.setText(R.id.txtState, "" + mInfo.getTypeDisplayName());
		// Amounts get a ¥ prefix, so an amount of 50 shows as "¥50".
		viewHolder.setText(R.id.txtAmount, "¥" + mInfo.getAmount());
		viewHolder.setText(R.id.txtTime, "" + mInfo.getCreatedDate());
		// The two refund types share one style, the two recharge types share another, and every
		// other type falls to the last branch. Color and icon are set in all three branches, so
		// recycled rows never keep the previous style.
		if (mInfo.getType().equals(AccountTransaction.AccountTransactionType.REFUND) || mInfo.getType().equals(AccountTransaction.AccountTransactionType.REFUND_ACTIVITY)) {
			txtAmount.setTextColor(Color.parseColor("#9dc814"));
			imgType.setImageResource(R.drawable.icon_refund);
		} else if (mInfo.getType().equals(AccountTransaction.AccountTransactionType.RECHARGE) || mInfo.getType().equals(AccountTransaction.AccountTransactionType.RECHARGE_BONUS)) {
			txtAmount.setTextColor(context.getResources().getColor(R.color.btn_bg_general));
			imgType.setImageResource(R.drawable.icon_card);
		} else {
			txtAmount.setTextColor(Color.parseColor("#ed7543"));
			imgType.setImageResource(R.drawable.icon_income);
		}

		return viewHolder.getConvertView();
	}
}

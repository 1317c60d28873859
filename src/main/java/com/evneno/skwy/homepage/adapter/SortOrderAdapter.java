/*
 * Shows the sort options as rows of text with a radio button, checking the row at selectIndex and
 * marking its text as selected. Calling setSelectIndex stores a new index and redraws, so one row
 * is checked when the index is in range and none otherwise.
 */
package com.evneno.skwy.homepage.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.evneno.skwy.R;
import com.evneno.skwy.basedate.SortOrder;
import com.evneno.skwy.utils.ViewHolder;

import java.util.List;

public class SortOrderAdapter extends BaseAdapter {
	private List<SortOrder> sortOrders;
	private Context ctx;
	/**
	 * Starts at 0, so the first option shows as chosen until setSelectIndex is called.
	 */
	private int selectIndex;

	public SortOrderAdapter(Context ctx,List<SortOrder> sortOrders) {
		this.sortOrders = sortOrders;
		this.ctx = ctx;
		
	}

	public void setSelectIndex(int selectIndex) {
		this.selectIndex = selectIndex;
		this.notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return sortOrders == null ? 0 : sortOrders.size();
	}

	@Override
	public Object getItem(int position) {
		return sortOrders.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = ViewHolder.getViewHolder(ctx,
				R.layout.listview_select, position, convertView, parent);
		TextView txtItem = viewHolder.getView(R.id.txtItem);
		RadioButton rdoBtnSelect = viewHolder.getView(R.id.rdoBtnSelect);
		SortOrder sortOrder = sortOrders.get(position);
		txtItem.setText(sortOrder.getDisplayName() + "");
		// Both branches set both views because a reused row may carry the state of another
		// position.
		if (selectIndex == position) {
			rdoBtnSelect.setChecked(true);
			txtItem.setSelected(true);
		} else {
			txtItem.setSelected(false);
			rdoBtnSelect.setChecked(false);
		}
		return viewHolder.getConvertView();
	}
}

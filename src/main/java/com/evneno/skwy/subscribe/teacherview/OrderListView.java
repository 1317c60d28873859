/*
 * Sort-order picker for the teacher list. A ListView shows the labels, each row with a radio
 * button, and MySelectAdapter tracks which row is selected. Clicking a row returns the SortType at
 * the same position to ReturnSortTypeListener, and updateData moves the check mark to a given
 * SortType. SortType pairs each display label with the value string that getName looks up.
 */
package com.evneno.skwy.subscribe.teacherview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.evneno.skwy.R;
import com.evneno.skwy.common.NoFastOnItemClickListener;
import com.evneno.skwy.utils.ViewHolder;

public class OrderListView extends LinearLayout {

	private ReturnSortTypeListener returnSortTypeListener;// 返回筛选数据监听器

	/**
	 * others and othersValue are parallel, so the row at position i reports othersValue[i]; for
	 * example, row 4 gives PRICE_LOW_HIGH. OVERALL_SCORE appears in neither array, so it is never
	 * offered here.
	 */
	private String[] others = { "智能排序", "离我最近", "评价数", "教龄排序", "价格低到高", "价格高到低" };// 排序类型
	private SortType[] othersValue = { SortType.DEFAULT, SortType.DISTANCE, SortType.REVIEW_COUNT, SortType.TEACH_AGE, SortType.PRICE_LOW_HIGH, SortType.PRICE_HIGH_LOW };// 排序类型

	private Context ctx;

	public OrderListView(Context context) {
		super(context);
		ctx = context;
		init();
	}

	private void init() {
		LayoutInflater.from(ctx).inflate(R.layout.view_orderlist, this);
		ListView listView = (ListView) findViewById(R.id.selectList);
		mySelectAdapter = new MySelectAdapter(others);
		listView.setAdapter(mySelectAdapter);
		listView.setOnItemClickListener(new NoFastOnItemClickListener() {

			@Override
			public void noFastOnItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (returnSortTypeListener != null) {
					returnSortTypeListener.returnSortType(othersValue[position]);
				}
			}
		});
	}

	/**
	 * Finds the position of sortType and marks it; a type missing from othersValue, such as
	 * OVERALL_SCORE or null, leaves the previous mark in place.
	 */
	public void updateData(SortType sortType) {
		for (int i = 0; i < othersValue.length; i++) {
			if (othersValue[i].equals(sortType)) {
				mySelectAdapter.setSelectIndex(i);
			}
		}
	}

	public void setReturnSortTypeListener(ReturnSortTypeListener returnSortTypeListener) {
		this.returnSortTypeListener = returnSortTypeListener;
	}

	public interface ReturnSortTypeListener {
		public void returnSortType(SortType type);
	}

	public enum SortType {
		DEFAULT("智能排序", "DEFAULT"), // 普通排序

		DISTANCE("离我最近", "DISTANCE"), // 使用距离升序

		REVIEW_COUNT("评价数", "REVIEW_COUNT"), // 使用评价总数

		TEACH_AGE("教龄排序", "TEACH_AGE"), // 使用教龄降序

		OVERALL_SCORE("综合评分", "OVERALL_SCORE"), // 使用综合评分降序

		PRICE_HIGH_LOW("价格高到低", "PRICE_HIGH_LOW"), // 使用价格降序

		PRICE_LOW_HIGH("价格低到高", "PRICE_LOW_HIGH"); // 使用价格升序

		private String displayName;
		private String value;

		SortType(String displayName, String value) {
			this.displayName = displayName;
			this.value = value;
		}

		/**
		 * Maps a value string back to its label; for example, "TEACH_AGE" gives "教龄排序". An unknown
		 * value yields null.
		 */
		public static String getName(String value) {
			for (SortType type : SortType.values()) {
				if (type.getValue().equals(value)) {
					return type.displayName;
				}
			}
			return null;
		}

		public String getDisplayName() {
			return displayName;
		}

		public void setDisplayName(String displayName) {
			this.displayName = displayName;
		}

		public String getValue() {
			return value;
		}

		public void setValue(String value) {
			this.value = value;
		}

		/**
		 * Returns the label, so printing a SortType shows the label rather than the constant name.
		 */
		@Override
		public String toString() {
			return displayName;
		}
	}

	class MySelectAdapter extends BaseAdapter {

		private String[] items;
		/**
		 * Starts at 0, so the first row shows as selected until setSelectIndex is called.
		 */
		private int selectIndex;

		MySelectAdapter(String[] items) {
			this.items = items;
		}

		// 选择条目
		public void setSelectIndex(int i) {
			selectIndex = i;
			// Redraws the rows so that getView can move the check mark.
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return items == null ? 0 : items.length;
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

			ViewHolder viewHolder = ViewHolder.getViewHolder(ctx, R.layout.listview_select, position, convertView, parent);
			TextView txtItem = (TextView) viewHolder.getView(R.id.txtItem);
			RadioButton rdoBtnSelect = (RadioButton) viewHolder.getView(R.id.rdoBtnSelect);

			txtItem.setText(items[position] + "");
			// Both branches set the radio button and the text state, because ListView can pass in
			// a reused row view that still carries another position's state.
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

	private MySelectAdapter mySelectAdapter;
}

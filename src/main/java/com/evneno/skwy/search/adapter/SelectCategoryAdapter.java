/*
 * Lists search categories as rows and marks the row matching the current selection. The selection
 * starts as TEACHER and is changed through setSelectCategoryTypes.
 */
package com.evneno.skwy.search.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evneno.skwy.R;
import com.evneno.skwy.search.view.SelectCategoryView.CategoryType;
import com.evneno.skwy.utils.ViewHolder;

/**
 * 搜索类型
 * 
 */
public class SelectCategoryAdapter extends BaseAdapter {
	private CategoryType selectCategoryTypes = CategoryType.TEACHER;
	private CategoryType[] categoryTypes;
	private Context ctx;

	/**
	 * 构造方法
	 * 
	 * @param categoryTypes
	 * @param ctx
	 */
	public SelectCategoryAdapter(CategoryType[] categoryTypes, Context ctx) {
		this.categoryTypes = categoryTypes;
		this.ctx = ctx;
	}

	/**
	 * 设置选中的类型
	 * 
	 * @param selectCategoryTypes
	 */
	public void setSelectCategoryTypes(CategoryType selectCategoryTypes) {
		// The value must not be null, since getView calls equals on it. The redraw that follows
		// makes every visible row re-check its selected state.
		this.selectCategoryTypes = selectCategoryTypes;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return categoryTypes == null ? 0 : categoryTypes.length;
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
		ViewHolder viewHolder = ViewHolder.getViewHolder(ctx,
				R.layout.listview_selectcategory, position, convertView, parent);
		TextView txtName = viewHolder.getView(R.id.txtName);
		viewHolder.setText(R.id.txtName,
				categoryTypes[position].getDisplayName());
		// Both branches are needed because a recycled row may still carry the selected state of
		// the category it showed before.
		if (selectCategoryTypes.equals(categoryTypes[position])) {
			txtName.setSelected(true);
		} else {
			txtName.setSelected(false);
		}
		return viewHolder.getConvertView();
	}

}

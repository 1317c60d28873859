/*
 * Shows a two-level category picker: a list of parent categories beside a grid of the selected
 * parent's children. The fields fatherIndex and childIndex carry the selection between calls.
 * initFatherIndex sets them from a category id, and updateData then builds both adapters with
 * those positions preselected, so initFatherIndex must run first for a preselection to show.
 * Tapping a parent swaps the grid to that parent's children. Tapping a child marks it and hands
 * that ItemCategory to the registered listener.
 */
package com.evneno.skwy.homepage.activity;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.evneno.skwy.R;
import com.evneno.skwy.basedate.ItemCategory;
import com.evneno.skwy.common.NoFastOnItemClickListener;
import com.evneno.skwy.homepage.adapter.ChildrenCategoryAdapter;
import com.evneno.skwy.homepage.adapter.FatherCategoryAdapter;

import java.util.List;

public class ItemCategoryListView extends LinearLayout {
	private ListView teacherFatherList;
	private GridView teacherChildGridView;
	/**
	 * Both start at 0, so when no id has matched, updateData preselects the first parent and its
	 * first child.
	 */
	private int fatherIndex=0;
	private int childIndex=0;

	private Context ctx;

	public ItemCategoryListView(Context context) {
		super(context);
		this.ctx = context;
		init();
	}

	private void init() {
		LayoutInflater.from(ctx).inflate(R.layout.view_lessonselect, this);
		teacherFatherList = (ListView) findViewById(R.id.teacherFatherList);
		teacherChildGridView = (GridView) findViewById(R.id.teacherChildGridView);
		
		teacherFatherList.setOnItemClickListener(new NoFastOnItemClickListener() {
			@Override
			public void noFastOnItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The adapter here is the one installed by updateData. The new grid adapter is
				// built without a preselected position.
				FatherCategoryAdapter fatherCategoryAdapter = (FatherCategoryAdapter) teacherFatherList.getAdapter();
				fatherIndex=position;
				fatherCategoryAdapter.setSelectIndex(position);
				
				ChildrenCategoryAdapter childrenCategoryAdapter = new ChildrenCategoryAdapter(((ItemCategory) fatherCategoryAdapter.getItem(fatherIndex)).getChildren(), ctx);
				teacherChildGridView.setAdapter(childrenCategoryAdapter);
			}
		});

		teacherChildGridView.setOnItemClickListener(new NoFastOnItemClickListener() {
			@Override
			public void noFastOnItemClick(AdapterView<?> parent, View view, int position, long id) {
				childIndex=position;
				ChildrenCategoryAdapter childrenCategoryAdapter = (ChildrenCategoryAdapter) teacherChildGridView.getAdapter();
				childrenCategoryAdapter.setSelectIndex(position);
				
				// The listener is optional; without one, a tap only changes the highlight.
				if (onclickItemCategoryListener != null) {
					onclickItemCategoryListener.returnItemCategory((ItemCategory) childrenCategoryAdapter.getItem(position));
				}
			}
		});
	}

	public void updateData(List<ItemCategory> itemCategories) {
		// An empty list leaves the current adapters and selection in place.
		if (!itemCategories.isEmpty()) {
			FatherCategoryAdapter fatherCategoryAdapter = new FatherCategoryAdapter(itemCategories, ctx,fatherIndex);
			teacherFatherList.setAdapter(fatherCategoryAdapter);
			ChildrenCategoryAdapter childrenCategoryAdapter = new ChildrenCategoryAdapter(itemCategories.get(fatherIndex).getChildren(), ctx,childIndex);
			teacherChildGridView.setAdapter(childrenCategoryAdapter);
		}
	}

	/**
	 * Walks every parent's children in order and stops at the first child whose id, turned into a
	 * string, equals selectCategoryId. Example: for parents [A{a0,a1}, B{b0}] and b0's id, it sets
	 * fatherIndex 1 and childIndex 0 and returns b0. An empty id or no match returns null and
	 * keeps the old indices.
	 */
	public ItemCategory initFatherIndex(List<ItemCategory> itemCategories,String selectCategoryId) {
		if(!TextUtils.isEmpty(selectCategoryId)){
			for (int i = 0; i < itemCategories.size(); i++) {
				ItemCategory itemCategory = itemCategories.get(i);
				for(int j=0;j<itemCategory.getChildren().size();j++){
					ItemCategory category = (ItemCategory) itemCategory.getChildren().get(j);
					if(category.getId().toString().equals(selectCategoryId)){
						fatherIndex=i;
						childIndex=j;
						return category;
					}
				}
			}
		}
		return null;
	}

	private OnclickItemCategoryListener onclickItemCategoryListener;

	public void setOnclickItemCategoryListener(OnclickItemCategoryListener onclickItemCategoryListener) {
		this.onclickItemCategoryListener = onclickItemCategoryListener;
	}

	public interface OnclickItemCategoryListener {
		void returnItemCategory(ItemCategory itemCategory);
	}
}

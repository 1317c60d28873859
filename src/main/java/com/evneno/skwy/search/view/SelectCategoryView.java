/*
 * Shows a list of two search categories and reports the one the user taps. The list position
 * indexes the fixed item array, so the adapter and the click handler agree on order. A tap first
 * calls the registered listener, if any, and then tells the adapter which type is now selected.
 * CategoryType pairs each category's display text with the value string that getName looks up.
 */
package com.evneno.skwy.search.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.evneno.skwy.R;
import com.evneno.skwy.common.NoFastOnItemClickListener;
import com.evneno.skwy.search.adapter.SelectCategoryAdapter;

public class SelectCategoryView extends LinearLayout {
	/**
	 * The order here decides what each row means: position 0 is TEACHER and position 1 is LECTURE,
	 * whatever order the enum declares.
	 */
	private CategoryType[] item = {CategoryType.TEACHER, CategoryType.LECTURE};
	private ListView listView;
	private Context ctx;
	private ReturnFilterListenner returnFilterListenner;
	public SelectCategoryView(Context context) {
		super(context);
		this.ctx = context;
		init();
	}
	
	private void init() {
		LayoutInflater.from(ctx).inflate(R.layout.view_selectcategory,this);
		listView =(ListView)findViewById(R.id.listview);
		listView.setOnItemClickListener(new NoFastOnItemClickListener(){
			@Override
			public void noFastOnItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// No listener is needed: without one, the tap still updates the adapter's
				// selection.
				if(returnFilterListenner != null){
					returnFilterListenner.returnFilter(item[position]);
				}
				// The adapter is read back from the ListView because the local adapter in init is
				// not kept in a field.
				SelectCategoryAdapter adapter = (SelectCategoryAdapter) listView.getAdapter();
				adapter.setSelectCategoryTypes(item[position]);
			}
		});
		SelectCategoryAdapter adapter = new SelectCategoryAdapter(item,ctx);
		listView.setAdapter(adapter); 
	}

	public static enum CategoryType {
		LECTURE("课程","lecture"),TEACHER("老师", "teacher");
		// 成员变量
		private String displayName;
		private String value;
		// 构造方法
		private CategoryType(String displayName ,String value) {
			this.displayName = displayName;
			this.value = value;
		}
		/**
		 * 覆盖方法,以获得自定义的描述
		 *
		 * @return 描 述
		 */
		@Override
		public String toString() {
			return this.displayName;
		}
		/**
		 * 通过类型值获取类型描述
		 *
		 * @param value 类型值
		 * @return 描 述
		 */
		public static String getName(String value) {
			// Matching is case-sensitive against value, so "teacher" finds TEACHER and "Teacher"
			// finds nothing.
			for (CategoryType c : CategoryType.values()) {
				if (c.getValue().equals(value)) {
					return c.displayName;
				}
			}
			// Unknown or null input yields null, so callers must handle a missing name.
			return null;
		}
		public String getDisplayName() {
			return displayName;
		}
		/**
		 * Enum constants are shared for the whole process, so a change made here is seen by every
		 * later use of that constant.
		 */
		public void setDisplayName(String displayName) {
			this.displayName = displayName;
		}
		public String getValue() {
			return value;
		}
		public void setValue(String value) {
			this.value = value;
		}
	}
	
	public void setReturnFilterListenner(ReturnFilterListenner returnFilterListenner) {
		this.returnFilterListenner = returnFilterListenner;
	}
	
	public static interface ReturnFilterListenner{
		void returnFilter(CategoryType categoryType);
	}
}

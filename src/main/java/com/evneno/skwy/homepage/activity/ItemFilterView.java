/*
 * Shows a list of SKU property filters with a clear button and a confirm button. updateData
 * installs a FilterAdapter over the given filters. Clear empties that adapter's selections, and
 * confirm passes its selected values to the registered ReturnFilterListenner.
 */
package com.evneno.skwy.homepage.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.evneno.skwy.R;
import com.evneno.skwy.basedate.ItemSkuProperty;
import com.evneno.skwy.common.NoFastOnClickListener;
import com.evneno.skwy.homepage.adapter.FilterAdapter;

import java.util.List;

public class ItemFilterView extends LinearLayout {
	private ListView listView;

	private Context ctx;

	public ItemFilterView(Context context) {
		super(context);
		this.ctx = context;
		init();
	}

	private void init() {
		LayoutInflater.from(ctx).inflate(R.layout.view_itemfilter, this);
		listView = (ListView) findViewById(R.id.listview);
		Button btnClean = (Button) findViewById(R.id.btnClean);
		Button btnComfirm = (Button) findViewById(R.id.btnComfirm);
		btnClean.setOnClickListener(new NoFastOnClickListener() {
			@Override
			public void noFastOnClick(View v) {
				FilterAdapter filterAdapter = (FilterAdapter) listView.getAdapter();
				// No adapter exists until updateData has run, so both buttons do nothing before
				// then.
				if(filterAdapter!=null){
					filterAdapter.cleanSelectItem();
				}
			}
		});

		btnComfirm.setOnClickListener(new NoFastOnClickListener() {
			@Override
			public void noFastOnClick(View v) {
				FilterAdapter filterAdapter = (FilterAdapter) listView.getAdapter();
				// Confirm also does nothing while no listener is registered.
				if(filterAdapter!=null && returnFilterListenner!=null){
					returnFilterListenner.returnFilter(filterAdapter.getSelectItem());
				}
			}
		});
	}

	public void updateData(List<ItemSkuProperty> filters) {
		// Each call installs a new adapter, and both buttons then act on that one.
		FilterAdapter filterAdapter = new FilterAdapter(filters, ctx);
		listView.setAdapter(filterAdapter);
	}

	private ReturnFilterListenner returnFilterListenner;

	public void setReturnFilterListenner(ReturnFilterListenner returnFilterListenner) {
		this.returnFilterListenner = returnFilterListenner;
	}

	public interface ReturnFilterListenner {
		void returnFilter(List<ItemSkuProperty.PropertyValue> filters);
	}
}

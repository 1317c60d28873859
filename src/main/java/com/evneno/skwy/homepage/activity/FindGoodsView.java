/*
 * Custom LinearLayout that inflates a goods grid with a "more" row and fills the grid from a list
 * of goods, hiding itself when the list is empty.
 */
package com.evneno.skwy.homepage.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.evneno.skwy.R;
import com.evneno.skwy.basedate.Goods;
import com.evneno.skwy.common.NoFastOnClickListener;
import com.evneno.skwy.common.ScrollGridView;
import com.evneno.skwy.homepage.adapter.FindGoodsAdapter;

import java.util.List;

public class FindGoodsView extends LinearLayout{

	private ScrollGridView productGridView;
	private Context ctx;
	private LinearLayout moreLayout;
	
	public FindGoodsView(Context context) {
		super(context);
	}

	/**
	 * Inflation and view lookup happen only in this constructor, the one used when the view is
	 * created from XML.
	 */
	public FindGoodsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		ctx = context;
		
		init();
	}
	
	private void init(){
		LayoutInflater.from(ctx).inflate(R.layout.view_homepageproduct, this);
		productGridView = (ScrollGridView) findViewById(R.id.productGridView);
		moreLayout = (LinearLayout) findViewById(R.id.moreLayout);
	}
	
	public void setOnMyClickListener(NoFastOnClickListener myclick){
		moreLayout.setOnClickListener(myclick);
	}
	
	/**
	 * A null or empty list sets the whole view to GONE. Otherwise the first call creates the
	 * grid's adapter and later calls refresh that same adapter with the new list.
	 */
	public void initGoodsView(List<Goods> goodsList) {
		if (goodsList != null && goodsList.size() > 0) {
			setVisibility(VISIBLE);
			FindGoodsAdapter productAdapter;
			if (productGridView.getAdapter() == null) {
				productAdapter = null;
			} else {
				productAdapter = (FindGoodsAdapter) productGridView.getAdapter();
			}
			if (productAdapter == null) {
				productAdapter = new FindGoodsAdapter(goodsList, ctx);
				productGridView.setAdapter(productAdapter);
			} else {
				productAdapter.refreshAdapter(goodsList);
			}
		} else {
			setVisibility(GONE);
		}
	}
	

}

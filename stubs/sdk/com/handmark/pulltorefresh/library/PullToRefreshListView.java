/*
 * Stand-in for Android-PullToRefresh's PullToRefreshListView (com.handmark.pulltorefresh.library),
 * written from the app's calls: a PullToRefreshBase around a ListView, passing on the list calls
 * the app makes on it.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

public class PullToRefreshListView extends PullToRefreshBase<ListView> {

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context) {
		ListView list = new ListView(context);
		// the library's loading header sits above the rows, so rows start at position 1
		list.addHeaderView(new FrameLayout(context), null, false);
		return list;
	}

	public void setAdapter(ListAdapter adapter) {
		getRefreshableView().setAdapter(adapter);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		getRefreshableView().setOnItemClickListener(listener);
	}

	public void setOnScrollListener(AbsListView.OnScrollListener listener) {
		getRefreshableView().setOnScrollListener(listener);
	}
}

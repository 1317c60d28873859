/*
 * Stand-in for Android-PullToRefresh's PullToRefreshScrollView (com.handmark.pulltorefresh.library),
 * in the app's modified form with OnBorderListener, written from the app's calls: a
 * PullToRefreshBase around a ScrollView that reports when scrolling reaches its top or bottom.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class PullToRefreshScrollView extends PullToRefreshBase<ScrollView> {

	public interface OnBorderListener {
		void onTop();

		void onBottom();
	}

	private OnBorderListener mBorderListener;

	public PullToRefreshScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ScrollView createRefreshableView(Context context) {
		return new ScrollView(context) {
			@Override
			protected void onScrollChanged(int l, int t, int oldl, int oldt) {
				super.onScrollChanged(l, t, oldl, oldt);
				if (mBorderListener == null) {
					return;
				}
				if (!canScrollVertically(-1)) {
					mBorderListener.onTop();
				} else if (!canScrollVertically(1)) {
					mBorderListener.onBottom();
				}
			}
		};
	}

	public void setOnBorderListener(OnBorderListener listener) {
		mBorderListener = listener;
	}
}

package com.evneno.skwy.common.viewpager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evneno.skwy.R;

import java.util.ArrayList;
import java.util.List;

import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * Pager of views with its own dots (layouts view_cycle_viewpager_contet and
 * view_cycle_viewpager_indicator). When cycling, the caller passes n + 2 views for n items (a copy
 * of the last in front, of the first at the end) and the pager jumps from a copy to its original,
 * so paging never ends. With the wheel on it moves one page every setTime millis.
 */
public class CycleViewPager extends FrameLayout {
	private ViewPager viewPager;
	private LinearLayout indicatorLayout;
	private List<ImageView> indicators = new ArrayList<ImageView>();
	private List<View> views = new ArrayList<View>();
	private List<?> infos;
	private ImageCycleViewListener listener;
	private OnPageSelectedListener onPageSelectedListener;
	private boolean cycle = false;
	private boolean wheel = false;
	private int time = 5000;
	private int indicatorSelected = R.drawable.default_indexpoint_drawable;
	private int indicatorUnselected = R.drawable.banner_lunbonew_default;
	private CycleViewPagerHandler handler;

	private final Runnable wheelRunnable = new Runnable() {
		@Override
		public void run() {
			if (wheel && views.size() > 1) {
				viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % views.size(), true);
				handler.postDelayed(this, time);
			}
		}
	};

	public CycleViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		handler = new CycleViewPagerHandler(context);
		LayoutInflater.from(context).inflate(R.layout.view_cycle_viewpager_contet, this);
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		indicatorLayout = (LinearLayout) findViewById(R.id.viewPagerLayout);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				int real = realPosition(position);
				refreshIndicators(real);
				if (onPageSelectedListener != null) {
					onPageSelectedListener.onPageSelected(real);
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				if (state == ViewPager.SCROLL_STATE_DRAGGING) {
					handler.removeCallbacks(wheelRunnable);
				} else if (state == ViewPager.SCROLL_STATE_IDLE) {
					// from a copy to the page it copies
					int current = viewPager.getCurrentItem();
					if (cycle && views.size() > 2) {
						if (current == 0) {
							viewPager.setCurrentItem(views.size() - 2, false);
						} else if (current == views.size() - 1) {
							viewPager.setCurrentItem(1, false);
						}
					}
					startWheel();
				}
			}
		});
	}

	/**
	 * infos.get(i) belongs to item i and is handed to listener on a click; both may be null.
	 */
	public void setData(List<View> views, List<?> infos, ImageCycleViewListener listener) {
		this.views = views;
		this.infos = infos;
		this.listener = listener;
		indicators.clear();
		indicatorLayout.removeAllViews();
		for (int i = 0; i < itemCount(); i++) {
			ImageView dot = (ImageView) LayoutInflater.from(getContext())
					.inflate(R.layout.view_cycle_viewpager_indicator, indicatorLayout, false);
			indicatorLayout.addView(dot);
			indicators.add(dot);
		}
		viewPager.setAdapter(new ViewAdapter());
		int first = cycle && views.size() > 1 ? 1 : 0;
		viewPager.setCurrentItem(first, false);
		refreshIndicators(realPosition(first));
		startWheel();
	}

	/** Set before setData. */
	public void setCycle(boolean cycle) {
		this.cycle = cycle;
	}

	public void setWheel(boolean wheel) {
		this.wheel = wheel;
		startWheel();
	}

	public void setTime(int time) {
		this.time = time;
	}

	/** The dots sit at the right unless centred. */
	public void setIndicatorCenter() {
		indicatorLayout.setGravity(Gravity.CENTER);
	}

	public void setIndicatorGone() {
		indicatorLayout.setVisibility(View.GONE);
	}

	public void setIndicatorImage(int selectedRes, int unselectedRes) {
		indicatorSelected = selectedRes;
		indicatorUnselected = unselectedRes;
		refreshIndicators(realPosition(viewPager.getCurrentItem()));
	}

	/**
	 * Neighbouring pages show beside the current one: left and right are the space around it,
	 * pageMargin the gap between pages.
	 */
	public void setMargin(int left, int right, int pageMargin) {
		viewPager.setPadding(left, 0, right, 0);
		viewPager.setClipToPadding(false);
		viewPager.setPageMargin(pageMargin);
	}

	/** A horizontal drag on the pager does not start the parent's pull to refresh. */
	public void setNestParent(PtrFrameLayout parent) {
		parent.disableWhenHorizontalMove(true);
	}

	public void setOnPageSelectedListener(OnPageSelectedListener onPageSelectedListener) {
		this.onPageSelectedListener = onPageSelectedListener;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		startWheel();
	}

	@Override
	protected void onDetachedFromWindow() {
		handler.removeCallbacks(wheelRunnable);
		super.onDetachedFromWindow();
	}

	private void startWheel() {
		handler.removeCallbacks(wheelRunnable);
		if (wheel && views.size() > 1) {
			handler.postDelayed(wheelRunnable, time);
		}
	}

	/** Number of real items: the two copies do not count. */
	private int itemCount() {
		return cycle && views.size() > 2 ? views.size() - 2 : views.size();
	}

	private int realPosition(int page) {
		int count = itemCount();
		if (count == 0) {
			return 0;
		}
		return cycle && views.size() > 2 ? (page - 1 + count) % count : page;
	}

	private void refreshIndicators(int real) {
		for (int i = 0; i < indicators.size(); i++) {
			indicators.get(i).setImageResource(i == real ? indicatorSelected : indicatorUnselected);
		}
	}

	private class ViewAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return views.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			final View view = views.get(position);
			if (listener != null) {
				view.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						int real = realPosition(position);
						listener.onImageClick(infos != null ? infos.get(real) : null, real, view);
					}
				});
			}
			container.addView(view);
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}

	public interface ImageCycleViewListener {
		void onImageClick(Object info, int position, View imageView);
	}

	public interface OnPageSelectedListener {
		void onPageSelected(int position);
	}
}

/*
 * Shows a swipeable guide of four images with a page indicator and closes it when the start button
 * is pressed or the user drags past the last page. initGuide builds one image view per drawable up
 * front, sizes the indicator, and attaches the adapter and page listener. The adapter loads each
 * image by resource URI when its page is instantiated.
 */
package com.evneno.skwy.my.other;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.evneno.skwy.R;
import com.evneno.skwy.common.NoFastOnClickListener;
import com.evneno.skwy.common.commonview.ViewPageIndexPointView;
import com.evneno.skwy.main.BaseActivity;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

/**
 * 引导页
 *
 */
public class GuideActivity extends BaseActivity {
	private ViewPager guidePage;
	private ViewPageIndexPointView imgPointLayout;
	private Context ctx;
	private Button btnStart;
	/**
	 * Holds one view per entry of guidesId at the same index, so a page position indexes both
	 * lists directly.
	 */
	private ArrayList<ImageView> views;
	private int[] guidesId = new int[] {
			 R.drawable.guide_bg_one,R.drawable.guide_bg_two,R.drawable.guide_bg_three,R.drawable.guide_bg_four
			};
	/**
	 * False only while a drag is in progress with no settling after it; read when scrolling goes
	 * idle.
	 */
	private boolean misScrolled = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_guide);
		setStatusBarTranslucent();
		ctx = this;
		init();
		initGuide();
	}

	/**
	 * 初始化控件
	 */
	private void init() {
		guidePage = (ViewPager) findViewById(R.id.guidePage);
		imgPointLayout = (ViewPageIndexPointView) findViewById(R.id.imgPointLayout);
		btnStart = (Button) findViewById(R.id.btnStart);
		btnStart.setOnClickListener(new NoFastOnClickListener() {

			@Override
			public void noFastOnClick(View v) {
				GuideActivity.this.finish();
			}
		});
	}

	/**
	 * 初始化数据
	 */
	private void initGuide() {
		views = new ArrayList<ImageView>();
		for (int i = 0; i < guidesId.length; i++) {
			SimpleDraweeView mSimpleDraweeView = new SimpleDraweeView(ctx);
			views.add(mSimpleDraweeView);
		}
		imgPointLayout.setSize(guidesId.length);
		MyAdapter myAdapter = new MyAdapter();
		guidePage.setAdapter(myAdapter);
		guidePage.setOnPageChangeListener(new ImagePageChangeListener());
	}

	/**
	 * ViewPager适配器
	 * 
	 */
	public class MyAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return views == null ? 0 : views.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(final ViewGroup container, final int position) {
			SimpleDraweeView simpleDraweeView = (SimpleDraweeView)views.get(position);
			simpleDraweeView.setImageURI(Uri.parse("res:///" + guidesId[position]));
			container.addView(simpleDraweeView);
			return views.get(position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// The view is detached but stays in views, so the same instance is reused when the
			// page comes back.
			container.removeView(views.get(position));
		}

	}

	/**
	 * 切换页面后改变提示，按下离开改变状态，停止改变状态
	 * 
	 */
	private class ImagePageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrolled(int position, float positionOffset,int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int arg0) {
			// With as many pages as guide images, the modulo leaves the index unchanged, for
			// example 3 % 4 = 3.
			imgPointLayout.setIndicator(arg0 % guidesId.length);
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
			// 0, 1 and 2 are ViewPager's idle, dragging and settling states. On the last page, a
			// drag that cannot move goes from 1 to 0 with no settling, so misScrolled is still
			// false and the guide closes. A drag onto the last page passes through 2, which resets
			// the flag and keeps the guide open.
			switch (arg0)
			{
			case 0:
				if (guidePage.getCurrentItem() == (guidePage.getAdapter().getCount() - 1) && !misScrolled) {
					GuideActivity.this.finish();
				}
				misScrolled = true;
				break;
			case 1:
				misScrolled = false;
				break;
			case 2:
				misScrolled = true;
				break;
			}
		}
	}
}

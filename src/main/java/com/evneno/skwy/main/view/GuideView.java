/*
 * Presents guide images in a ViewPager with page-indicator dots and ends the guide through a
 * RunCallback. The guide ends either from the start button or from dragging onward on the last
 * page. init inflates the layout and wires the button, then initGuide builds one SimpleDraweeView
 * per drawable id, sizes the indicator and attaches the adapter and page listener. The adapter
 * reuses those views and loads each page's image when the page is instantiated.
 */
package com.evneno.skwy.main.view;

import android.content.Context;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evneno.skwy.R;
import com.evneno.skwy.common.NoFastOnClickListener;
import com.evneno.skwy.common.commonview.ViewPageIndexPointView;
import com.evneno.skwy.main.biz.RunCallback;

import java.util.ArrayList;

public class GuideView extends RelativeLayout {

	private ViewPager guidePage;
	private ViewPageIndexPointView imgPointLayout;
	private Button btnStart;
	private ArrayList<ImageView> views;
	/**
	 * Page order follows this array, and its length sets the number of views and indicator dots.
	 */
	private int[] guidesId = {R.drawable.guide_bg_one,R.drawable.guide_bg_two,R.drawable.guide_bg_three,R.drawable.guide_bg_four};
	private Context ctx;
	private RunCallback runCallback;

	public GuideView(Context context) {
		super(context);
		ctx = context;
		init();
	}

	public GuideView(Context context, AttributeSet attrs){
		super(context,attrs);
		ctx = context;
		init();
	}

	public void setViewCallBack(RunCallback runCallback){
		this.runCallback = runCallback;
	}

	private void init(){
		LayoutInflater.from(ctx).inflate(R.layout.view_guide, this);
		guidePage = (ViewPager) findViewById(R.id.guidePage);
		imgPointLayout = (ViewPageIndexPointView) findViewById(R.id.imgPointLayout);
		btnStart = (Button) findViewById(R.id.btnStart);
		btnStart.setOnClickListener(new NoFastOnClickListener() {
			
			@Override
			public void noFastOnClick(View v) {
				if (runCallback != null) {
					runCallback.callBack();
				}
				
			}
		});
		initGuide();
	}
	private void initGuide(){
		// Views are made once and kept here, so an index selects both a view and its drawable id.
		views=new ArrayList<ImageView>();
		for (int i = 0; i < guidesId.length; i++) {
			com.facebook.drawee.view.SimpleDraweeView mSimpleDraweeView = new com.facebook.drawee.view.SimpleDraweeView(ctx);
			views.add(mSimpleDraweeView);
		}

		imgPointLayout.setSize(guidesId.length);
		MyAdapter myAdapter=new MyAdapter();
		guidePage.setAdapter(myAdapter);
		guidePage.setOnPageChangeListener(new ImagePageChangeListener());
	}
	public class MyAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return views==null?0:views.size();
		}
		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// Each page's key object is its own view, so an identity comparison is enough.
			return arg0 == arg1;
		}
		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			com.facebook.drawee.view.SimpleDraweeView simpleDraweeView = (com.facebook.drawee.view.SimpleDraweeView) views.get(position);
			simpleDraweeView.setImageURI(Uri.parse("res:///" + guidesId[position]));
			container.addView(simpleDraweeView);
			return views.get(position);
		}
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(views.get(position));
		}

	}
	private class ImagePageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
		}
		/**
		 * Becomes false when a drag starts and true again if the pager settles, so an idle state
		 * that still sees false means the drag did not move the pager.
		 */
		private boolean misScrolled = true;
		@Override
		public void onPageScrollStateChanged(int state) {
			switch (state) {
			// Example: on the last page a normal swipe goes dragging, settling, idle and does not
			// fire; a drag the pager cannot follow goes dragging, idle and fires the callback.
			case ViewPager.SCROLL_STATE_IDLE:
				// 在最后一页继续向后拖动时回调
				if ((guidePage.getCurrentItem() == guidePage.getAdapter().getCount() -1) && !misScrolled){
					runCallback.callBack();
				}
				misScrolled = true;
				break;
			case ViewPager.SCROLL_STATE_DRAGGING:
				misScrolled = false;
				break;
			case ViewPager.SCROLL_STATE_SETTLING:
				misScrolled=true;
				break;
			default:
				break;
			}
		}
		@Override
		public void onPageSelected(int arg0) {
			// With one view per id, the page index is already within the dot range, so the modulo
			// leaves it unchanged.
			imgPointLayout.setIndicator(arg0 % guidesId.length);
		}
	}



}

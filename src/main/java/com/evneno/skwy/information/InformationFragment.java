/*
 * Shows a news screen: a banner carousel above a paged news list, inside a pull-to-refresh scroll
 * view. Loads run on plain background threads that parse JSON replies into shared fields: the news
 * list, the banner list, the page number, the last-page flag and a hint string. Each thread then
 * messages the main-thread handler, which builds or refreshes the pager and the list and ends the
 * refresh spinner. The first-page request fills both banners and news, while pulling up or
 * reaching the bottom asks for the next page and appends to the same list. A timer sends a message
 * every five seconds to step the carousel forward until the fragment is destroyed.
 */
package com.evneno.skwy.information;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.evneno.skwy.R;
import com.evneno.skwy.basedate.Banner;
import com.evneno.skwy.basedate.NewsFeed;
import com.evneno.skwy.basedate.UserInfo;
import com.evneno.skwy.common.AdjustableImageView;
import com.evneno.skwy.common.NoFastOnClickListener;
import com.evneno.skwy.common.NoFastOnItemClickListener;
import com.evneno.skwy.common.ScrollListView;
import com.evneno.skwy.common.ScrollViewPager;
import com.evneno.skwy.net.HttpUtil;
import com.evneno.skwy.utils.ConstantUtils;
import com.evneno.skwy.utils.DimenUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ta.utdid2.android.utils.StringUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

public class InformationFragment extends Fragment{
	
	private Context ctx = null;
	private View view = null;
	private ScrollViewPager viewPager;
	private ScrollListView informationListView;
	private PullToRefreshScrollView refreshScroll;
	private ImageView imgBanner; 
	
	private InformationListViewAdapter informationListViewAdapter;

	
	private MyHandler myHandler;
	/**
	 * Banner index of the selected pager page, that is the endless position modulo length.
	 */
	private int viewpageIndex = 0 ;																//当前页标 
	private ImageView[] tips;																	//小圆点图片的集合
	/**
	 * Two rows of banner views, one view per banner in each row; the pager picks a row by
	 * (position / length) % 2, so one banner can be live at two positions at once.
	 */
	private View[][] mViews;
	private int length;																	//有多少个切换页面
	private Timer mTimer;																		//定时器，控制viewpager的自动切换
	private ArrayList<NewsFeed> newsFeedList;													//资讯列表list
	/**
	 * Set from the reply's last flag by either loader; when true, pulling up only ends the spinner
	 * and sends no request.
	 */
	private boolean isLast = false;
	/**
	 * Page the next-page loader asks for; raised before a load starts, lowered again if that load
	 * fails, and reset to 1 by pull-down.
	 */
	private int page = 1;																		//页数
	

	private ArrayList<Banner> bannerList;
	/**
	 * Written by the loader threads and read by the handler when the hint message arrives.
	 */
	private String strHint;																//提示信息
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		view = (View) inflater.inflate(R.layout.fragment_information, container, false);
		ctx = getActivity();
		// Created here on the main thread, so the no-argument constructor binds it to the main
		// looper, where every view update from the loaders happens.
		myHandler = new MyHandler();
		
		init();
		
		// 加载数据
		loadData();
		
		return view;
	}
	
	private void init() {
		viewPager = (ScrollViewPager) view.findViewById(R.id.vwpImage);
		imgBanner = (ImageView) view.findViewById(R.id.imgBanner);
		informationListView = (ScrollListView) view.findViewById(R.id.informationListView);
		refreshScroll = (PullToRefreshScrollView)view.findViewById(R.id.refreshScroll);
		refreshScroll.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// Reset before the thread starts, so the first-page loader sees page 1 and clears
				// the old lists instead of appending to them.
				page = 1;
				new Thread(new getNewsFeedFirstThread()).start();
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				if(isLast){
					// No request is made past the last page; the handler ends the spinner and
					// tells the user there is nothing more.
					myHandler.sendMessage(myHandler.obtainMessage(ConstantUtils.ComputeScroll, null));
				}else{
					// Raised before the thread reads it, so the request asks for the following
					// page.
					page++;
					new Thread(new getNewsFeedForPageThread()).start();
				}				
			}
		});
		
		refreshScroll.setOnBorderListener(new PullToRefreshScrollView.OnBorderListener() {
			@Override
			public void onTop() {
			}
			@Override
			public void onBottom() {
				// Reaching the bottom loads the next page automatically unless a refresh is still
				// running; a pull-from-end refresh is then started, which calls
				// onPullUpToRefresh.
				if(!isLast && !refreshScroll.isRefreshing()){
					refreshScroll.setCurrentMode(PullToRefreshBase.Mode.PULL_FROM_END);
					refreshScroll.setRefreshing(true);
				}
			}
		});

		
		// 不自动获取焦点
		viewPager.setFocusable(true);
		viewPager.setFocusableInTouchMode(true);
		viewPager.requestFocus();

	}
	
	
	/**
	 * 加载数据
	 */
	private void loadData() {
		// Fetches page one of the news plus the banners; the list and pager are built when its
		// result message reaches the handler.
		new Thread(new getNewsFeedFirstThread()).start();
	}
	
	/**
	 * 初始化ListView
	 */
	private void initListView(){
		// The adapter wraps the same list object the loaders add to, so later loads only need
		// notifyDataSetChanged.
		informationListViewAdapter = new InformationListViewAdapter(ctx, newsFeedList);
		informationListView.setAdapter(informationListViewAdapter);
		informationListView.setOnItemClickListener(new NoFastOnItemClickListener() {
			
			@Override
			public void noFastOnItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// The clicked position is used directly as an index into the news list.
				NewsFeed newsFeed = newsFeedList.get(arg2);
				Intent intent=new Intent(ctx,InformationDetialActivity.class);
				intent.putExtra("url", newsFeed.getUrl());
				intent.putExtra("img", newsFeed.getImageUrl());
				// Falls back to a fixed text when the item has no short description.
				intent.putExtra("description", TextUtils.isEmpty(newsFeed.getShortDesc()) ? "尚课无忧" : newsFeed.getShortDesc());
				intent.putExtra("title", newsFeed.getTitle());
				startActivity(intent);
			}
		});
	}
	
	/**
	 * 初始化viewpage
	 */
	private void initViewPager(){
		// With no banners nothing is built, and the pager keeps what it shows.
		if(bannerList==null||bannerList.size()==0){
			return;
		}
		// The screen width in pixels sizes the single-banner image.
		DisplayMetrics dm = new DisplayMetrics();   
		((Activity) ctx).getWindowManager().getDefaultDisplay().getMetrics(dm); 
		int screenWidth = dm.widthPixels;   
		
		length = bannerList.size();
		ViewGroup group = (ViewGroup) view.findViewById(R.id.imgPointLayout);
		// Old dots are removed first, because this runs after every first-page load and would
		// otherwise stack a new set onto the old one.
		group.removeAllViews();
		tips = new ImageView[length];
		// A single banner is shown as a plain image with no dots or carousel; two or more go into
		// the looping pager.
		if(length == 1){
			group.setVisibility(View.GONE);
			imgBanner.setVisibility(View.VISIBLE);
			ViewGroup.LayoutParams lp = imgBanner.getLayoutParams();
			lp.width = screenWidth;
			lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			imgBanner.setLayoutParams(lp);
			imgBanner.setMaxWidth(screenWidth);
			// Width is fixed to the screen and height follows the image, capped at twice the
			// width; on a 1080 pixel wide screen the cap is 2160.
			imgBanner.setMaxHeight(2*screenWidth);
			ImageLoader.getInstance().displayImage(HttpUtil.getImageUrl(bannerList.get(0).getImageUrl()), imgBanner);
			imgBanner.setOnClickListener(new NoFastOnClickListener() {
				@Override
				public void noFastOnClick(View v) {
					Intent intent=new Intent(ctx,InformationDetialActivity.class);
					intent.putExtra("url", bannerList.get(0).getUrl());
					intent.putExtra("img", bannerList.get(0).getImageUrl());
					intent.putExtra("title", bannerList.get(0).getTitle());
					intent.putExtra("description", TextUtils.isEmpty(bannerList.get(0).getShortDesc()) ? "尚课无忧" : bannerList.get(0).getShortDesc());
					startActivity(intent);
				}
			});
		}else{
			imgBanner.setVisibility(View.GONE);
			group.setVisibility(View.VISIBLE);
			for (int i = 0; i < tips.length; i++) {
				ImageView imageView = new ImageView(ctx);
				imageView.setScaleType(ImageView.ScaleType.FIT_XY);
				LinearLayout linerLayout = new LinearLayout(ctx);
				// Each dot is 10 dp square inside its own LinearLayout with 5 pixel side margins,
				// and the first dot starts as selected.
				LinearLayout.LayoutParams linerLayoutParames = new LinearLayout.LayoutParams(DimenUtils.dip2px(ctx, 10),
						DimenUtils.dip2px(ctx, 10), 1);
				linerLayoutParames.leftMargin = 5;
				linerLayoutParames.rightMargin = 5;
				linerLayout.addView(imageView, linerLayoutParames);
				tips[i] = imageView;
				if (i == 0) {
					tips[i].setBackgroundResource(R.drawable.banner_lunbo_selected);
				} else {
					tips[i].setBackgroundResource(R.drawable.banner_lunbo_default);
				}
				group.addView(linerLayout);// 添加对应的小圆点
			}
			
			// Every banner view is inflated twice, giving 2 × length views in all, and each loads
			// its image once here.
			mViews = new View[2][];
			mViews[0] = new View[length];
			mViews[1] = new View[length];
			for (int i = 0; i < mViews.length; i++) {
				for (int j = 0; j < mViews[i].length; j++) {
					View view = LayoutInflater.from(ctx).inflate(R.layout.view_information, null);
					AdjustableImageView imageView = (AdjustableImageView) view.findViewById(R.id.imgTitle);
					ImageLoader.getInstance().displayImage(HttpUtil.imgHost + bannerList.get(j).getImageUrl(), imageView);
					mViews[i][j] = view;
				}
			}
			MyAdapter myAdapter = new MyAdapter();
			viewPager.setAdapter(myAdapter);
			viewPager.setOnPageChangeListener(new ImagePageChangeListener());
			// The adapter reports Integer.MAX_VALUE pages, so starting far from zero lets the user
			// swipe backwards as well; with 3 banners the start is item 149, which maps to banner
			// 149 % 3 = 2.
			viewPager.setCurrentItem(length*50-1);
			
			// 开启定时器
			if(mTimer == null){
				// Only one timer is ever made, so repeated refreshes add no extra auto-scroll
				// tasks; it first fires after 5 seconds, then every 5 seconds on its own thread,
				// and only sends a message to the handler.
				mTimer = new Timer();
				mTimer.schedule(new TimerTask() {
					@Override
					public void run() {
						myHandler.sendEmptyMessage(ConstantUtils.AUTOROLL);
					}
				}, 5000, 5000);
			}
		}
	}
	
	@Override
	public void onDestroy() {
		if (mTimer != null) {
			// Stops the auto-scroll messages once the fragment is destroyed.
			mTimer.cancel();
		}
		super.onDestroy();
	}

	/**
	 * 设置选中的图片
	 */
	private void setImageBackground(int selectItemsIndex) {
		// Exactly one dot gets the selected drawable; an index outside 0..length-1 leaves every
		// dot on the default one.
		for (int i = 0; i < tips.length; i++) {
			if (i == selectItemsIndex) {
				tips[i].setBackgroundResource(R.drawable.banner_lunbo_selected);
			} else {
				tips[i].setBackgroundResource(R.drawable.banner_lunbo_default);
			}
		}
	}
	
	
	/**
	 * 广告栏点击事件
	 */
	class MyOnClickListener extends NoFastOnClickListener {
		/**
		 * Index into bannerList of the banner this view opens.
		 */
		private int position;

		public MyOnClickListener(int position) {
			this.position = position;
		}
		@Override
		public void noFastOnClick(View v) {
			Banner banner = bannerList.get(position);
			// Banners whose URL is empty or the literal text null open nothing.
			if(!TextUtils.isEmpty(banner.getUrl()) &&!banner.getUrl().equals("null")){
				Intent intent =new Intent(ctx,InformationDetialActivity.class);
				intent.putExtra("url", banner.getUrl());
				intent.putExtra("img", banner.getImageUrl());
				intent.putExtra("description", TextUtils.isEmpty(banner.getShortDesc()) ? "尚课无忧" : banner.getShortDesc());
				intent.putExtra("title", banner.getTitle());
				startActivity(intent);
			}
		}
	}

	public class MyAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			// An effectively endless page count makes the carousel loop; the real content repeats
			// every length positions.
			return Integer.MAX_VALUE;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		/**
		 * Removes the view at the same row and column that instantiateItem chose; with 3 banners,
		 * position 149 maps to row (149 / 3) % 2 = 1 and column 149 % 3 = 2.
		 */
		@Override
		public void destroyItem(View container, int position, Object object) {
			// 当只有一张图片的时候
			if(length==1){
				((ViewPager) container).removeView(mViews[(position / length) % 2][0]);
			}else{
				((ViewPager) container).removeView(mViews[(position / length) % 2][position % length]);
			}
		}

		@Override
		public Object instantiateItem(View container, int position) {
			View view = new View(ctx);
			// 当只有一张图片的时候
			if(length==1){
				view = mViews[(position / length) % 2][0];
				view.setOnClickListener(new MyOnClickListener((position / length) % 2));
			}else{
				((ViewPager) container).addView(mViews[(position / length) % 2][position % length], 0);
				view = mViews[(position / length) % 2][position % length];
				// The click target is the banner index, not the pager position.
				view.setOnClickListener(new MyOnClickListener(position % length));
			}
			return view;
		}

	}

	/**
	 * 页卡切换监听
	 */
	private class ImagePageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageSelected(int index) {
			// Turns the endless position back into a banner index and moves the dot there;
			// position 151 with 3 banners gives 1.
			viewpageIndex = index % length;
			setImageBackground(index % length);
		}
	}
	
	class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case ConstantUtils.Thread_hint:
				// The hint is skipped when empty or the literal text null; either way a running
				// refresh is ended, so the spinner does not stay on.
				if(!StringUtils.isEmpty(strHint) && !strHint.equals("null")){
					Toast.makeText(ctx, strHint, Toast.LENGTH_SHORT).show();
				}
				if(refreshScroll.isRefreshing()){
					refreshScroll.onRefreshComplete();
				}			
				break;
			case ConstantUtils.AUTOROLL: // 自动跳转
				int index = viewPager.getCurrentItem();
				// Steps one page forward without animation; with endless pages there is always a
				// next one.
				viewPager.setCurrentItem(index + 1, false);

				break;

			// The first-page result builds the list the first time and after that only refreshes
			// it. Each result brings the banners anew, so the pager is built from them every time.
			case ConstantUtils.Thread_GetStudentHomeData:
				initViewPager();
				if(informationListViewAdapter == null){
					initListView();
				}else{
					informationListViewAdapter.notifyDataSetChanged();
				}
				if(refreshScroll.isRefreshing()){
					refreshScroll.onRefreshComplete();
				}
				break;
				
			case ConstantUtils.ComputeScroll:
				if(refreshScroll.isRefreshing()){
					refreshScroll.onRefreshComplete();
					// The toast only appears if a pull-up refresh is actually running.
					Toast.makeText(ctx, "没有更多了", Toast.LENGTH_SHORT).show();
				}				
				break;
			
			case ConstantUtils.Thread_getNewsfeed:
				// A next-page result touches only the list, not the banners.
				if(informationListViewAdapter == null){
					initListView();
				}else{
					informationListViewAdapter.notifyDataSetChanged();
				}
				if(refreshScroll.isRefreshing()){
					refreshScroll.onRefreshComplete();
				}
				break;
			}
		}
	}
	
	// 网络：加载下一页
		class getNewsFeedForPageThread implements Runnable {
	
			@Override
			public void run() {
				// Records whether the page reached the list; an error status, a null reply or an
				// exception all count as a failed load.
				boolean loaded = false;
				try {
					// Uses the current city's code and the page number raised by the pull-up
					// handler; page 3 ends the path with ?page=3.
					String path = HttpUtil.Host + "/api/v1/student/pub/news_feed/city/" + UserInfo.getInstance().getCity().getCode()+"?page=" +page;
					String jsonString = HttpUtil.getRequest(path);
					if (jsonString == null) 
						return;
					// Cleared once a reply arrives, so an older hint is not shown again after this
					// load.
					strHint=null;
					Gson gson=new Gson();
					
					JSONObject jsonObject = new JSONObject(jsonString);
					int status = jsonObject.getInt("status");
					if(status == 0){
						jsonObject = jsonObject.getJSONObject("data");
						// Stored before the items are added, so the next pull-up already knows
						// whether more pages exist.
						isLast = jsonObject.getBoolean("last");
						String destr = jsonObject.getString("content");
						Type types = new TypeToken<ArrayList<NewsFeed>>() {}.getType();
						ArrayList<NewsFeed> nList  =gson.fromJson(destr, types);						
						// Appends on the UI thread to the list built by the first-page load. If that
						// list is still null, the exception lands in the generic catch and shows the
						// server-error hint.
						final ArrayList<NewsFeed> target = newsFeedList;
						final ArrayList<NewsFeed> added = nList;
						if (target == null) {
							throw new NullPointerException();
						}
						// The append runs on the main thread and is queued before the result
						// message, so the handler sees the new items when it refreshes the list.
						myHandler.post(new Runnable() {
							@Override
							public void run() {
								target.addAll(added);
							}
						});
						loaded = true;
						myHandler.sendMessage(myHandler.obtainMessage(ConstantUtils.Thread_getNewsfeed, jsonString));
					}else{
						// A non-zero status carries the server's message, which is shown as the
						// hint.
						strHint = jsonObject.getString("message");
					}
					
				} catch (ConnectTimeoutException e) {
					// Connection timeouts get their own hint; every other failure, a parse error
					// included, gets the server-error hint.
					strHint = getResources().getString(R.string.hint_http_timeout);
				} catch (Exception e) {
					strHint = getResources().getString(R.string.hint_server_error) + "1";
				}finally{
					// Sent in every case, even on the early return for a null response. In that
					// case strHint keeps its earlier value. Message 2000 shows the hint and ends
					// the pull-to-refresh spinner.
					// A page that did not load is asked for again on the next pull.
					if (!loaded) {
						page--;
					}
					myHandler.sendMessage(myHandler.obtainMessage(ConstantUtils.Thread_hint, null));
				}
		}
		}
		
		// 网络：获取从第一页开始的新闻推荐
			class getNewsFeedFirstThread implements Runnable {
	
			@Override
			public void run() {
				try {
					// Asks for the fixed first page of the city's feed, whose reply holds both the
					// news page and the banner list.
					String path = HttpUtil.Host + "/api/v1/student/pub/news_feed/city/" + UserInfo.getInstance().getCity().getCode()+"/first_page";
					String jsonString = HttpUtil.getRequest(path);
					if (jsonString == null) 
						return;
					strHint=null;
					Gson gson=new Gson();
					
					JSONObject jsonObject = new JSONObject(jsonString);
					int status = jsonObject.getInt("status");
					if(status == 0){
						jsonObject = jsonObject.getJSONObject("data");
						JSONObject jsonObjectNews = jsonObject.getJSONObject("news_feed");
						// The reply's data.news_feed holds last and content, while
						// data.news_banner holds the banner array.
						isLast = jsonObjectNews.getBoolean("last");
						String destr = jsonObjectNews.getString("content");
						Type types = new TypeToken<ArrayList<NewsFeed>>() {}.getType();
						ArrayList<NewsFeed> list =gson.fromJson(destr, types);						
						// The list object is created once and then kept, because the adapter keeps
						// a reference to it.
						if (newsFeedList == null) {
							newsFeedList = new ArrayList<NewsFeed>();
						}
						// Captured now, so the clear on the main thread follows the page value at
						// reply time, not a later change by a pull-up.
						final boolean reset = page == 1;
						final ArrayList<NewsFeed> news = list;
						// Queued before the result message, so the list is already filled when the
						// handler builds or refreshes the adapter.
						myHandler.post(new Runnable() {
							@Override
							public void run() {
								if (reset) {
									newsFeedList.clear();
								}
								newsFeedList.addAll(news);
							}
						});
						
						destr = jsonObject.getString("news_banner");
						types = new TypeToken<ArrayList<Banner>>() {}.getType();
						ArrayList<Banner> list2 =gson.fromJson(destr, types);
						
						if (bannerList == null) {
							bannerList = new ArrayList<Banner>();
						}
						// On page 1 the banners are replaced rather than added to.
						if (page == 1) {
							bannerList.clear();
						}
						bannerList.addAll(list2);
						
						// Tells the handler to rebuild the pager and to build or refresh the list.
						myHandler.sendMessage(myHandler.obtainMessage(ConstantUtils.Thread_GetStudentHomeData, jsonString));
					}else{
						strHint = jsonObject.getString("message");
					}
					
				} catch (ConnectTimeoutException e) {
					strHint = getResources().getString(R.string.hint_http_timeout);
				} catch (Exception e) {
					strHint = getResources().getString(R.string.hint_server_error) + "1";
				}finally{
					// Sent after success, failure or an early return, to show any hint and end the
					// refresh.
					myHandler.sendMessage(myHandler.obtainMessage(ConstantUtils.Thread_hint, null));
				}
		}
		}
			
}

/*
 * Drives the home page. It loads banners and category topics for the view's city, either from the
 * server or from a JSON string cached in "userInfo" under "homepageCache", and it logs into the
 * chat system before opening the chat view. Both the server reply and the cache are JSON strings,
 * parsed by analyzeData into a HomeDataFacade whose five lists go to the view. loginHuanxin starts
 * two requests at once, a chat login and a customer-service lookup for the city and group. Each
 * raises the threaded progress flag, and a success callback opens the chat view only when
 * isRunningPD reports false after checkRunning.
 */
package com.evneno.skwy.homepage.presenter;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.evneno.skwy.basedate.Banner;
import com.evneno.skwy.basedate.CategoryTopic;
import com.evneno.skwy.homepage.bean.HomeDataFacade;
import com.evneno.skwy.homepage.biz.HomepageBiz;
import com.evneno.skwy.homepage.view.IHomepageView;
import com.evneno.skwy.im.ImCollation;
import com.evneno.skwy.im.listener.LinkListener;
import com.evneno.skwy.main.MyApplication;
import com.evneno.skwy.main.view.IBaseView;
import com.evneno.skwy.utils.ConstantUtils;
import com.evneno.skwy.utils.GsonUtils;
import com.ta.utdid2.android.utils.StringUtils;

import java.util.List;

public class HomepagePresenter {

	private HomepageBiz homepageBiz;
	private IHomepageView iHomepageView;
	private MyHandler handler;
	private IBaseView iBaseView;

	public HomepagePresenter(IHomepageView iHomepageView, IBaseView iBaseView) {
		handler = new MyHandler();
		homepageBiz = new HomepageBiz();
		this.iHomepageView = iHomepageView;
		this.iBaseView = iBaseView;
	}

	/** 获取状态栏等数据 */
	public void loadHomePageData() {
		// The reply comes back as Thread_GetStudentHomeData carrying the raw JSON string, which
		// the Handler passes to analyzeData.
		homepageBiz.getHomepageInfo(handler, iHomepageView.getCityCode());
	}
	
	public void loadCache() {
		getHomeCache();
	}

	/**
	 * 登录环信聊天系统
	 */
	public void loginHuanxin(String group) {
		// The flag is set before each of the two requests; each success callback clears it before
		// deciding whether to open the chat view.
		iBaseView.setIsRunningPDThread(true);
		ImCollation.getInstance().loginIm(new LinkListener() {

			@Override
			public void onSuccess() {
				iBaseView.setIsRunningPDThread(false);
				iBaseView.checkRunning();
				if (!iBaseView.isRunningPD()) {
					iHomepageView.openChatView();
				}
			}

			@Override
			public void onError(String message) {
				// Routing the error through the Handler shows it on the Handler's thread through
				// the Thread_hint case, not on the callback's thread.
				handler.sendMessage(handler.obtainMessage(
						ConstantUtils.Thread_hint, message));
				// This clears the plain progress flag, not the threaded one set before the
				// request.
				iBaseView.setIsRunningPD(false);
				iBaseView.checkRunning();
			}
		});

		iBaseView.setIsRunningPDThread(true);
		ImCollation.getInstance().getCustomerServer(
				iHomepageView.getCityCode(),group,
				new LinkListener() {
					@Override
					public void onSuccess() {
						iBaseView.setIsRunningPDThread(false);
						iBaseView.checkRunning();
						if (!iBaseView.isRunningPD()) {
							iHomepageView.openChatView();
						}
					}

					@Override
					public void onError(String message) {
						handler.sendMessage(handler.obtainMessage(
								ConstantUtils.Thread_hint, message));
						iBaseView.setIsRunningPD(false);
						iBaseView.checkRunning();
					}
				});
	}
	
	private void getHomeCache() {
		Context ctx = MyApplication.getContextObject();
		// Without an application context, the cache is skipped and the view is left unchanged.
		if(ctx != null) {
			SharedPreferences sPref = ctx.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
			String jsongCache = sPref.getString("homepageCache", null);
			if(!TextUtils.isEmpty(jsongCache)) {
				// Cached and network data go through the same parser, so the view is filled the
				// same way in both cases.
				analyzeData(jsongCache);
				iHomepageView.pulltorefreshOver();
			}
		}
	}

	/**
	 * 解析数据
	 */
	private void analyzeData(String jsongString) {
		// Each list is passed to the view as the parser produced it, with no null or empty checks
		// here.
		HomeDataFacade homeDataFacade = GsonUtils.fromJson(jsongString,
				HomeDataFacade.class);

		// 轮播图
		List<Banner> bannerList = homeDataFacade.getBanner();
		iHomepageView.initBanner(bannerList);

		// 分类轮播图
		List<Banner> bannerCategoryList = homeDataFacade.getBanner_category();
		iHomepageView.initBannerCategory(bannerCategoryList);

		// 运营位轮播图(首屏)
		List<Banner> bannerOperationFirstList = homeDataFacade
				.getBanner_operation_first();
		iHomepageView.initBannerOperationFirst(bannerOperationFirstList);

		// 运营位轮播图
		List<Banner> bannerOperationList = homeDataFacade
				.getBanner_operation();
		iHomepageView.initBannerOperation(bannerOperationList);

		// 分类主题
		List<CategoryTopic> categoryTopicList = homeDataFacade
				.getCategoryTopics();
		iHomepageView.initCategoryTopicsList(categoryTopicList);
	}

	private class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case ConstantUtils.Thread_GetStudentHomeData:
				iBaseView.setIsRunningPD(false);
				// A reply without an object returns early, skipping pulltorefreshOver and
				// checkRunning.
				if (msg.obj == null) {
					return;
				}
				analyzeData(msg.obj.toString());
				
				iHomepageView.pulltorefreshOver();
				break;
			case ConstantUtils.Thread_hint:
				// A null hint also returns early; any non-null hint ends the refresh, but only a
				// non-empty one that is not "null" clears progress and is shown.
				if (msg.obj == null) {
					return;
				}
				
				String message = msg.obj.toString();
				if (!StringUtils.isEmpty(message)&& !message.equals("null")) {
					iBaseView.setIsRunningPD(false);
					iBaseView.showMessage(message);
				}
				iHomepageView.pulltorefreshOver();
				break;
			}
			iBaseView.checkRunning();
		}
	}
}

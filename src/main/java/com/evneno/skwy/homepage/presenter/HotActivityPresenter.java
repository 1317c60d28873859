/*
 * Loads the hot activity list for the view's city, paged and filtered by the view's JSON filter,
 * and separately loads the activity categories. Two message codes tell the replies apart:
 * Thread_GetActivity carries a List of Activity, and Thread_Over carries an ItemCategoryFacade.
 * Each reply clears the threaded progress flag set when its request started. pullToRefresh repeats
 * the list request without raising that flag, relying on the refresh widget instead.
 */
package com.evneno.skwy.homepage.presenter;

import android.os.Handler;
import android.os.Message;

import com.evneno.skwy.basedate.Activity;
import com.evneno.skwy.homepage.biz.HotActivityBiz;
import com.evneno.skwy.homepage.view.IHotActivityView;
import com.evneno.skwy.main.view.IBaseView;
import com.evneno.skwy.net.facade.ItemCategoryFacade;
import com.evneno.skwy.utils.ConstantUtils;
import com.ta.utdid2.android.utils.StringUtils;

import java.util.List;

public class HotActivityPresenter {
	private IHotActivityView iHotActivityView;
	private IBaseView iBaseView;
	private HotActivityBiz hotActivityBiz;
	private MyHandler myHandler;

	public HotActivityPresenter(IHotActivityView iHotActivityView,
			IBaseView iBaseView) {
		myHandler = new MyHandler();
		this.iHotActivityView = iHotActivityView;
		this.iBaseView = iBaseView;
		hotActivityBiz = new HotActivityBiz();
	}

	public void getActivityList() {
		// Cleared by the Thread_GetActivity reply, or by the plain flag on a non-empty hint.
		iBaseView.setIsRunningPDThread(true);
		hotActivityBiz.getActivityList(myHandler,
				iHotActivityView.getCityCode(),
				iHotActivityView.getPageInfo(),
				iHotActivityView.getFilterJsonObject());
	}

	/**
	 * 获取活动分类数据
	 */
	public void getCategory() {
		// Category results come back as Thread_Over, the same code other presenters use for their
		// main lists.
		iBaseView.setIsRunningPDThread(true);
		hotActivityBiz.getActivityCategory(myHandler,
				iHotActivityView.getCityCode());
	}
	
	public void pullToRefresh() {
		hotActivityBiz.getActivityList(myHandler,
				iHotActivityView.getCityCode(),
				iHotActivityView.getPageInfo(),
				iHotActivityView.getFilterJsonObject());
	}

	class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String des;
			switch (msg.what) {
			case ConstantUtils.Thread_GetActivity:
				iBaseView.setIsRunningPDThread(false);
				// Refresh ends before the null check, so a failed list load still stops the
				// pull-to-refresh indicator.
				iHotActivityView.pulltorefreshOver();
				List<Activity> activityList = msg.obj == null ? null
						: (List<Activity>) msg.obj;
				if(activityList == null){
					iBaseView.showMessage("获取活动列表失败");
					// Returning here skips checkRunning, as does the null branch for categories
					// below.
					return;
				}
				iHotActivityView.initActivityList(activityList);
				break;
			case ConstantUtils.Thread_Over:
				iBaseView.setIsRunningPDThread(false);
				ItemCategoryFacade itemCategoryFacades = msg.obj == null ? null
						: (ItemCategoryFacade) msg.obj;
				if(itemCategoryFacades == null){
					iBaseView.showMessage("获取活动分类失败");
					return;
				}
				iHotActivityView.initActivityCategory(itemCategoryFacades);
				break;
			case ConstantUtils.Thread_hint:
				des = msg.obj == null ? null : msg.obj.toString();
				// A non-empty hint clears the plain progress flag rather than the threaded one the
				// requests raised, and it ends any refresh.
				if (!StringUtils.isEmpty(des) && !des.equals("null")) {
					iBaseView.showMessage(des);
					iBaseView.setIsRunningPD(false);
					iHotActivityView.pulltorefreshOver();
				}
				break;
			}
			iBaseView.checkRunning();
		}
	}
}

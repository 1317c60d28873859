/*
 * Queues background requests for a city's activity lists and activity categories. Each method
 * returns at once, and results come back to the supplied Handler.
 */
package com.evneno.skwy.homepage.biz;

import android.os.Handler;

import com.evneno.skwy.basedate.PageInfo;
import com.evneno.skwy.net.ThreadPoolManager;
import com.evneno.skwy.net.thread.GetActivityCategoryThread;
import com.evneno.skwy.net.thread.GetHotActivityListThread;

import org.json.JSONObject;

public class HotActivityBiz implements IHotActivityBiz {

	@Override
	public void getActivityList(Handler handler,String cityCode,PageInfo pageInfo,JSONObject args) {
		// pageInfo selects the page and args carries extra filter fields; both are passed straight
		// to the thread.
		ThreadPoolManager.getInstance().addAsyncTask(new GetHotActivityListThread(handler,cityCode,pageInfo,args));
	}

	@Override
	public void getActivityCategory(Handler handler,String cityCode) {
		ThreadPoolManager.getInstance().addAsyncTask(new GetActivityCategoryThread(handler,cityCode));
	}

}

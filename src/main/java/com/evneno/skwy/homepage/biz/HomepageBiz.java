/*
 * Queues a background load of student home data for a city on the shared pool; the caller learns
 * the outcome only through the Handler.
 */
package com.evneno.skwy.homepage.biz;

import android.os.Handler;

import com.evneno.skwy.net.ThreadPoolManager;
import com.evneno.skwy.net.thread.GetStudentHomeDataThread;

/**
 * 首页biz
 */
public class HomepageBiz implements IHomepageBiz {

	@Override
	public void getHomepageInfo(Handler handler,String cityCode) {
		ThreadPoolManager.getInstance().addAsyncTask(new GetStudentHomeDataThread(handler,cityCode));
	}

}

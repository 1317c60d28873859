/*
 * Queues a nearby search on the shared thread pool; the JSON object holds the search criteria, and
 * the result is posted to the given Handler.
 */
package com.evneno.skwy.homepage.biz;

import android.os.Handler;

import com.evneno.skwy.net.ThreadPoolManager;
import com.evneno.skwy.net.thread.SearchNearbyThread;

import org.json.JSONObject;

public class NearbyBiz implements INearbyBiz {

	@Override
	public void searchNearby(Handler handleMessage, JSONObject jsonObject) {
		ThreadPoolManager.getInstance().addAsyncTask(new SearchNearbyThread(handleMessage,jsonObject));
	}

}

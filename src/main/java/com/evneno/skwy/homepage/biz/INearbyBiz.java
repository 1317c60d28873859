/*
 * Contract for a nearby search whose criteria are all carried in one JSON object.
 */
package com.evneno.skwy.homepage.biz;

import android.os.Handler;

import org.json.JSONObject;

public interface INearbyBiz {
	public void searchNearby(Handler handleMessage, JSONObject jsonObject);   //搜索附近
}

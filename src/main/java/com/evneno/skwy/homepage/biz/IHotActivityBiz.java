/*
 * Contract for loading paged, filterable activity lists and a city's activity categories, with
 * results posted to a Handler.
 */
package com.evneno.skwy.homepage.biz;

import android.os.Handler;

import com.evneno.skwy.basedate.PageInfo;

import org.json.JSONObject;

public interface IHotActivityBiz {
	
	public void getActivityList(Handler handler,String cityCode,PageInfo pageInfo,JSONObject args);
	public void getActivityCategory(Handler handler,String cityCode);
	
}

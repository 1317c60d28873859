/*
 * Declares one asynchronous teacher-list request with filter JSON, paging info and a Handler.
 */
package com.evneno.skwy.subscribe.biz;

import android.os.Handler;

import com.evneno.skwy.basedate.PageInfo;

import org.json.JSONObject;

public interface ITeacherListBiz {

	public void getTeacherList(Handler handler, JSONObject filterJson,
			PageInfo pageInfo);

}

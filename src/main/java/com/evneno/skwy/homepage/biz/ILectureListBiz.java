/*
 * Contract for loading a city's lecture categories and paged lecture lists, with results posted to
 * the given Handler.
 */
package com.evneno.skwy.homepage.biz;

import android.os.Handler;

import com.evneno.skwy.basedate.PageInfo;

import org.json.JSONObject;

public interface ILectureListBiz {
	
	public void getLectureCategory(Handler handler,String cityCode);  //获取所有的课程分类
	public void getLectureList(Handler handler,String cityCode,PageInfo pageInfo,JSONObject args);
	
}

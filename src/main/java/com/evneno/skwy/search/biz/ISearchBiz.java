package com.evneno.skwy.search.biz;

import android.os.Handler;

/**
 * 获取搜索关键字
 * 
 */
public interface ISearchBiz {
	/**
	 * 获取课程热门关键词
	 * 
	 * @param myHandler
	 * @param citycode
	 */
	public void getHotKeywordForCourse(Handler myHandler, String citycode);

	/**
	 * 获取老师热门关键词
	 * 
	 * @param myHandler
	 * @param citycode
	 */
	public void getHotKeywordForTeacher(Handler myHandler, String citycode);
}

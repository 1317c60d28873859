/*
 * Declares the callbacks a teacher search results screen must provide: it receives a loaded
 * teacher list and a signal that pull-to-refresh has finished, and it supplies the paging state, a
 * JSON filter and a city code.
 */
package com.evneno.skwy.search.view;

import com.evneno.skwy.basedate.NewTeacher;
import com.evneno.skwy.basedate.PageInfo;

import java.util.List;

import org.json.JSONObject;

public interface ISearchTeacherResultView {
	/**
	 * 下拉刷新完成
	 */
	void pulltorefreshOver();
	/**
	 * 初始化老师列表
	 * @param mNewTeachers
	 */
	void initTeacherList(List<NewTeacher> mNewTeachers);
	/**
	 * 获取pageinfo对象
	 * @return
	 */
	PageInfo getPageInfo();
	/**
	 * 获取老师过滤条件封装json
	 * @return
	 */
	JSONObject getTeacherFilter();
	/**
	 * 获取城市
	 * @return
	 */
	String getCityCode();
	
}

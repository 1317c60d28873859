package com.evneno.skwy.search.view;

import android.content.Context;

import com.evneno.skwy.basedate.Keyword;

import java.util.List;

/**
 * Implemented by the search screen: it receives the teacher, course and history keyword lists, and
 * supplies the city code and a Context.
 */
public interface ISearchView {
	/**
	 * 初始化老师关键字列表
	 * @param mTeacherList
	 */
	void initTeacherKeyword(List<Keyword> mTeacherList);
	/**
	 * 初始化课程关键字列表
	 * @param mCourseList
	 */
	void initCourseKeyword(List<Keyword> mCourseList);
	/**
	 * 初始化历史查询列表
	 * @param mHistoryList
	 */
	void initHistoryList(List<Keyword> mHistoryList);
	/**
	 * 获取搜索城市code
	 * @return
	 */
	String getCityCode();
	/**
	 * 获取上下文
	 * @return
	 */
	Context getContext();
}

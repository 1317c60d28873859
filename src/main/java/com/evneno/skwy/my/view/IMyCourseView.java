package com.evneno.skwy.my.view;

import com.evneno.skwy.basedate.CourseInfo;
import com.evneno.skwy.basedate.PageInfo;

import java.util.List;

/**
 * 我的课程
 */
public interface IMyCourseView {

	/**
	 * initCouresListView:(初始化列表数据).
	 * 
	 * @param orders
	 */
	public void initCouresListView(List<CourseInfo> orders);

	/**
	 * pulltorefreshOver:(下拉刷新结束).
	 */
	public void pulltorefreshOver();

	/**
	 * getPageInfo:(获取分页信息).
	 */
	public PageInfo getPageInfo();
}

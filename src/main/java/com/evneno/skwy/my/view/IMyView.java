package com.evneno.skwy.my.view;

import com.evneno.skwy.basedate.ShareInfo;
import com.evneno.skwy.basedate.Student;
import com.evneno.skwy.basedate.StudentOtherInfo;

/**
 * 我界面
 */
public interface IMyView {

	/**
	 * initMyView:(初始化个人资料).
	 * 
	 * @param student
	 */
	public void initMyView(Student student);
	
	/**
	 * @param outher
	 */
	public void initMyOtherView(StudentOtherInfo outher);

	/**
	 * pulltorefreshOver:(下拉刷新获取网络数据完毕).
	 */
	public void pulltorefreshOver();

	/**
	 * @param shareInfo
	 */
	public void initShareInfo(ShareInfo shareInfo);
}

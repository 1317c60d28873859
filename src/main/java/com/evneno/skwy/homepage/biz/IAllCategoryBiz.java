/*
 * Contract for category loading: the teacher query reports through a callback, while course
 * categories and search report through Handler messages.
 */
package com.evneno.skwy.homepage.biz;

import android.os.Handler;

public interface IAllCategoryBiz {
	
	public void getTeacherCategory(AllCategoryBiz.GetTeacherCategoryCallBack callback, String citycode);  //获取所有的老师分类
	public void getCourseCategory(Handler handler, String citycode);                       //获取所有的课程分类
	public void searchCategory(Handler handler, String content, String citycode);          //搜索
	
}

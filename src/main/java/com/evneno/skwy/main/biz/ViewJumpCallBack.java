/*
 * Lets viewJumpIntent's caller show the hot-activity list itself.
 */
package com.evneno.skwy.main.biz;

public interface ViewJumpCallBack {
	/**
	 * 显示热门活动
	 */
	public void startHotActivityList();
}

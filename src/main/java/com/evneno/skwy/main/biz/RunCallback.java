package com.evneno.skwy.main.biz;

/**
 * 运行完成的回调函数
 * 
 */
public interface RunCallback {
	/**
	 * 运行完成的回调函数
	 */
	public void callBack();
}

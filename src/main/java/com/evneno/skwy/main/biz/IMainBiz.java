package com.evneno.skwy.main.biz;

import android.content.Context;
import android.content.Intent;

/**
 * Returns null when there is nothing to start, so callers must check.
 */
public interface IMainBiz {

	/**
	 * 设置跳转信息
	 * 
	 * @param ctx
	 *            上下文
	 * @param intent
	 *            传递过来的参数
	 *@param viewJumpCallBack
	 *       回调函数
	 * @return 返回需要跳转的页面
	 */
	public Intent viewJumpIntent(Context ctx, Intent intent, ViewJumpCallBack viewJumpCallBack);
}

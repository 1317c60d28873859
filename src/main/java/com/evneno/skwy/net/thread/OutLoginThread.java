/*
 * Logs the user out by posting the caller's form parameters to the logout endpoint. Only a
 * non-null reply counts as success: the IM session is ended, the unread IM and system message
 * flags are cleared when a context exists, and Thread_Outlog is posted. A null reply posts only
 * the Thread_hint from the finally block, with a null hint.
 */
package com.evneno.skwy.net.thread;

import android.content.Context;
import android.os.Handler;

import com.evneno.skwy.im.ImCollation;
import com.evneno.skwy.im.listener.ImMessageEvent;
import com.evneno.skwy.main.MyApplication;
import com.evneno.skwy.net.HttpUtil;
import com.evneno.skwy.net.ThreadPoolTask;
import com.evneno.skwy.utils.ConstantUtils;

import java.util.Map;

public class OutLoginThread extends ThreadPoolTask {

	private Handler handler;
	private Map<String, Object> rawParams;
	private String strHint;

	public OutLoginThread(Handler handler, Map<String, Object> rawParams) {
		this.handler = handler;
		this.rawParams = rawParams;
	}

	@Override
	public void run() {
		try {
			String path = HttpUtil.Host + "/api/v1/logout";
			String jsonString = HttpUtil.postFormRequest(path, rawParams);
			if (jsonString != null) {
				strHint = null;

				/** 退出后注销环信 **/
				// 退出后，提示的事件清空
				Context ctx = MyApplication.getContextObject();
				// ////// 注销环信 ////////
				ImCollation.getInstance().logoutIm();

				if (ctx != null) {
					ImMessageEvent.getInstance(ctx).setIsUnReadImMsg(false);
					ImMessageEvent.getInstance(ctx).setIsUnReadSysMsg(false);
				}

				handler.sendMessage(handler.obtainMessage(ConstantUtils.Thread_Outlog,
						null));
			}
		} catch (Exception e) {
			strHint = "请求异常";
		} finally {
			handler.sendMessage(handler.obtainMessage(
					ConstantUtils.Thread_hint, strHint));
		}
	}

}

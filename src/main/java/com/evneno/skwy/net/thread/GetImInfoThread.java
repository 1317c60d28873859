/*
 * Asks the server for the current student's IM account and reports the result through a
 * LinkListener instead of a Handler. On status 0 the data is decoded into an ImUserFacade, stored
 * in the ImUserCollation singleton, and then onSuccess is called. Every other outcome calls
 * onError with a hint text. The listener runs on whatever thread executes this task.
 */
package com.evneno.skwy.net.thread;

import com.evneno.skwy.basedate.ImUserFacade;
import com.evneno.skwy.im.ImUserCollation;
import com.evneno.skwy.im.listener.LinkListener;
import com.evneno.skwy.net.HttpUtil;
import com.evneno.skwy.net.ThreadPoolTask;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

public class GetImInfoThread extends ThreadPoolTask {
	private String strHint;
	private LinkListener imlinkListener;

	public GetImInfoThread(LinkListener imlinkListener) {
		this.imlinkListener = imlinkListener;
	}

	@Override
	public void run() {
		try {
			String path = HttpUtil.Host + "/api/v1/student/pub/im_user";

			String jsonString = HttpUtil.getRequest(path);
			// On a null response onError is called.
			if(null!=jsonString) {
				strHint = null;
				JSONObject jsonObject = new JSONObject(jsonString);
				int status = jsonObject.getInt("status");
				// A non-zero status passes the server's own message to onError and leaves the
				// stored facade unchanged.
				if (status != 0) {
					strHint = jsonObject.getString("message");
					imlinkListener.onError(strHint);
				} else {
					String dataJson = jsonObject.getString("data");
					Gson gson = new Gson();
					Type types = new TypeToken<ImUserFacade>() {
					}.getType();
					ImUserFacade imUserFacade = gson.fromJson(dataJson, types);
					// Stored before onSuccess, so the listener can read the new facade from the
					// singleton inside its callback.
					ImUserCollation.getInstance().setImUserFacade(imUserFacade);
					// An exception thrown inside onSuccess lands in the generic catch, which then
					// calls onError as well.
					imlinkListener.onSuccess();
				}
			} else {
				strHint = "请求异常";
				imlinkListener.onError(strHint);
			}
		} catch (ConnectTimeoutException e) {
			strHint = "链接超时，请检查您的网络";
			imlinkListener.onError(strHint);
		} catch (Exception e) {
			strHint = "请求异常";
			imlinkListener.onError(strHint);
		}
	}

}

/*
 * Posts a JSON request to the upload-token endpoint and sends the returned ImageUpdateInfo list
 * under Thread_GetToken. The status envelope is parsed in an inner try that returns early with a
 * hint on a JSON error. Gson parsing of the data sits outside that try, so a Gson failure reaches
 * the outer generic catch. A login failure sends the auto-login message before the final hint.
 */
package com.evneno.skwy.net.thread;

import android.os.Handler;
import android.text.TextUtils;

import com.evneno.skwy.basedate.ImageUpdateInfo;
import com.evneno.skwy.exception.AutoLoginException;
import com.evneno.skwy.net.HttpUtil;
import com.evneno.skwy.net.ThreadPoolTask;
import com.evneno.skwy.utils.ConstantUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;
import org.json.JSONObject;

public class GetTokenListThread extends ThreadPoolTask {
	private JSONObject jsonObject;
	private Handler handler;
	private String strHint;
	public GetTokenListThread(Handler handler,JSONObject jsonObject){
		this.handler = handler;
		this.jsonObject = jsonObject;
	}
	@Override
	public void run() {
		try{
			String uri = HttpUtil.Host + "/api/v1/file/uptoken";
			String jsonString = HttpUtil.postRequestJson(uri, jsonObject);
			// TextUtils.isEmpty skips both a null and an empty body; either way, only the hint
			// message is sent.
			if(!TextUtils.isEmpty(jsonString)){
				strHint = null;
				String destr = "";
				try {
					JSONObject jsonObject = new JSONObject(jsonString);
					int status = jsonObject.getInt("status");
					if(status != 0){
						strHint = jsonObject.getString("message");
						return;
					}
					destr = jsonObject.getString("data");
				} catch (JSONException e) {
					e.printStackTrace();
					strHint = "请求异常";
					return;
				}
				Gson gson = new Gson();
				Type types = new TypeToken<ArrayList<ImageUpdateInfo>>(){}.getType();
				// destr holds the data field of a response that parsed with status 0.
				ArrayList<ImageUpdateInfo> imageUpdateInfoList = gson.fromJson(destr, types);
				handler.sendMessage(handler.obtainMessage(ConstantUtils.Thread_GetToken,imageUpdateInfoList));
			}
		}catch (AutoLoginException e){
			strHint = "请先登录";
			// This message is queued before the finally block sends the login hint.
			handler.sendMessage(handler.obtainMessage(ConstantUtils.Thread_AutoLogin, null));
		}catch (ConnectTimeoutException e) {
			// 连接超时
			strHint = "链接超时，请检查网络";
		} catch (Exception e) {
			// 请求失败
			strHint = "请求异常";
		} finally {
			handler.sendMessage(handler.obtainMessage(ConstantUtils.Thread_hint, strHint));
		}
	}
}

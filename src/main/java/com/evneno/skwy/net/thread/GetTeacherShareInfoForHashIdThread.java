/*
 * Loads share info for a teacher identified by a hash id and sends the parsed ShareInfo using the
 * view id R.id.imgShare as the message code. The receiving Handler therefore has to switch on that
 * resource id rather than on a ConstantUtils code. A hint message from the finally block always
 * follows, null on success.
 */
package com.evneno.skwy.net.thread;

import android.os.Handler;

import com.evneno.skwy.R;
import com.evneno.skwy.basedate.ShareInfo;
import com.evneno.skwy.net.HttpUtil;
import com.evneno.skwy.net.ThreadPoolTask;
import com.evneno.skwy.utils.ConstantUtils;
import com.evneno.skwy.utils.GsonUtils;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

public class GetTeacherShareInfoForHashIdThread extends ThreadPoolTask {

	private Handler handler;
	private String strHint;
	private String hashId;
	public GetTeacherShareInfoForHashIdThread(Handler handler,String hashId) {
		this.handler = handler;
		this.hashId = hashId;
	}
	
	@Override
	public void run() {
		try {
			// The hash id is placed between the fixed path segments as is; a null value becomes
			// "null" in the path.
			String uri = HttpUtil.Host + "/api/v1/teacher/pub/hashid/" + hashId + "/share_info"; 
			String jsonString = HttpUtil.getRequest(uri);
			if (jsonString == null) {
				return;
			}
			strHint = null;
			JSONObject jsonObject = new JSONObject(jsonString);
			int status = jsonObject.getInt("status");
			if (status == 0) {
				String destr = jsonObject.getString("data");
				ShareInfo shareInfo = GsonUtils.fromJson(destr, ShareInfo.class);
				// 获取分享信息成功,返回分享信息
				handler.sendMessage(handler.obtainMessage(R.id.imgShare, shareInfo));
				return;
			}
			// 错误信息
			strHint = jsonObject.getString("message");
		} catch (ConnectTimeoutException e) {
			// 连接超时
			strHint = "链接超时，请检查您的网络";
		} catch (Exception e) {
			// 请求失败
			strHint = "网络异常";
		}  finally {
			handler.sendMessage(handler.obtainMessage(ConstantUtils.Thread_hint, strHint));
		}
	}

}

/*
 * Loads share info for a teacher by numeric id and sends the ShareInfo under the R.id.imgShare
 * message code. The status envelope is parsed in an inner try, so a JSON error returns early with
 * a hint. Gson parsing of the data runs outside that try, so a Gson failure falls through to the
 * outer generic catch. A hint message is always sent last.
 */
package com.evneno.skwy.net.thread;

import android.os.Handler;

import com.evneno.skwy.R;
import com.evneno.skwy.basedate.ShareInfo;
import com.evneno.skwy.net.HttpUtil;
import com.evneno.skwy.net.ThreadPoolTask;
import com.evneno.skwy.utils.ConstantUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;
import org.json.JSONObject;

public class GetTeacherShareInfoThread extends ThreadPoolTask {

	private Handler handler;
	private Long teacherId;
	private String strHint ;
	public GetTeacherShareInfoThread(Handler handler,Long teacherId){
		this.handler = handler;
		this.teacherId = teacherId;
	}
	@Override
	public void run(){
		try{
			// A null Long id becomes "null" in the path through string concatenation.
			String uri = HttpUtil.Host + "/api/v1/teacher/pub/" + teacherId + "/share_info";
			String jsonString = HttpUtil.getRequest(uri); 
			if(jsonString != null){
				strHint = null;
				Gson gson = new Gson();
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
					// The early return still reaches the outer finally, which sends this hint.
					e.printStackTrace();
					strHint = "网络异常";
					return;
				}
				Type types = new TypeToken<ShareInfo>() {}.getType();
				// If parsing failed, the method has already returned with a hint, so destr holds
				// the data field here.
				ShareInfo shareInfo = gson.fromJson(destr, types);
				handler.sendMessage(handler.obtainMessage(R.id.imgShare, shareInfo));
			}
		} catch (ConnectTimeoutException e) {
			// 连接超时
			strHint = "链接超时，请检查您的网络";
		} catch (Exception e) {
			// 请求失败
			strHint = "网络异常";
		} finally {
			handler.sendMessage(handler.obtainMessage(ConstantUtils.Thread_hint, strHint));
		}
	}
}

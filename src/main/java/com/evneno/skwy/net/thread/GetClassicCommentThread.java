/*
 * Fetches one page of a teacher's selected reviews, with the teacher id in the path and the page
 * number in the query. On status 0 it copies data.last into the caller's PageInfo, decodes
 * data.content into a List<Review>, and posts the list as Thread_ClassicReview. A nonzero status
 * keeps the server message as the hint. The finally block always posts Thread_hint afterwards.
 */
package com.evneno.skwy.net.thread;

import android.os.Handler;

import com.evneno.skwy.basedate.PageInfo;
import com.evneno.skwy.basedate.Review;
import com.evneno.skwy.net.HttpUtil;
import com.evneno.skwy.net.ThreadPoolTask;
import com.evneno.skwy.utils.ConstantUtils;
import com.evneno.skwy.utils.GsonUtils;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

public class GetClassicCommentThread extends ThreadPoolTask {

	private String strHint;
	private Handler handler;
	private PageInfo pageInfo;
	private String teacherId;

	public GetClassicCommentThread(Handler handler,String teacherId,PageInfo pageInfo) {
		this.handler = handler;
		this.pageInfo = pageInfo;
		this.teacherId = teacherId;
	}

	@Override
	public void run() {
		try {
			String path = HttpUtil.Host + "/api/v1/teacher/pub/"+ this.teacherId +"/reviews/select?page="+ pageInfo.getPage();
			String jsonString = HttpUtil.getRequest(path);
			// A null response sets no hint, so Thread_hint carries strHint unchanged, which is
			// null on a fresh task.
			if (jsonString != null) {
                JSONObject jsonObject = new JSONObject(jsonString);
				int status = jsonObject.getInt("status");
				if (status == 0) {
					jsonObject = jsonObject.getJSONObject("data");
                    String destr = jsonObject.getString("content");
                    boolean isLast = jsonObject.getBoolean("last");
                    pageInfo.setIsLast(isLast);
                    List<Review> reviews = GsonUtils.fromJson(destr,new TypeToken<List<Review>>(){}.getType());
                    // This is queued ahead of the Thread_hint from finally, so the handler sees
                    // the reviews first.
                    handler.sendMessage(handler.obtainMessage(ConstantUtils.Thread_ClassicReview,reviews));

				} else {
					strHint = jsonObject.getString("message");
				}
				

			} 
		} catch (ConnectTimeoutException e) { 
			strHint = "链接超时，请检查网络";
			// The return does not skip finally, which still posts this timeout text.
			return;
		} catch (Exception e) {
			strHint = "请求异常";
		} finally{
			handler.sendMessage(handler.obtainMessage(ConstantUtils.Thread_hint, strHint));
		}
	}

}

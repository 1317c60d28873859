/*
 * Fetches one page of all reviews for a teacher and reports two results to the Handler: the
 * decoded List<Review> as Thread_Review and the total review count as Thread_AllReviewNum, in that
 * order. Both are followed by the Thread_hint message from finally. The page number is read from
 * the caller's PageInfo, and the last-page flag is written back to it.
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

public class GetCommentForPageThread  extends ThreadPoolTask {

	private String strHint;
	private Handler handler;
	private PageInfo pageInfo;
	private String teacherId;

	public GetCommentForPageThread(Handler handler,String teacherId,PageInfo pageInfo) {
		this.handler = handler;
		this.teacherId = teacherId;
		this.pageInfo = pageInfo;
	}

	@Override
	public void run() {
		try {
			String path = HttpUtil.Host + "/api/v1/teacher/pub/"+ this.teacherId +"/reviews?page="+ pageInfo.getPage();
			String jsonString = HttpUtil.getRequest(path);
			if (jsonString != null) {
				
				// strHint is cleared once a response arrives, so a successful page posts
				// Thread_hint with null.
				strHint = null;
				JSONObject jsonObject = new JSONObject(jsonString);
				int status = jsonObject.getInt("status");
				if (status == 0) {
					jsonObject = jsonObject.getJSONObject("data");
                    String destr = jsonObject.getString("content");
                    boolean isLast = jsonObject.getBoolean("last");
                    // The count is read before decoding; for example, totalElements 37 is sent as
                    // an Integer 37 in msg.obj after autoboxing.
                    int num = jsonObject.getInt("totalElements");
                    pageInfo.setIsLast(isLast);
                    List<Review> reviews = GsonUtils.fromJson(destr,new TypeToken<List<Review>>(){}.getType());
                    handler.sendMessage(handler.obtainMessage(ConstantUtils.Thread_Review,reviews));
                    // This is sent second, so a handler that needs both results sees the list
                    // before the count.
                    handler.sendMessage(handler.obtainMessage(ConstantUtils.Thread_AllReviewNum,num));

				} else {
					strHint = jsonObject.getString("message");
				}
				

			} 
		} catch (ConnectTimeoutException e) {
			strHint = "链接超时，请检查您的网络";
			return;
		} catch (Exception e) {
			strHint = "请求异常";
		}finally{
			handler.sendMessage(handler.obtainMessage(ConstantUtils.Thread_hint, strHint));
		}
	}

}

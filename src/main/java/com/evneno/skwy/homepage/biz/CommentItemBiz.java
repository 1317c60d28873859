/*
 * Starts comment and photo requests on the shared thread pool, with results delivered to the
 * caller's Handler. postComment picks one of three comment threads by type, and postPhoto asks for
 * upload tokens sized to the photo list.
 */
package com.evneno.skwy.homepage.biz;

import android.os.Handler;

import com.evneno.skwy.net.ThreadPoolManager;
import com.evneno.skwy.net.thread.GetTokenListThread;
import com.evneno.skwy.net.thread.PostActivityCommentThread;
import com.evneno.skwy.net.thread.PostArticleCommentThread;
import com.evneno.skwy.net.thread.PostCourseCommentThread;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentItemBiz implements ICommentItemBiz {

	@Override
	public void postComment(Handler handler, String id, String commentType,
			JSONObject jsonObject) {
		// The type must be exactly "activity", "course" or "article". Any other value queues
		// nothing and sends no message, and a null type throws NullPointerException.
		if (commentType.equals("activity")) {
			ThreadPoolManager.getInstance().addAsyncTask(new PostActivityCommentThread(handler, id, jsonObject));
		} else if (commentType.equals("course")) {
			ThreadPoolManager.getInstance().addAsyncTask(new PostCourseCommentThread(handler, id, jsonObject));
		} else if (commentType.equals("article")) {
			ThreadPoolManager.getInstance().addAsyncTask(new PostArticleCommentThread(handler, id, jsonObject));
		}
	}

	@Override
	public void postPhoto(Handler handler, List photoList) {
		// Only the photo count is sent, asking for that many tokens; the photos themselves are not
		// part of this request.
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("protectedImg", false);
			jsonObject.put("saveImmediately", false);
			jsonObject.put("size", photoList.size());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		ThreadPoolManager.getInstance().addAsyncTask(new GetTokenListThread(handler, jsonObject));
	}

}

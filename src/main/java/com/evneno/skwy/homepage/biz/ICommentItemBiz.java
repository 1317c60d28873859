/*
 * Contract for posting a typed comment on an item and for requesting upload tokens for a list of
 * photos.
 */
package com.evneno.skwy.homepage.biz;

import android.os.Handler;

import java.util.List;

import org.json.JSONObject;

public interface ICommentItemBiz {

	public void postComment(Handler handler, String id, String commentType, JSONObject jsonObject);
	public void postPhoto(Handler handler, List picList);
	
}

/*
 * Coordinates the customer-service chat through one lazily created instance. getCustomerServer
 * looks up a service account on a pool thread and reports through the listener.
 * setImCustomerServerInfo must have been called before startChatActivity, which reads the service
 * number and queue name from it. loginIm first makes sure ImUserCollation has IM credentials, then
 * logs in to the chat server. logoutIm logs out and drops the stored logged-in credentials.
 */
package com.evneno.skwy.im;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.evneno.skwy.basedate.ImCustomerServerInfo;
import com.evneno.skwy.basedate.ImUserFacade;
import com.evneno.skwy.basedate.UserTrailInfo;
import com.evneno.skwy.im.listener.LinkListener;
import com.evneno.skwy.net.ThreadPoolManager;
import com.evneno.skwy.net.thread.GetCustomerServerThread;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;

import org.json.JSONException;
import org.json.JSONObject;

public class ImCollation {
	
	private ImCustomerServerInfo imCustomerServerInfo;
	
	private static ImCollation imCollation;
	
	private UserTrailInfo userTrailInfo;
	
	/**
	 * Created on first call; later calls return the same object.
	 */
	public static ImCollation getInstance() {
		if (imCollation == null)
			imCollation = new ImCollation();
		return imCollation;
	}

	public void setImCustomerServerInfo(ImCustomerServerInfo imCustomerServerInfo) {
		this.imCustomerServerInfo = imCustomerServerInfo;
	}
	
	public ImCustomerServerInfo getImCustomerServerInfo() {
		return imCustomerServerInfo;
	}
	/**
	 * The request body for cityCode "A" and group "B" is
	 * {"cityCode":"A","group":"B","userType":1}; userType is always 1.
	 */
	public void getCustomerServer (String cityCode, String group, LinkListener imLinkListener) {
		JSONObject jsonObject = new JSONObject ();
		try {
			jsonObject.put("cityCode", cityCode);
			jsonObject.put("group", group);
			jsonObject.put("userType", 1);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		GetCustomerServerThread getCustomerServerThread = new GetCustomerServerThread (jsonObject, imLinkListener);
		// Queued on the shared pool, so this returns before any result; the outcome arrives only
		// through imLinkListener.
		ThreadPoolManager.getInstance().addAsyncTask(getCustomerServerThread);
	}
	
	/**
	 * Outcome is only logged; a failure to fetch credentials is silently ignored.
	 */
	public void loginIm () {
		ImUserCollation.getInstance().getImUserInfo(new LinkListener() {
			
			@Override
			public void onSuccess() {
				ImUserFacade imUserFacade = ImUserCollation.getInstance().getImUserFacade();
				EMChatManager.getInstance().login(imUserFacade.getUsername(), imUserFacade.getPassword(), new EMCallBack() {
					
					@Override
					public void onSuccess() {
						// After a successful login, groups and conversations are loaded so chat
						// lists have data.
						EMGroupManager.getInstance().loadAllGroups();
						EMChatManager.getInstance().loadAllConversations();
						Log.d("main", "登陆聊天服务器成功！");
					}
					
					@Override
					public void onProgress(int progress, String status) {
						
					}
					
					@Override
					public void onError(int code, String message) {
						Log.d("main", "登陆聊天服务器失败！");
					}
				});
			}
			
			@Override
			public void onError(String msg) {
			}
		});
	}
	
	/**
	 * Same flow as the no-argument version, but it reports back: onSuccess after the data is
	 * loaded, and onError with the message from whichever step failed.
	 */
	public void loginIm (final LinkListener linkListener) {
		ImUserCollation.getInstance().getImUserInfo(new LinkListener() {
			
			@Override
			public void onSuccess() {
				ImUserFacade imUserFacade = ImUserCollation.getInstance().getImUserFacade();
				EMChatManager.getInstance().login(imUserFacade.getUsername(), imUserFacade.getPassword(), new EMCallBack() {
					
					@Override
					public void onSuccess() {
						EMGroupManager.getInstance().loadAllGroups();
						EMChatManager.getInstance().loadAllConversations();
						Log.d("main", "登陆聊天服务器成功！");
						linkListener.onSuccess();
					}
					
					@Override
					public void onProgress(int progress, String status) {
						
					}
					
					@Override
					public void onError(int code, String message) {
						Log.d("main", "登陆聊天服务器失败！");
						linkListener.onError(message);
					}
				});
			}
			
			@Override
			public void onError(String msg) {
				linkListener.onError(msg);
			}
		});
	}

	public void setUserTrailInfo(UserTrailInfo userTrailInfo) {
		this.userTrailInfo = userTrailInfo;
	}

	/**
	 * The trail is added only when set and is not cleared here, so it is sent again on every
	 * launch until it is replaced.
	 */
	public void startChatActivity (Context ctx) {
			Intent intent = new Intent();
			intent.setClass(ctx, ChatActivity.class);
			intent.putExtra("userId", imCustomerServerInfo.getImServiceNumber());
			intent.putExtra("queueName", imCustomerServerInfo.getQueueName());
			if (userTrailInfo != null)
			intent.putExtra("userTrailInfo", userTrailInfo);
			ctx.startActivity(intent);
	}
	
	/**
	 * Only the logged-in credential slot is cleared; the anonymous one is kept.
	 */
	public void logoutIm () {
		EMChatManager.getInstance().logout();
		ImUserCollation.getInstance().clearImUserFacade();
	}
}

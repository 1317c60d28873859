/*
 * Hosts a one-to-one chat screen by embedding the chat fragment and handing it the launching
 * intent's extras, with "userId" as the peer. Before each outgoing message, the fragment listener
 * adds a "weichat" JSON attribute holding the visitor profile from ImUserCollation and, if
 * present, the queue name. The first time that runs with a UserTrailInfo extra, a separate
 * greeting message with a "track" attribute is sent first and the trail is dropped. The static
 * activityInstance and isRunning mark the live screen and are reset only by that same instance's
 * onDestroy.
 */
package com.evneno.skwy.im;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.evneno.skwy.R;
import com.evneno.skwy.basedate.ImUserFacade;
import com.evneno.skwy.basedate.UserInfo;
import com.evneno.skwy.basedate.UserTrailInfo;
import com.evneno.skwy.im.listener.ImMessageEvent;
import com.evneno.skwy.net.HttpUtil;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.easeui.controller.EaseUI;
import com.easemob.easeui.domain.EaseUser;
import com.easemob.easeui.ui.EaseBaseActivity;
import com.easemob.easeui.ui.EaseChatFragment;
import com.easemob.easeui.widget.chatrow.EaseCustomChatRowProvider;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatActivity extends EaseBaseActivity  {

	/**
	 * Points at the instance now showing; onDestroy clears it only when it still points at itself,
	 * so an older instance being destroyed does not wipe a newer one.
	 */
	public static ChatActivity activityInstance;
	private EaseChatFragment chatFragment;
	private String toChatUsername;
	private String queueName;
	/**
	 * Set in onCreate and cleared in onDestroy, but only by the instance held in activityInstance.
	 */
	public static boolean isRunning = false;
	/**
	 * Read once by initUserInfo and nulled after the track message is sent, so later messages send
	 * no further track message.
	 */
	private UserTrailInfo userTrailInfo;
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_chat);
		ChatActivity.isRunning = true;
		// Opening the chat sets the unread chat-message flag in ImMessageEvent to false.
		ImMessageEvent.getInstance(this).setIsUnReadImMsg(false);
		activityInstance = this;
		//聊天人或群id
		toChatUsername = getIntent().getExtras().getString("userId");
		// May be absent; onSetMessageAttributes then leaves "queueName" out of the attribute.
		queueName = getIntent().getExtras().getString("queueName");
		userTrailInfo = (UserTrailInfo) getIntent().getExtras().getSerializable("userTrailInfo");
		chatFragment = new EaseChatFragment();
		// The fragment gets the same extras bundle that was read above.
		chatFragment.setArguments(getIntent().getExtras());
		getSupportFragmentManager().beginTransaction().add(R.id.container, chatFragment).commit();
		chatFragment.setChatFragmentListener(new EaseChatFragment.EaseChatFragmentListener() {
			@Override
			public void onSetMessageAttributes(EMMessage message) {
				// 设置消息扩展属性
				initUserInfo();
				JSONObject jsonObject = new JSONObject ();
				JSONObject visitor = new JSONObject ();
				try {
					// With no facade, "visitor" is still added as an empty object.
					if (ImUserCollation.getInstance().getImUserFacade() != null) {
						ImUserFacade imUserFacade = ImUserCollation.getInstance().getImUserFacade();
						// Null fields get fallbacks: qq and email become empty strings,
						// companyName and description take fixed defaults, and phone is added only
						// when present.
						visitor.put("qq", imUserFacade.getQq() == null ? "" : imUserFacade.getQq());
						visitor.put("companyName", imUserFacade.getCompanyName() == null ? "示例公司" : imUserFacade.getCompanyName());
						visitor.put("description",imUserFacade.getDescription() == null ? "用户描述" : imUserFacade.getDescription());
						visitor.put("email", imUserFacade.getEmail() == null ? "" : imUserFacade.getEmail());
						visitor.put("trueName", ImUserCollation.getInstance().getImUserFacade().getNickname());
						visitor.put("userNickname", ImUserCollation.getInstance().getImUserFacade().getNickname());
						if (ImUserCollation.getInstance().getImUserFacade().getMobilePhone() != null) {
							visitor.put("phone",ImUserCollation.getInstance().getImUserFacade().getMobilePhone());
						}
					}
					jsonObject.put("visitor", visitor);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// A separate try block, so a failure while building visitor still lets queueName
				// be added.
				try {
					if (!TextUtils.isEmpty(queueName)) {
						jsonObject.put("queueName", queueName);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Every outgoing message gets this attribute, even when both parts are empty.
				message.setAttribute("weichat", jsonObject);
			}
			
			@Override
			public void onEnterToChatDetails() {
			}
			
			@Override
			public void onAvatarClick(String username) {
			}
			
			@Override
			public boolean onMessageBubbleClick(EMMessage message) {
				// 消息框点击事件
				return false;
			}
			
			@Override
			public void onMessageBubbleLongClick(EMMessage message) {
			}
			
			@Override
			public boolean onExtendMenuItemClick(int itemId, View view) {
				// 扩展栏item点击事件，如果要覆盖EaseChatFragment已有的点击事件，return true
				return false;
			}
			
			@Override
			public EaseCustomChatRowProvider onSetCustomChatRowProvider() {
				//设置自定义chatrow提供者
				return null;
			}
		});

		// Registers the profile provider after the fragment and listener are set up.
		setUserImage();
	}



	/**
	 * Builds a text message with attribute msgtype {"track": {title, price, desc, img_url,
	 * item_url}} and a fixed greeting body, sends it to toChatUsername, then nulls userTrailInfo.
	 * With no trail it does nothing, so every call after the first send also does nothing.
	 */
	private void initUserInfo() {
		JSONObject msgtype = new JSONObject ();
		EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
		if (userTrailInfo != null) {
			JSONObject track = new JSONObject();
			try {
				track.put("title", userTrailInfo.getTitle());
				track.put("price", userTrailInfo.getPrice());
				track.put("desc", userTrailInfo.getDesc());
				track.put("img_url", userTrailInfo.getImg_url());
				track.put("item_url", userTrailInfo.getItem_url());
				msgtype.put("track", track);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			message.setAttribute("msgtype", msgtype);
			TextMessageBody txtBody = new TextMessageBody("你好");
			message.addBody(txtBody);
			message.setReceipt(toChatUsername);
			// Passes no callback, so the outcome of this send is not observed.
			EMChatManager.getInstance().sendMessage(message, null);
			userTrailInfo = null;
		}
	}

	/**
	 * Replaces the chat UI's profile provider with one that depends on this activity's
	 * toChatUsername.
	 */
	private void setUserImage() {
		EaseUI.getInstance().setUserProfileProvider(new EaseUI.EaseUserProfileProvider() {
			@Override
			public EaseUser getUser(String username) {
				EaseUser easeUser = new EaseUser(username);
				// The peer gets a fixed avatar and nickname. Any other username gets the student's
				// image URL built by HttpUtil when one is known; otherwise only the bare username
				// is returned.
				if (username.equals(toChatUsername)) {
					easeUser.setAvatar("2130837842");
					easeUser.setNick("客服咨询");
				} else if (UserInfo.getInstance().getStudent() != null && UserInfo.getInstance().getStudent().getImageUrl() != null){
					easeUser.setAvatar(HttpUtil.getImageUrl(UserInfo.getInstance().getStudent().getImageUrl(), null));
				}
				return easeUser;
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (activityInstance == this) {
			isRunning = false;
			activityInstance = null;
		}
	}
	@Override
	protected void onNewIntent(Intent intent) {
		// 保证只有一个聊天页面
		String username = intent.getStringExtra("userId");
		// With the same peer the intent goes to default handling; with a different peer this
		// screen finishes and a new one is started from the incoming intent.
		if (toChatUsername.equals(username))
			super.onNewIntent(intent);
		else {
			finish();
			startActivity(intent);
		}

	}
	@Override
	public void onBackPressed() {
		// Back is passed to the fragment, which decides whether to close the screen.
		chatFragment.onBackPressed();
	}
	public String getToChatUsername(){
		return toChatUsername;
	}
}

/*
 * Turns the extras of the Intent that launched the main screen into an Intent for the page to open
 * next. Three extras are tried in a fixed order: a serialized "notice", then a "toUserName" string
 * for chat, then a serialized "webJumpInfo". Only the first one present is used. Web and teacher
 * pages get their id through a facade object stored under the "facade" extra. One case is handed
 * to the caller's callback instead of producing an Intent.
 */
package com.evneno.skwy.main.biz;

import android.content.Context;
import android.content.Intent;

import com.evneno.skwy.basedate.Message;
import com.evneno.skwy.basedate.WebJumpInfo;
import com.evneno.skwy.homepage.LectureListActivity;
import com.evneno.skwy.homepage.bean.ToTeacherDetialFacade;
import com.evneno.skwy.homepage.bean.ToWebDetaialFacade;
import com.evneno.skwy.homepage.teacher.TeacherDetialActivity;
import com.evneno.skwy.im.ChatActivity;
import com.evneno.skwy.web.WebDetailActivity;
import com.evneno.skwy.web.biz.WebBiz;

public class MainBiz implements IMainBiz {

	@Override
	public Intent viewJumpIntent(Context ctx, Intent intent, ViewJumpCallBack viewJumpCallBack) {
		// Stays null when no extra matches, or when the hot-activity list is shown through the
		// callback, so callers must check for null.
		Intent jumpIntent = null;

		Message notice = (Message) intent.getSerializableExtra("notice");
		// A notice takes priority even when the other two extras are also present.
		if (notice != null) {// 跳转到对应的详情页
			// Created before the type is checked, so a notice whose type or R matches no branch
			// below still returns a non-null Intent that has only the task flag set.
			jumpIntent = new Intent();

			if (notice.getT().equals("news")) {
				jumpIntent.setClass(ctx, WebDetailActivity.class);
				ToWebDetaialFacade mToWebDetaialFacade = new ToWebDetaialFacade();
				mToWebDetaialFacade.setId(notice.getId().toString());
				mToWebDetaialFacade.setType(WebBiz.WebType.newsfeed.getValue());
				mToWebDetaialFacade.setTitle("详情");
				jumpIntent.putExtra("facade", mToWebDetaialFacade);
			}

			// For type "r", R picks the target. a and b open web pages as activity and banner, n
			// opens a news page titled like the "news" case, and t opens the teacher page with the
			// id used as hash id.
			if (notice.getT().equals("r")) {

				if (notice.getR().equals(Message.JumpType.a)) {
					// 热门活动
					jumpIntent.setClass(ctx, WebDetailActivity.class);
					ToWebDetaialFacade mToWebDetaialFacade = new ToWebDetaialFacade();
					mToWebDetaialFacade.setId(notice.getId().toString());
					mToWebDetaialFacade.setType(WebBiz.WebType.activity.getValue());
					jumpIntent.putExtra("facade", mToWebDetaialFacade);
				} else if (notice.getR().equals(Message.JumpType.b)) {
					// banner
					jumpIntent.setClass(ctx, WebDetailActivity.class);
					ToWebDetaialFacade mToWebDetaialFacade = new ToWebDetaialFacade();
					mToWebDetaialFacade.setId(notice.getId().toString());
					mToWebDetaialFacade.setType(WebBiz.WebType.banner.getValue());
					jumpIntent.putExtra("facade", mToWebDetaialFacade);
				} else if (notice.getR().equals(Message.JumpType.n)) {
					// 新闻
					jumpIntent.setClass(ctx, WebDetailActivity.class);
					ToWebDetaialFacade mToWebDetaialFacade = new ToWebDetaialFacade();
					mToWebDetaialFacade.setId(notice.getId().toString());
					mToWebDetaialFacade.setType(WebBiz.WebType.newsfeed.getValue());
					mToWebDetaialFacade.setTitle("详情");
					jumpIntent.putExtra("facade", mToWebDetaialFacade);
				} else if (notice.getR().equals(Message.JumpType.t)) {
					// 老师
					jumpIntent.setClass(ctx, TeacherDetialActivity.class);
					ToTeacherDetialFacade teacherFacade = new ToTeacherDetialFacade();
					teacherFacade.setHashId(notice.getId().toString());
					jumpIntent.putExtra("facade", teacherFacade);
				}
			}

			// Every non-null result of this method carries FLAG_ACTIVITY_NEW_TASK, which lets
			// Android start it from a non-Activity context.
			jumpIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		} else {
			// 跳转到聊天页面
			String toUserName = intent.getStringExtra("toUserName");
			// The chat page receives the user name under the "userId" key.
			if (toUserName != null) {
				jumpIntent = new Intent();
				jumpIntent.setClass(ctx, ChatActivity.class);
				jumpIntent.putExtra("userId", toUserName);
				jumpIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}

			else {
				WebJumpInfo info = (WebJumpInfo) (intent.getSerializableExtra("webJumpInfo"));
				if (info != null) {
					Intent in = new Intent();
					// For "activityList" no Intent is built: the callback shows the list and the
					// method returns null.
					if (info.getView().equals("activityList")) {
						viewJumpCallBack.startHotActivityList();
					} else {
						// teacherDetail reads the hash id from the nested info. The three detail
						// views read its id and differ only in web type. lectureList needs no
						// extra.
						if (info.getView().equals("teacherDetail")) {
							in.setClass(ctx, TeacherDetialActivity.class);
							ToTeacherDetialFacade teacherFacade = new ToTeacherDetialFacade();
							teacherFacade.setHashId(info.getInfo().getHashId().toString());
							in.putExtra("facade", teacherFacade);
						} else if (info.getView().equals("activityDetail")) {
							in.setClass(ctx, WebDetailActivity.class);
							ToWebDetaialFacade mToWebDetaialFacade = new ToWebDetaialFacade();
							mToWebDetaialFacade.setId(info.getInfo().getId().toString());
							mToWebDetaialFacade.setType(WebBiz.WebType.activity.getValue());
							in.putExtra("facade", mToWebDetaialFacade);
						} else if (info.getView().equals("lectureDetail")) {
							in.setClass(ctx, WebDetailActivity.class);
							ToWebDetaialFacade mToWebDetaialFacade = new ToWebDetaialFacade();
							mToWebDetaialFacade.setId(info.getInfo().getId().toString());
							mToWebDetaialFacade.setType(WebBiz.WebType.lecture.getValue());
							in.putExtra("facade", mToWebDetaialFacade);
						} else if (info.getView().equals("newsDetail")) {
							in.setClass(ctx, WebDetailActivity.class);
							ToWebDetaialFacade mToWebDetaialFacade = new ToWebDetaialFacade();
							mToWebDetaialFacade.setId(info.getInfo().getId().toString());
							mToWebDetaialFacade.setType(WebBiz.WebType.newsfeed.getValue());
							in.putExtra("facade", mToWebDetaialFacade);
						} else if (info.getView().equals("lectureList")) {
							in.setClass(ctx, LectureListActivity.class);
						}
						in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						// An unknown view leaves the Intent without a component, so it is dropped
						// and null is returned.
						if (in.getComponent() != null) {
							jumpIntent = in;
						}
					}
				}
			}
		}
		return jumpIntent;

	}

}

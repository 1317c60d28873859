/*
 * Runs a teacher's detail screen. It loads the teacher and share info through TeacherDetialBiz,
 * tracks whether the logged-in student follows the teacher, toggles following, and opens chat
 * after IM setup. Replies arrive on MyHandler, which stores teacherInfo and teacherShareInfo.
 * teacherInfo must be set by a Thread_getTeacher reply before favoriteTeacher, a chat success
 * callback or the followed-list check reads it. The follow state comes from the UserInfo
 * singleton's favorite teacher list. MyHandler updates that list after follow and unfollow replies
 * and announces each change with RefreshMyTeacherListEvent.
 */
package com.evneno.skwy.homepage.teacher.presenter;

import android.os.Handler;
import android.os.Message;

import com.evneno.skwy.R;
import com.evneno.skwy.basedate.ShareInfo;
import com.evneno.skwy.basedate.Teacher;
import com.evneno.skwy.basedate.UserInfo;
import com.evneno.skwy.basedate.UserTrailInfo;
import com.evneno.skwy.event.RefreshMyTeacherListEvent;
import com.evneno.skwy.homepage.teacher.biz.TeacherDetialBiz;
import com.evneno.skwy.homepage.teacher.view.ITeacherDetialView;
import com.evneno.skwy.im.ImCollation;
import com.evneno.skwy.im.listener.LinkListener;
import com.evneno.skwy.main.view.IBaseView;
import com.evneno.skwy.utils.ConstantUtils;
import com.ta.utdid2.android.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class TeacherDetialPresenter {
	private MyHandler myHandler = new MyHandler();
	private IBaseView iBaseView;
	private ITeacherDetialView iTeacherDetialView;
	private TeacherDetialBiz teacherDetialBiz;
	/** 当前查看教师信息 */
	private Teacher teacherInfo;

	/**
	 * This is set to the new value in favoriteTeacher before the server replies. It is set again
	 * from the UserInfo list when a Thread_Over reply arrives.
	 */
	private boolean isFavorited = false;

	public TeacherDetialPresenter(IBaseView iBaseView, ITeacherDetialView iTeacherDetialView) {
		super();
		this.iBaseView = iBaseView;
		this.iTeacherDetialView = iTeacherDetialView;
		teacherDetialBiz = new TeacherDetialBiz();
	}

	/**
	 * Both requests run at the same time, so their replies, Thread_getTeacher and R.id.imgShare,
	 * can arrive in either order.
	 */
	public void loadData(String hashid) {
		loadTeacherInfo(hashid);
		loadTeacherShareInfo(hashid);
	}

	public void loadTeacherInfo(String hashid) {
		teacherDetialBiz.getTeacherInfo(myHandler, hashid);
	}

	public void loadTeacherInfoForId(String id) {
		teacherDetialBiz.getTeacherInfoForId(myHandler, id);
	}

	public void loadTeacherShareInfo(String hashid) {
		teacherDetialBiz.getTeacherShareInfo(myHandler, hashid);
	}

	/** 查询是否已经关注该老师 */
	public void userIsFavorited() {
		// With no logged-in student, the view is told "not followed" without a network call.
		// Otherwise the answer comes later as a Thread_Over message.
		if (UserInfo.getInstance().getStudent() != null) {
			teacherDetialBiz.getMyTeacherList(myHandler);
		} else {
			isFavorited = false;
			iTeacherDetialView.userIsFavorited(isFavorited);
		}
	}

	/** 准备好数据后再进入聊天. */
	public void loginHuanXing(final String type) {
		// Two async operations start here, IM login and the customer-service lookup, and each sets
		// the running flag first. Each success callback clears its flag, calls checkRunning, and
		// opens chat only if isRunningPD() then returns false. The image and item URL are added
		// only if share info has already loaded.
		iBaseView.setIsRunningPDThread(true);
		ImCollation.getInstance().loginIm(new LinkListener() {

			@Override
			public void onSuccess() {
				iBaseView.setIsRunningPDThread(false);
				iBaseView.checkRunning();
				if (!iBaseView.isRunningPD()) {
					UserTrailInfo mUserTrailInfo = new UserTrailInfo();
					mUserTrailInfo.setTitle(teacherInfo.getName());
					mUserTrailInfo.setDesc(teacherInfo.getShortDescription());
					if (teacherShareInfo != null) {
						mUserTrailInfo.setImg_url(teacherShareInfo.getShareImageUrl());
						mUserTrailInfo.setItem_url(teacherShareInfo.getUrl());
					}
					iTeacherDetialView.startChatAcitvity(mUserTrailInfo);
				}
			}
			@Override
			public void onError(String msg) {
				// The error text goes through myHandler, so the Thread_hint case shows it like any
				// other hint.
				myHandler.sendMessage(myHandler.obtainMessage(ConstantUtils.Thread_hint, msg));
				iBaseView.setIsRunningPD(false);
				iBaseView.checkRunning();
			}
		});
		iBaseView.setIsRunningPDThread(true);
		ImCollation.getInstance().getCustomerServer(iTeacherDetialView.getCitycode(), type, new LinkListener() {
			@Override
			public void onSuccess() {
				iBaseView.setIsRunningPDThread(false);
				iBaseView.checkRunning();
				if (!iBaseView.isRunningPD()) {
					UserTrailInfo mUserTrailInfo = new UserTrailInfo();
					mUserTrailInfo.setTitle(teacherInfo.getName());
					mUserTrailInfo.setDesc(teacherInfo.getShortDescription());
					if (teacherShareInfo != null) {
						mUserTrailInfo.setImg_url(teacherShareInfo.getShareImageUrl());
						mUserTrailInfo.setItem_url(teacherShareInfo.getUrl());
					}
					iTeacherDetialView.startChatAcitvity(mUserTrailInfo);
				}

			}

			@Override
			public void onError(String msg) {
				// The callback's own error text is ignored and a fixed message is shown instead.
				myHandler.sendMessage(myHandler.obtainMessage(ConstantUtils.Thread_hint, "联系客服失败，检查网络重试"));
				iBaseView.setIsRunningPD(false);
				iBaseView.checkRunning();
			};
		});
	}

	/** 关注/取消关注 */
	public void favoriteTeacher() {
		// This flips the state and updates the view at once, before the request returns. The
		// UserInfo list changes only when the Thread_Favorite or Thread_Unfavorite reply arrives.
		if (isFavorited) {
			isFavorited = false;
			teacherDetialBiz.unFavoriteTeacher(myHandler, teacherInfo);
		} else {
			isFavorited = true;
			teacherDetialBiz.favoriteTeacher(myHandler, teacherInfo);
		}
		iTeacherDetialView.userIsFavorited(isFavorited);
	}

	/**
	 * Stays null until an R.id.imgShare reply carries a ShareInfo.
	 */
	private ShareInfo teacherShareInfo;

	class MyHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case ConstantUtils.Thread_getTeacher:// 获取教师详细信息成功
				iBaseView.setIsRunningPD(false);
				Teacher teacherInfoB = null;
				if (msg.obj != null) {
					teacherInfoB = (Teacher) msg.obj;
				}
				// On failure this returns early, which skips the checkRunning call at the end of
				// the method.
				if (teacherInfoB == null) {
					iBaseView.showMessage("获取老师信息失败");
					return;
				} else {
					teacherInfo = teacherInfoB;
					iTeacherDetialView.initView(teacherInfoB);
					// Once the teacher is known, the follow state can be checked by comparing ids.
					userIsFavorited();
				}
				break;
			// The share-info reply uses a view id, R.id.imgShare, as its what code.
			case R.id.imgShare:// 获取老师分享信息成功
				ShareInfo teacherShareInfoB = null;
				if (msg.obj != null) {
					teacherShareInfoB = (ShareInfo) msg.obj;
				}
				if (teacherShareInfoB == null) {
					iBaseView.showMessage("获取老师分享信息失败");
					return;
				} else {
					teacherShareInfo = teacherShareInfoB;
					iTeacherDetialView.initShareView(teacherShareInfoB);
				}
				break;
			case ConstantUtils.Thread_Over:// 我的老师列表
				// The list in UserInfo is compared against teacherInfo by id. Every path returns,
				// and only the not-found path calls checkRunning.
				List<Teacher> teachers = UserInfo.getInstance().getFavorite_teacherList();
				if (teachers == null || teachers.size() == 0) {
					isFavorited = false;
					iTeacherDetialView.userIsFavorited(isFavorited);
					return;
				} else {
					for (Teacher teacher : teachers) {
						if (teacher.getId().equals(teacherInfo.getId())) {
							isFavorited = true;
							iTeacherDetialView.userIsFavorited(isFavorited);
							return;
						}
					}
					isFavorited = false;
					iTeacherDetialView.userIsFavorited(isFavorited);
					iBaseView.checkRunning();
					return;
				}
			case ConstantUtils.Thread_Favorite:// 关注老师保存网络成功
				// The list is created when missing, so the teacher from the reply can always be
				// appended.
				if (UserInfo.getInstance().getFavorite_teacherList() == null) {
					UserInfo.getInstance().setFavorite_teacherList(new ArrayList<Teacher>());
				}
				Teacher mTeacher = (Teacher) msg.obj;
				UserInfo.getInstance().getFavorite_teacherList().add(mTeacher);
				EventBus.getDefault().post(new RefreshMyTeacherListEvent());// 刷新我关注的老师
				break;
			case ConstantUtils.Thread_Unfavorite:// 取消关注老师保存网络成功
				if (UserInfo.getInstance().getFavorite_teacherList() == null) {
					UserInfo.getInstance().setFavorite_teacherList(new ArrayList<Teacher>());
				}
				Teacher xTeacher = (Teacher) msg.obj;
				// Only the first entry with a matching id is removed. The break straight after
				// remove ends the for-each loop, so iteration does not continue over the list it
				// just changed.
				for (Teacher teacher : UserInfo.getInstance().getFavorite_teacherList()) {
					if (teacher.getId().equals(xTeacher.getId())) {
						UserInfo.getInstance().getFavorite_teacherList().remove(teacher);
						break;
					}
				}
				EventBus.getDefault().post(new RefreshMyTeacherListEvent());// 刷新我关注的老师
				break;
			case ConstantUtils.Thread_hint:// 提示消息
				String message = null;
				if (msg.obj != null) {
					message = msg.obj.toString() + "";
				}
				if (!StringUtils.isEmpty(message) && !message.equals("null")) {
					iBaseView.showMessage(message);
					iBaseView.setIsRunningPD(false);
				}
				break;
			// The decision to log in again is left to the view.
			case ConstantUtils.Thread_AutoLogin:// 自动登录
				iBaseView.startAutoLogin();
				break;
			}
			// This runs after each handled message unless its case returned early.
			iBaseView.checkRunning();
		}

	}

}

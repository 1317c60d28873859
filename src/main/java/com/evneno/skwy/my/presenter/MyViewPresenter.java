/*
 * Drives the "my" screen: profile, extra student info and invitation code are requested from
 * StudentFactory and MyViewBiz, and each request reports back by posting a message to one shared
 * handler. The handler dispatches on msg.what and pushes results into IMyView, or into IBaseView
 * for login and hints. loadMyInfo reuses a student already cached in UserInfo, while refreshMyInfo
 * always goes to the network. A Thread_Over message carrying ShareInfo also clears the progress
 * dialog.
 */
package com.evneno.skwy.my.presenter;

import android.os.Handler;
import android.os.Message;

import com.evneno.skwy.basedate.ShareInfo;
import com.evneno.skwy.basedate.Student;
import com.evneno.skwy.basedate.StudentOtherInfo;
import com.evneno.skwy.basedate.UserInfo;
import com.evneno.skwy.basedate.factory.StudentFactory;
import com.evneno.skwy.main.view.IBaseView;
import com.evneno.skwy.my.biz.MyViewBiz;
import com.evneno.skwy.my.view.IMyView;
import com.evneno.skwy.utils.ConstantUtils;
import com.ta.utdid2.android.utils.StringUtils;

/**
 * 我界面
 */
public class MyViewPresenter {
	/**
	 * Created with the no-argument Handler constructor, so it binds to the looper of the thread
	 * that builds the presenter, and every view call below runs there.
	 */
	private MyHandler myHandler = new MyHandler();
	private MyViewBiz myViewBiz;
	private IMyView iMyView;
	private IBaseView iBaseView;

	public MyViewPresenter(IMyView iPersonalView, IBaseView iBaseView) {
		super();
		this.iMyView = iPersonalView;
		this.iBaseView = iBaseView;
		this.myViewBiz = new MyViewBiz();
	}

	/**
	 * loadMyInfo:(启动加载个人资料).
	 */
	public void loadMyInfo() {
		// A cached student is shown straight away and no profile request is made, but the other
		// info and the invitation code are still fetched on every call.
		if (UserInfo.getInstance().getStudent() != null) {
			iMyView.initMyView(UserInfo.getInstance().getStudent());
		} else {
			StudentFactory.getInstance().getStudentInfo(myHandler);
		}
		myViewBiz.getUserOtherInfo(myHandler);
		myViewBiz.getInvitationCode(myHandler);
	}

	/**
	 * refreshMyInfo:(加载网络个人资料).
	 */
	public void refreshMyInfo() {
		// Unlike loadMyInfo, this skips the UserInfo cache.
		StudentFactory.getInstance().getStudentInfo(myHandler);
		myViewBiz.getUserOtherInfo(myHandler);
		myViewBiz.getInvitationCode(myHandler);
	}

	private class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// student info loaded
			case ConstantUtils.Thread_GetUserInfo:
				// The refresh indicator is stopped before rendering, and a null student is passed
				// to the view unchanged.
				iMyView.pulltorefreshOver();
				Student student = msg.obj == null ? null : (Student) msg.obj;
				iMyView.initMyView(student);
				break;
			
			// other student info loaded
			case ConstantUtils.Thread_GetUserOhterInfo:
				// A null payload is ignored, so the view keeps whatever it showed before.
				StudentOtherInfo outher = msg.obj == null ? null : ((StudentOtherInfo) msg.obj);
				if (outher != null) {
					iMyView.initMyOtherView(outher);
				}
				break;

			// triggers an automatic login
			case ConstantUtils.Thread_AutoLogin:
				iMyView.pulltorefreshOver();
				iBaseView.startAutoLogin();
				break;
			// error message
			case ConstantUtils.Thread_hint:
				String ss = msg.obj == null ? null : msg.obj.toString();
				// A hint counts only if its text is non-empty and not the literal "null";
				// otherwise nothing happens and the refresh indicator keeps running.
				if (!StringUtils.isEmpty(ss) && !ss.equals("null")) {
					iBaseView.showMessage(ss);
					iMyView.pulltorefreshOver();
				}
				break;
			// share info loaded
			case ConstantUtils.Thread_Over:
				// The progress dialog is cleared even when no ShareInfo came with the message.
				iBaseView.setIsRunningPD(false);
				if (msg.obj != null) {
					ShareInfo shareInfo = (ShareInfo) msg.obj;
					iMyView.initShareInfo(shareInfo);
				}
				break;
			default:
				break;
			}
		}
	}
}

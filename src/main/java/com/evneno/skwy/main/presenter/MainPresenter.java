/*
 * Prepares the main screen and reacts to student-info replies. initView either sends the user to
 * city selection, or resolves the launch Intent into a page to open. Then, for a user holding a
 * token, it loads student info and starts IM messaging. getStudentInfo remembers which button was
 * clicked so an expired-login reply can uncheck it. Every reply ends in checkRunning.
 */
package com.evneno.skwy.main.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.evneno.skwy.basedate.UserInfo;
import com.evneno.skwy.basedate.factory.StudentFactory;
import com.evneno.skwy.im.listener.ImMessageEvent;
import com.evneno.skwy.main.biz.MainBiz;
import com.evneno.skwy.main.biz.ViewJumpCallBack;
import com.evneno.skwy.main.view.IBaseView;
import com.evneno.skwy.main.view.IMainView;
import com.evneno.skwy.utils.ConstantUtils;
import com.ta.utdid2.android.utils.StringUtils;

public class MainPresenter {

	/** 主页视图 */
	private IMainView iMainView;

	/** 基本指令词 */
	private IBaseView iBaseView;

	/** 业务处理类 */
	private MainBiz mainBiz;

	/** 指令词处理类 */
	private MyHandler myHandler;

	/** 被点击的btId */
	private int clickId = 0;

	public MainPresenter(IMainView iMainView, IBaseView iBaseView) {
		this.iMainView = iMainView;
		this.iBaseView = iBaseView;
		this.mainBiz = new MainBiz();
		this.myHandler = new MyHandler();
	}

	/**
	 * 初始化填充数据
	 * 
	 * @param ctx
	 *            上下文
	 */
	public void initView(Context ctx) {

		// Without a default city nothing else runs here, including the jump handling and the
		// student-info load.
		if (iMainView.getDefaultCity() == null) {
			iMainView.startSelectCity();
		} else {
			// 处理跳转

			Intent jumpIntent = mainBiz.viewJumpIntent(ctx,
					iMainView.getActivityIntent(), new ViewJumpCallBack() {

						@Override
						public void startHotActivityList() {	
							iMainView.showHotActivityFragment(null);
						}

					});
			if (jumpIntent != null) {
				iMainView.startNewActivity(jumpIntent);
			}

			// On this path the reply reaches MyHandler with clickId still 0, unless getStudentInfo
			// set it earlier.
			if (UserInfo.getInstance().getSkwyToken() != null) {
				StudentFactory.getInstance().getStudentInfo(myHandler);
				ImMessageEvent.getInstance(ctx).init();
			}
		}
	}

	public void getStudentInfo(int id) {
		// Stored for the Thread_AutoLogin reply, which unchecks this button.
		clickId = id;
		iBaseView.setIsRunningPD(true);
		StudentFactory.getInstance().getStudentInfo(myHandler);
	}

	/**
	 * 处理界面消息
	 * 
	 */
	private class MyHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case ConstantUtils.Thread_AutoLogin:
				// When the identity has expired, the clicked button is unchecked, the progress
				// flag is cleared and the user is sent to auto login.
				iMainView.checkRadioButton(clickId, false);
				// 判断身份信息过期
				iBaseView.setIsRunningPD(false);
				iBaseView.startAutoLogin();
				break;
			case ConstantUtils.Thread_GetUserInfo:
				iBaseView.setIsRunningPD(false);
				break;
			case ConstantUtils.Thread_hint:
				String errorMsg = msg.obj == null ? null : msg.obj.toString();
				// An empty hint leaves the progress flag set.
				if (!StringUtils.isEmpty(errorMsg)) {
					iBaseView.showMessage(errorMsg);
					iBaseView.setIsRunningPD(false);
				}
				break;
			default:
				break;
			}
			// Runs after every message, including unhandled kinds.
			iBaseView.checkRunning();
		}
	}
}

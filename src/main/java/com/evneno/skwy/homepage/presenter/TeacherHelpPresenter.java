/*
 * Presenter for the teacher-help form: submitting it, pre-registering a phone by verification
 * code, and opening a customer-service chat. submitInfo sends the form when a student is logged
 * in, or when the view already holds both a phone and a token; otherwise it asks the view to
 * pre-register. Pre-registration takes two steps. getVCode checks whether the phone exists, and a
 * Thread_Over reply then sends the code. preRegister then gets a token back in Thread_Register.
 * The handler turns the progress dialog off for each reply type, and loginHuanxin instead waits on
 * two IM listener callbacks.
 */
package com.evneno.skwy.homepage.presenter;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.evneno.skwy.basedate.UserInfo;
import com.evneno.skwy.homepage.biz.TeacherHelpBiz;
import com.evneno.skwy.homepage.view.ITeacherHelpView;
import com.evneno.skwy.im.ImCollation;
import com.evneno.skwy.im.listener.LinkListener;
import com.evneno.skwy.main.view.IBaseView;
import com.evneno.skwy.utils.ConstantUtils;
import com.ta.utdid2.android.utils.StringUtils;

public class TeacherHelpPresenter {

	private TeacherHelpBiz teacherHelpBiz;
	private ITeacherHelpView iTeacherHelpView;
	private IBaseView iBaseView;

	private MyHandler myHandler = new MyHandler();

	public TeacherHelpPresenter(ITeacherHelpView iTeacherHelpView,
			IBaseView iBaseView) {
		this.iTeacherHelpView = iTeacherHelpView;
		this.iBaseView = iBaseView;

		teacherHelpBiz = new TeacherHelpBiz();
	}

	public void submitInfo() {
		// Either a logged-in student or the phone plus token left by a successful pre-registration
		// is enough to submit.
		if (UserInfo.getInstance().getStudent() != null
				|| (!TextUtils.isEmpty(iTeacherHelpView.getPhone()) && !TextUtils
						.isEmpty(iTeacherHelpView.getToken()))) {
			iBaseView.setIsRunningPD(true);
			teacherHelpBiz.submitInfo(myHandler,
					iTeacherHelpView.getFilterJsonObject());

		} else {
			iTeacherHelpView.preRegister();
		}
	}

	public void loginHuanxin(String group) {
		iBaseView.setIsRunningPDThread(true);
		// Both success listeners clear the thread flag and call checkRunning, and they open the
		// chat only when isRunningPD then reports false.
		ImCollation.getInstance().loginIm(new LinkListener() {
			@Override
			public void onSuccess() {
				iBaseView.setIsRunningPDThread(false);
				iBaseView.checkRunning();
				if (!iBaseView.isRunningPD()) {
					iTeacherHelpView.openChatView();
				}
			}

			@Override
			public void onError(String error) {
				// The error text goes through the handler as a Thread_hint, so it is shown by
				// handleMessage rather than inside the listener.
				myHandler.sendMessage(myHandler.obtainMessage(
						ConstantUtils.Thread_hint, error));
				iBaseView.setIsRunningPD(false);
				iBaseView.checkRunning();
			}
		});

		iBaseView.setIsRunningPDThread(true);
		ImCollation.getInstance().getCustomerServer(
				iTeacherHelpView.getCityCode(), group, new LinkListener() {
					@Override
					public void onSuccess() {
						iBaseView.setIsRunningPDThread(false);
						iBaseView.checkRunning();
						if (!iBaseView.isRunningPD()) {
							iTeacherHelpView.openChatView();
						}
					}

					@Override
					public void onError(String error) {
						myHandler.sendMessage(myHandler.obtainMessage(
								ConstantUtils.Thread_hint, error));
						iBaseView.setIsRunningPD(false);
						iBaseView.checkRunning();
					}
				});
	}

	public void getVCode() {
		iBaseView.setIsRunningPD(true);
		teacherHelpBiz.existsPhone(myHandler, iTeacherHelpView.getPhone());
	}

	public void preRegister(String vcode) {
		iBaseView.setIsRunningPD(true);
		teacherHelpBiz.preRegister(myHandler, iTeacherHelpView.getPhone(),
				vcode);
	}

	private class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Here Thread_Over carries the Boolean from existsPhone; a null payload counts as an
			// unregistered phone.
			case ConstantUtils.Thread_Over:
				iBaseView.setIsRunningPD(false);
				boolean isPhoneExist = false;
				if (msg.obj != null) {
					isPhoneExist = (Boolean) msg.obj;
				}
				if (isPhoneExist) {
					iBaseView.showMessage("该手机号码已被注册");
					// The early return skips checkRunning, like the other returns in this switch.
					return;
				} else {

					// The progress flag is not raised for sending the code, and the "sent" message
					// is shown as soon as this call returns, not on a reply.
					teacherHelpBiz.sendVerificationCode(myHandler,
							iTeacherHelpView.getPhone());
					iBaseView.showMessage("邀请码已发送");
				}
				break;
			case ConstantUtils.Thread_hint:
				String error = msg.obj == null ? null : msg.obj.toString();
				if (!StringUtils.isEmpty(error) && !error.equals("null")) {
					iBaseView.showMessage(error);
					iBaseView.setIsRunningPD(false);
				}
				break;
			case ConstantUtils.Thread_Register:
				String token = msg.obj == null ? null : msg.obj.toString();
				iBaseView.setIsRunningPD(false);
				// A null token means the code was rejected; the view gets no token, so a later
				// submitInfo without a student goes back to pre-registration.
				if (token == null) {
					iBaseView.showMessage("输入的验证码错误，请重新输入");
					return;
				} else {
					iBaseView.showMessage("预注册成功");
					iTeacherHelpView.initTokenPhone(token);
				}
				break;
			case ConstantUtils.Thread_GetSuitableTeacher:
				// The payload is not read; the message's arrival alone counts as a successful
				// submission.
				iBaseView.setIsRunningPD(false);
				iTeacherHelpView.submitSuccess();
				break;
			default:
				break;
			}
			iBaseView.checkRunning();
		}
	}
}

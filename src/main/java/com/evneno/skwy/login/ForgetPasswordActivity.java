/*
 * Resets a forgotten password in two network round trips, all coordinated by MyHandler on the UI
 * thread. Pressing get-code first asks ExistsPhoneThread whether the phone is registered; a
 * registered number triggers SendVerificationCode and a 60-second MyCount lockout of the button.
 * Submitting validates the phone, the code and both password fields. VerifyPhoneThread then checks
 * the code and returns a token, which ResetPasswordThread uses together with inputPassword, and
 * success finishes the screen. The fields inputPhone and inputPassword carry the user's input from
 * the click handlers to these later handler steps. The SMSSDK event handler registered in initMob
 * only posts a hint toast, and onDestroy cancels the timer and unregisters SMSSDK handlers.
 */
package com.evneno.skwy.login;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.evneno.skwy.R;
import com.evneno.skwy.common.NoFastOnClickListener;
import com.evneno.skwy.main.BaseActivity;
import com.evneno.skwy.net.HttpUtil;
import com.evneno.skwy.net.ThreadPoolManager;
import com.evneno.skwy.net.thread.ExistsPhoneThread;
import com.evneno.skwy.net.thread.ResetPasswordThread;
import com.evneno.skwy.net.thread.SendVerificationCode;
import com.evneno.skwy.net.thread.VerifyPhoneThread;
import com.evneno.skwy.utils.ConstantUtils;
import com.evneno.skwy.utils.ToolUtils;
import com.ta.utdid2.android.utils.StringUtils;

/**
 * 忘记密码页面
 */
public class ForgetPasswordActivity extends BaseActivity {
	private Context ctx;
	private MyHandler myHandler;
	private MyCount myCount;
	private ImageView imgReturn;
	private EditText txtPhone;// 输入手机号
	private Button btnGetCode;// 获取验证码按钮
	private EditText txtCode; // 验证码
	private EditText txtPassword;// 密码输入框
	private EditText txtRePassword;// 重复密码输入框
	private Button btnSubmit;// 提交按钮
	private String inputPhone;
	private String inputCode;
	private String inputPassword;
	private String strHint;
	private String token;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forgetpassword);
		ctx = this;
		// 60000 ms in total with 1000 ms ticks; onTick shows whole seconds, so for example 59999
		// ms left is displayed as 59.
		myCount = new MyCount(60000L, 1000L);
		myHandler = new MyHandler();
		initMob();
		init();
	}

	/**
	 * 初始化参数
	 */
	private void init() {
		imgReturn = (ImageView) findViewById(R.id.imgReturn);
		txtPhone = (EditText) findViewById(R.id.txtPhone);
		btnGetCode = (Button) findViewById(R.id.btnGetCode);
		txtCode = (EditText) findViewById(R.id.txtCode);
		txtPassword = (EditText) findViewById(R.id.txtPassword);
		txtRePassword = (EditText) findViewById(R.id.txtRePassword);
		btnSubmit = (Button) findViewById(R.id.btnSubmit);

		MyOnClickListener myOnClickListener = new MyOnClickListener();
		imgReturn.setOnClickListener(myOnClickListener);
		btnGetCode.setOnClickListener(myOnClickListener);
		btnSubmit.setOnClickListener(myOnClickListener);

		EditChangedListener editChangedListener = new EditChangedListener();
		txtPhone.addTextChangedListener(editChangedListener);

	}

	/**
	 * 初始化短信验证SDK
	 */
	private void initMob() {
		// 通过代码注册你的AppKey和AppSecret
		SMSSDK.initSDK(this, HttpUtil.mobAppKey, HttpUtil.mobAppsecret);
		EventHandler eh = new EventHandler() {
			@Override
			public void afterEvent(int event, int result, Object data) {
				// Only the success result posts anything, and it goes through myHandler so that
				// the Toast is shown by handleMessage rather than from this callback.
				if (result == -1) {

					if (event == 3) {
						// 提交验证码成功
					} else if (event == 2) {
						// 获取验证码成功
						strHint = "验证码发送成功";
						myHandler.sendMessage(myHandler.obtainMessage(
								ConstantUtils.Thread_hint, strHint));
					}
				} else {

					((Throwable) data).printStackTrace();
				}
			}

		};
		SMSSDK.registerEventHandler(eh); // 注册短信回调
	}

	@Override
	protected void onDestroy() {
		// Cancelling here keeps onTick and onFinish from touching btnGetCode after the activity is
		// gone.
		myCount.cancel();
		SMSSDK.unregisterAllEventHandler();
		super.onDestroy();
	}

	class EditChangedListener implements TextWatcher {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Each edit rewrites inputPhone, so a later Thread_Over reads whatever number is in
			// the box at that moment, which is not necessarily the one that was checked.
			inputPhone = txtPhone.getText().toString().trim();
			// The enabled state follows phone validity and is separate from the clickable and
			// selected states that MyCount toggles during the countdown.
			if (ToolUtils.isMobileNO(inputPhone)) {
				btnGetCode.setEnabled(true);
			} else {
				btnGetCode.setEnabled(false);
			}
		}

	}

	class MyOnClickListener extends NoFastOnClickListener {

		@Override
		public void noFastOnClick(View v) {
			switch (v.getId()) {
			case R.id.imgReturn:
				finish();
				break;
			case R.id.btnSubmit:
				inputPhone = txtPhone.getText().toString().trim();
				if (StringUtils.isEmpty(inputPhone)) {
					Toast.makeText(ctx, "手机号不能为空", Toast.LENGTH_SHORT).show();
				} else if (!ToolUtils.isMobileNO(inputPhone)) {
					Toast.makeText(ctx, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
				} else {
					// The code is not trimmed, unlike the phone number and the passwords.
					inputCode = txtCode.getText().toString();
					if (StringUtils.isEmpty(inputCode)) {
						Toast.makeText(ctx, "请输入验证码", Toast.LENGTH_SHORT).show();
						break;
					}
					inputPassword = txtPassword.getText().toString().trim();
					String rePassword = txtRePassword.getText().toString()
							.trim();
					// Passwords are trimmed first, and anything under 6 characters, for example
					// "12345", is rejected.
					if (StringUtils.isEmpty(inputPassword)
							|| inputPassword.length() < 6) {
						Toast.makeText(ctx, "密码必须大于5位", Toast.LENGTH_SHORT)
								.show();
					} else if (StringUtils.isEmpty(rePassword)
							|| !inputPassword.equals(rePassword)) {
						Toast.makeText(ctx, "密码不一致", Toast.LENGTH_SHORT).show();
					} else {
						// 提交忘记密码
						setIsRunningPD(true);
						// Only the phone and code are sent here; inputPassword stays in its field
						// until the Thread_Register step passes it to ResetPasswordThread.
						ThreadPoolManager.getInstance().addAsyncTask(
								new VerifyPhoneThread(myHandler, inputPhone,
										inputCode));
					}
				}
				break;
			case R.id.btnGetCode:
				inputPhone = txtPhone.getText().toString().trim();
				if (StringUtils.isEmpty(inputPhone)) {
					Toast.makeText(ctx, "手机号不能为空", Toast.LENGTH_SHORT).show();
				} else if (!ToolUtils.isMobileNO(inputPhone)) {
					Toast.makeText(ctx, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
				} else {
					setIsRunningPD(true);
					ThreadPoolManager.getInstance().addAsyncTask(
							new ExistsPhoneThread(myHandler, inputPhone));
				}
				break;
			}
		}

	}

	class MyCount extends CountDownTimer {
		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			btnGetCode.setText(R.string.register_button_getcode);
			btnGetCode.setClickable(true);
			btnGetCode.setSelected(false);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			btnGetCode.setClickable(false);
			btnGetCode.setSelected(true);
			btnGetCode.setText((millisUntilFinished / 1000)
					+ getResources()
							.getString(R.string.register_button_hint));
		}
	}

	private class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// 手机号是否已注册
			case ConstantUtils.Thread_Over:
				setIsRunningPD(false);
				// A null payload counts as not registered; both this branch and the null-token
				// branch below return early, so checkRunning is skipped for them.
				boolean isExists = msg.obj == null ? false : (Boolean) msg.obj;
				if (!isExists) {
					Toast.makeText(ctx, "手机号码未注册", Toast.LENGTH_SHORT).show();
					return;
				} else {
					// The progress flag stays up across the hand-off from the existence check to
					// sending the code, and the countdown starts at once without waiting for the
					// send result.
					setIsRunningPD(true);
					ThreadPoolManager.getInstance().addAsyncTask(
							new SendVerificationCode(myHandler, inputPhone));
					myCount.start();
				}

				break;
			case ConstantUtils.Thread_hint:
				strHint = msg.obj == null ? null : msg.obj.toString();
				// Blank hints and the literal "null" are dropped and leave the progress flag as it
				// was.
				if (!StringUtils.isEmpty(strHint) && !strHint.equals("null")) {
					Toast.makeText(ctx, strHint, Toast.LENGTH_SHORT).show();
					setIsRunningPD(false);
				}
				break;
			// 验证通过
			case ConstantUtils.Thread_Register:
				setIsRunningPD(false);
				// The token from VerifyPhoneThread is passed straight to ResetPasswordThread
				// together with the password captured at submit time.
				token = msg.obj == null ? null : msg.obj.toString();
				if (token != null) {
					setIsRunningPD(true);
					ThreadPoolManager.getInstance().addAsyncTask(
							new ResetPasswordThread(myHandler, token,
									inputPassword));
				} else {
					return;
				}
				break;
			case ConstantUtils.Thread_SendCode:// 验证码已发送
				setIsRunningPD(false);
				break;
			// 重置密码成功
			case ConstantUtils.Thread_ResetPassword:
				setIsRunningPD(false);
				finish();
				break;
			default:
				break;
			}
			checkRunning();
		}
	}
}

/*
 * Drives the first step of registration: the user enters a phone number and an SMS code, and on
 * success moves to RegisterPasswordActivity carrying the token and phone. Getting a code is a
 * two-stage chain: the click queues ExistsPhoneThread, and only when MyHandler learns the number
 * is not taken does it queue SendVerificationCode and start the 60-second countdown. The Mob
 * SMSSDK event handler registered in initMob reports through the same MyHandler. A shared text
 * watcher fills inputPhone and inputCode, which the click handlers send, and enables each button
 * only for valid input.
 */
package com.evneno.skwy.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.evneno.skwy.R;
import com.evneno.skwy.basedate.ShareInfo;
import com.evneno.skwy.common.CountUtils;
import com.evneno.skwy.common.NoFastOnClickListener;
import com.evneno.skwy.homepage.bean.ToWebDetaialFacade;
import com.evneno.skwy.main.BaseActivity;
import com.evneno.skwy.net.HttpUtil;
import com.evneno.skwy.net.ThreadPoolManager;
import com.evneno.skwy.net.thread.ExistsPhoneThread;
import com.evneno.skwy.net.thread.SendVerificationCode;
import com.evneno.skwy.net.thread.VerifyPhoneThread;
import com.evneno.skwy.utils.ConstantUtils;
import com.evneno.skwy.utils.ToolUtils;
import com.evneno.skwy.web.WebConstant;
import com.evneno.skwy.web.WebDetailActivity;
import com.ta.utdid2.android.utils.StringUtils;

public class RegisterActivity extends BaseActivity {
	private ImageView imgReturn;
	private Button btnGetCode, btnNext;
	/**
	 * One countdown created in onCreate and restarted after each send is queued.
	 */
	private MyCount myCount;
	private TextView txtUserProtocol, txtPhone, txtCode;
	private MyHandler myHandler;
	private Context ctx;
	private String strHint;
	/**
	 * inputPhone and inputCode are rewritten on every edit of either field; token holds the last
	 * Thread_Register result.
	 */
	private String inputPhone, inputCode, token;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		ctx = this;
		// 60 * 1000 ms total with a 1000 ms tick gives button labels counting down from about 60
		// to 1 before onFinish restores the button.
		myCount = new MyCount(60 * 1000, 1 * 1000);
		// Created before initMob, because the SMS event handler registered there posts messages to
		// it.
		myHandler = new MyHandler();
		initMob();
		init();
        CountUtils.onEvent(this, "register");
	}

	private void init() {
		txtUserProtocol = (TextView) findViewById(R.id.txtUserProtocol);
		imgReturn = (ImageView) findViewById(R.id.imgReturn);
		btnGetCode = (Button) findViewById(R.id.btnGetCode);
		txtPhone = (TextView) findViewById(R.id.txtPhone);
		txtCode = (TextView) findViewById(R.id.txtCode);
		btnNext = (Button) findViewById(R.id.btnNext);

		MyOnClickListener listener = new MyOnClickListener();
		btnGetCode.setOnClickListener(listener);
		btnNext.setOnClickListener(listener);
		imgReturn.setOnClickListener(listener);
		txtUserProtocol.setOnClickListener(listener);

		EditChangedListener editChangedListener = new EditChangedListener();
		txtCode.addTextChangedListener(editChangedListener);
		txtPhone.addTextChangedListener(editChangedListener);
	}

	private void initMob() {
		SMSSDK.initSDK(this, HttpUtil.mobAppKey, HttpUtil.mobAppsecret);
		EventHandler eh = new EventHandler() {
			@Override
			public void afterEvent(int event, int result, Object data) {
				if (result == -1) {// 回调完成
					if (event == 2) {// 获取验证码成功
						strHint = "验证码发送成功";
						// Posting through the handler instead of calling Toast here means the hint
						// is shown on the main thread the handler was created on.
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
		// Cancelling stops onTick from touching btnGetCode after the screen is gone;
		// unregisterAllEventHandler removes every registered SMS handler, not only the one added
		// in initMob.
		myCount.cancel();
		SMSSDK.unregisterAllEventHandler();
		super.onDestroy();
	}

	// 计时器
	class MyCount extends CountDownTimer {
		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// Restores the label, clickability and unselected state that onTick changed.
			btnGetCode.setText(R.string.register_button_getcode);
			btnGetCode.setClickable(true);
			btnGetCode.setSelected(false);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			btnGetCode.setClickable(false);
			btnGetCode.setSelected(true);
			// Integer division drops the remainder: 42500 ms left gives 42, followed by the hint
			// string.
			btnGetCode
					.setText((millisUntilFinished / (long) 1000)
							+ getResources().getString(
									R.string.register_button_hint));
		}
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
			// Both fields are re-read whichever field changed, since one watcher serves both.
			inputPhone = txtPhone.getText().toString().trim();
			if (ToolUtils.isMobileNO(inputPhone)) {
				btnGetCode.setEnabled(true);
			} else {
				btnGetCode.setEnabled(false);
			}
			inputCode = txtCode.getText().toString();
			// Next needs a valid phone and any non-empty code; the code is not trimmed, so a
			// single space counts as input.
			if (!ToolUtils.isMobileNO(inputPhone)
					|| StringUtils.isEmpty(inputCode)) {
				btnNext.setEnabled(false);
			} else {
				btnNext.setEnabled(true);
			}
		}
	}

	private class MyHandler extends Handler {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case ConstantUtils.Thread_Register:// 提交验证码回调
				setIsRunningPD(false);
				token = null;
				if (msg.obj != null) {
					token = msg.obj.toString();
				}
				// The progress flag is already cleared; returning here also skips the checkRunning
				// call at the end of handleMessage.
				if (token == null) {
					return;
				}
                CountUtils.onEvent(ctx, "register_succeeded");
				Intent intent = new Intent(ctx,
						RegisterPasswordActivity.class);
				intent.putExtra("token", token);
				intent.putExtra("phone", inputPhone);
				startActivity(intent);
				break;
			case ConstantUtils.Thread_Over:// phone number existence check
				setIsRunningPD(false);
				boolean isExists = false;
				if (msg.obj == null) {
					isExists = false;
				} else {
					// obj must be a Boolean here; any other type throws ClassCastException.
					isExists = (Boolean) msg.obj;
				}
				// An existing number shows a toast and returns, so no code is sent, the countdown
				// does not start, and checkRunning is skipped.
				if (isExists) {
					Toast.makeText(ctx, "该手机号码已被注册", Toast.LENGTH_SHORT).show();
					return;
				}
                CountUtils.onEvent(ctx, "send_register_code_succeeded");
				ThreadPoolManager.getInstance().addAsyncTask(
						new SendVerificationCode(myHandler, inputPhone));
				// The countdown starts as soon as the send is queued, without waiting for the send
				// result.
				myCount.start();
				break;
			case ConstantUtils.Thread_hint:// hint message
				strHint = null;
				if (msg.obj != null) {
					strHint = msg.obj.toString();
				}
				// Hints come from both the worker threads and the SMS SDK callback; only non-empty
				// text other than "null" clears the progress flag.
				if (!StringUtils.isEmpty(strHint) && !strHint.equals("null")) {
					Toast.makeText(ctx, strHint, Toast.LENGTH_SHORT).show();
					setIsRunningPD(false);
				}
				break;
			}
			checkRunning();
		}
	}

	class MyOnClickListener extends NoFastOnClickListener {
		@Override
		public void noFastOnClick(View v) {
			switch (v.getId()) {
			case R.id.imgReturn:
				finish();
				break;
			case R.id.txtUserProtocol:
				Intent intent = new Intent(ctx, WebDetailActivity.class);
				ToWebDetaialFacade toWebDetaialFacade = new ToWebDetaialFacade();
				// The protocol page is opened without sharing and with a title; its URL travels
				// inside ShareInfo's url_view.
				toWebDetaialFacade.setShareable(false);
				toWebDetaialFacade.setShowTitle(true);
				toWebDetaialFacade.setTitle(WebConstant.TITLE_USERPROTOCOL);

				ShareInfo shareInfo = new ShareInfo();
				shareInfo.setUrl_view(WebConstant.URL_USERPROTOCOL);
				toWebDetaialFacade.setShareInfo(shareInfo);
				intent.putExtra("facade", toWebDetaialFacade);
				startActivity(intent);
				break;
			case R.id.btnGetCode:
				// This click only checks whether the number exists; the send itself happens in the
				// Thread_Over branch of MyHandler.
				setIsRunningPD(true);
                CountUtils.onEvent(ctx, "click_send_register_code");
				ThreadPoolManager.getInstance().addAsyncTask(
						new ExistsPhoneThread(myHandler, inputPhone));
				break;
			case R.id.btnNext:
				setIsRunningPD(true);
				ThreadPoolManager.getInstance().addAsyncTask(
						new VerifyPhoneThread(myHandler, inputPhone, inputCode));

                CountUtils.onEvent(ctx, "validate_register_code_succeeded");
				break;
			}
		}
	}
}

/*
 * Lets a user change their password: a save click checks three trimmed fields on the UI thread,
 * then hands the old and new values to ModifyPasswordThread through the thread pool. The thread
 * reports back through MyHandler, which either stores the returned token in UserInfo and closes
 * the screen, or shows a hint toast. setIsRunningPD(true) before queuing the task and
 * setIsRunningPD(false) in the handler bracket each request, and checkRunning runs after every
 * handled message.
 */
package com.evneno.skwy.login;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.evneno.skwy.R;
import com.evneno.skwy.basedate.UserInfo;
import com.evneno.skwy.common.NoFastOnClickListener;
import com.evneno.skwy.main.BaseActivity;
import com.evneno.skwy.net.ThreadPoolManager;
import com.evneno.skwy.net.thread.ModifyPasswordThread;
import com.evneno.skwy.utils.ConstantUtils;
import com.ta.utdid2.android.utils.StringUtils;

public class ModifyPasswordActivity extends BaseActivity {
	private ImageView imgReturn;
	private Button btnSave;
	private EditText txtPassword, txtRePassword, txtNowPassword;
	/**
	 * Created in onCreate on the main thread, so messages posted by ModifyPasswordThread are
	 * handled on the UI thread, where the views and toasts can be updated.
	 */
	private MyHandler myHandler;
	private Context ctx;
	private String strHint;
	private String oldPassword, inputPassword;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modifypassword);
		ctx = this;
		// Must exist before init wires the listeners, because a save click passes this handler to
		// the worker thread.
		myHandler = new MyHandler();
		init();
	}

	private void init() {
		imgReturn = (ImageView) findViewById(R.id.imgReturn);
		txtNowPassword = (EditText) findViewById(R.id.txtNowPassword);
		txtPassword = (EditText) findViewById(R.id.txtPassword);
		txtRePassword = (EditText) findViewById(R.id.txtRePassword);
		btnSave = (Button) findViewById(R.id.btnSave);

		MyOnClickListener listener = new MyOnClickListener();
		btnSave.setOnClickListener(listener);
		imgReturn.setOnClickListener(listener);

	}

	private class MyHandler extends Handler {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case ConstantUtils.Thread_ResetPassword:// password changed, new token returned
				setIsRunningPD(false);
				// A null obj still reaches setSkwyToken as a null token, and the screen finishes
				// in either case.
				String token = null;
				if (msg.obj != null) {
					token = msg.obj.toString();
				}
				UserInfo.getInstance().setSkwyToken(ctx, token);
				finish();
				break;
			case ConstantUtils.Thread_hint:// hint message
				strHint = null;
				if (msg.obj != null) {
					strHint = msg.obj.toString();
				}
				// Empty text and the literal string "null" show nothing and leave the progress
				// flag set; only a real hint clears it.
				if (!StringUtils.isEmpty(strHint) && !strHint.equals("null")) {
					Toast.makeText(ctx, strHint, Toast.LENGTH_SHORT).show();
					setIsRunningPD(false);
				}
				break;
			}
			// Runs after every message, including what codes that match no case.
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
			case R.id.btnSave:
				// The new, confirmation and old passwords are all trimmed before comparison.
				inputPassword = txtPassword.getText().toString().trim();
				String rePassword = txtRePassword.getText().toString().trim();
				oldPassword = txtNowPassword.getText().toString().trim();
				// The checks run in order and stop at the first failure, so only one toast appears
				// per click: "abc12" is 5 characters and fails the length check before any
				// comparison; a valid length then needs a matching confirmation, then must differ
				// from the old password.
				if ((StringUtils.isEmpty(inputPassword))
						|| (inputPassword.length() < 6)) {
					Toast.makeText(ctx, "密码必须大于5位", Toast.LENGTH_SHORT).show();
				} else if ((StringUtils.isEmpty(rePassword))
						|| !(inputPassword.equals(rePassword))) {
					Toast.makeText(ctx, "密码不一致", Toast.LENGTH_SHORT).show();
				} else if(inputPassword.equals(oldPassword)){
					Toast.makeText(ctx, "新密码和旧密码一样", Toast.LENGTH_SHORT).show();
				} else {
					// Set before queuing the task so the handler's setIsRunningPD(false) has a
					// matching start.
					setIsRunningPD(true);
					ThreadPoolManager.getInstance().addAsyncTask(
							new ModifyPasswordThread(myHandler, oldPassword,
									inputPassword));
				}
				break;
			}
		}
	}

}

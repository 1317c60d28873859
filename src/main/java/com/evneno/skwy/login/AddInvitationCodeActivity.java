/*
 * Lets a user optionally enter an invitation code, using an invitationToken passed in the
 * launching intent. A non-empty code is sent as JSON through BindInvitationThread on the thread
 * pool, and MyHandler receives the outcome on the UI thread. The return icon, the back key, an
 * empty code and a successful bind all end the same way: they start MainActivity with CLEAR_TOP
 * and finish this screen.
 */
package com.evneno.skwy.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.evneno.skwy.R;
import com.evneno.skwy.common.NoFastOnClickListener;
import com.evneno.skwy.main.BaseActivity;
import com.evneno.skwy.main.MainActivity;
import com.evneno.skwy.net.ThreadPoolManager;
import com.evneno.skwy.net.thread.BindInvitationThread;
import com.evneno.skwy.utils.ConstantUtils;
import com.ta.utdid2.android.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 填写邀请码界面
 */
public class AddInvitationCodeActivity extends BaseActivity {
	private Context ctx;
	private MyHandler myHandler;
	private ImageView imgReturn;
	private EditText txtPhone;// 邀请码
	private Button btnNext;// 下一步
	/**
	 * Read from the launching intent in onCreate and sent unchanged with the code; if the extra is
	 * absent it is null, and JSONObject.put then removes the key instead of sending it.
	 */
	private String invitationToken;
	private String strHint;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_moreinfomation2);
		ctx = this;
		myHandler = new MyHandler();
		invitationToken = getIntent().getStringExtra("invitationToken");
		init();
	}

	/**
	 * 初始化参数
	 */
	private void init() {
		imgReturn = (ImageView) findViewById(R.id.imgReturn);
		txtPhone = (EditText) findViewById(R.id.txtPhone);
		btnNext = (Button) findViewById(R.id.btnNext);
		MyOnClickListener myOnClickListener = new MyOnClickListener();
		imgReturn.setOnClickListener(myOnClickListener);
		btnNext.setOnClickListener(myOnClickListener);
	}

	/**
	 * Back returns to MainActivity without calling super.onKeyDown; every other key is
	 * passed to super.onKeyDown.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent(ctx, MainActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
			flag = false;
			return flag;
		}
		return super.onKeyDown(keyCode, event);

	}

	private class MyOnClickListener extends NoFastOnClickListener {

		@Override
		public void noFastOnClick(View v) {
			switch (v.getId()) {
			case R.id.imgReturn:
				Intent intent2 = new Intent(ctx, MainActivity.class);
				intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent2);
				finish();
				break;
			case R.id.btnNext:
				String code = txtPhone.getText().toString();

				// A blank code skips binding entirely and goes straight on to MainActivity, just
				// as pressing return does.
				if (TextUtils.isEmpty(code)) {
					Intent intent = new Intent(ctx, MainActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					finish();
				} else {
					// Raised before queueing so that the handler's Thread_Over or Thread_hint
					// branch can lower it when the worker reports back.
					setIsRunningPD(true);
					JSONObject jsonObject = new JSONObject();
					try {
						jsonObject.put("invitationCode", code);
						jsonObject.put("invitationToken", invitationToken);
						// userType is sent as the number 1 for every bind request from this
						// screen.
						jsonObject.put("userType", 1);
					} catch (JSONException e) {
						e.printStackTrace();
					}

					ThreadPoolManager.getInstance().addAsyncTask(
							new BindInvitationThread(myHandler, jsonObject));
				}
				break;
			default:
				break;
			}
		}

	}

	private class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// 绑定邀请码
			case ConstantUtils.Thread_Over:
				setIsRunningPD(false);
				Intent intent = new Intent(ctx, MainActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
				break;
			case ConstantUtils.Thread_hint:
				// A hint that is null, empty or the literal text "null" is ignored, which leaves
				// the progress flag up until another message arrives.
				strHint = msg.obj == null ? null : msg.obj.toString();
				if (!StringUtils.isEmpty(strHint) && !strHint.equals("null")) {
					Toast.makeText(ctx, strHint, Toast.LENGTH_SHORT).show();
					setIsRunningPD(false);
				}
				break;
			default:
				break;
			}
			// Runs after every message, including messages that match no case.
			checkRunning();
		}
	}
}

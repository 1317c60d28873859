/*
 * Collects a name, phone number and SMS code, then asks for a teacher match with the filters this
 * screen was started with. Tapping get-code first checks whether the phone is registered. Only
 * when it is not does it send the code and start a 60-second countdown on the button. Tapping find
 * verifies the code, and the returned token goes into a JSON request for a suitable teacher. When
 * that answer arrives, a dialog offers to return to MainActivity. Every background task reports
 * back through myHandler, and the progress indicator is turned on before each task and off when
 * its message arrives.
 */
package com.evneno.skwy.homepage;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.evneno.skwy.R;
import com.evneno.skwy.basedate.Address;
import com.evneno.skwy.basedate.Lesson;
import com.evneno.skwy.basedate.UserInfo;
import com.evneno.skwy.common.MySelectPhotoDialog;
import com.evneno.skwy.common.NoFastOnClickListener;
import com.evneno.skwy.login.LoginActivity;
import com.evneno.skwy.main.ActivityTaskManager;
import com.evneno.skwy.main.BaseActivity;
import com.evneno.skwy.main.MainActivity;
import com.evneno.skwy.net.HttpUtil;
import com.evneno.skwy.net.ThreadPoolManager;
import com.evneno.skwy.net.thread.ExistsPhoneThread;
import com.evneno.skwy.net.thread.GetSuitableTeacherThread;
import com.evneno.skwy.net.thread.SendVerificationCode;
import com.evneno.skwy.net.thread.VerifyPhoneThread;
import com.evneno.skwy.utils.ConstantUtils;
import com.evneno.skwy.utils.ToolUtils;
import com.ta.utdid2.android.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 手动推荐老师  输入手机号
 */
public class GetManulTeacherActivity extends BaseActivity {
	private Context ctx;
	private ImageView imgReturn;
	private EditText txtName;
	private EditText txtPhone;
	private EditText txtInputCode;
	private Button btnFindTeacher;
	private Button btnLogin;
	private Button btnGetCode;
	/**
	 * Trimmed copies of the fields, refreshed by EditChangedListener, that the click handlers send
	 * instead of re-reading the EditTexts.
	 */
	private String inputPhone;
	private String inputCode;
	private String inputName;

	private MyCount myCount;
	/**
	 * Set from the verification result. Null means the code was rejected.
	 */
	private String token;
	/**
	 * Written both by the SMS callback and by the hint branch of the handler.
	 */
	private String strHint;

	/**
	 * Filled from the starting intent in init. lesson and address are read unconditionally when
	 * the request is built, while the three strings are optional.
	 */
	private Lesson lesson;
	private String locationType;
	private Address address;
	private String rank;
	private String gender;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_getmanulteacher);
		ctx = this;
		// Counts down 60000 ms in steps of 1000 ms, so the button shows the remaining whole
		// seconds for one minute.
		myCount = new MyCount(60000, 1000);
		initMob();
		init();
		loadData();
		initData();
	}

	private void init() {
		imgReturn = (ImageView) findViewById(R.id.imgReturn);
		txtName = (EditText) findViewById(R.id.txtName);
		txtPhone = (EditText) findViewById(R.id.txtPhone);
		txtInputCode = (EditText) findViewById(R.id.txtInputCode);
		btnFindTeacher = (Button) findViewById(R.id.btnFindTeacher);
		btnLogin = (Button) findViewById(R.id.btnLogin);
		btnGetCode = (Button) findViewById(R.id.btnGetCode);

		// Stays disabled until the text watcher sees a valid number, a name and a code.
		btnFindTeacher.setEnabled(false);

		MyOnclickListener myOnclickListener = new MyOnclickListener();
		imgReturn.setOnClickListener(myOnclickListener);
		btnFindTeacher.setOnClickListener(myOnclickListener);
		btnLogin.setOnClickListener(myOnclickListener);
		btnGetCode.setOnClickListener(myOnclickListener);

		EditChangedListener editChangedListener = new EditChangedListener();
		txtInputCode.addTextChangedListener(editChangedListener);
		txtPhone.addTextChangedListener(editChangedListener);
		txtName.addTextChangedListener(editChangedListener);

		Intent intent = getIntent();
		lesson = (Lesson) intent.getSerializableExtra("lesson");
		gender = intent.getStringExtra("gender");
		locationType = intent.getStringExtra("locationType");
		rank = intent.getStringExtra("rank");
		address = (Address) intent.getSerializableExtra("address");
	}

	private void loadData() {

	}

	private void initData() {

	}


	class MyCount extends CountDownTimer {
		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}
		@Override
		public void onFinish() {
			// When the countdown ends, the button gets back its label and clickability so a new
			// code can be requested.
			btnGetCode.setText(R.string.register_button_getcode);
			btnGetCode.setClickable(true);
			btnGetCode.setSelected(false);
		}
		@Override
		public void onTick(long millisUntilFinished) {
			btnGetCode.setClickable(false);
			btnGetCode.setSelected(true);
			// Integer division drops the remainder: 45300 ms left shows as "45" followed by the
			// hint text.
			btnGetCode.setText(millisUntilFinished / 1000+ getResources().getString(R.string.register_button_hint));
		}
	}
	class MyOnclickListener extends NoFastOnClickListener {
		@Override
		public void noFastOnClick(View v) {
			switch (v.getId()) {
			case R.id.imgReturn:
				finish();
				break;
			case R.id.btnGetCode:			//获取验证码
				setIsRunningPD(true);
				// This only checks registration. The code itself is sent from the Thread_Over
				// branch of the handler.
				ThreadPoolManager.getInstance().addAsyncTask(new ExistsPhoneThread(myHandler, inputPhone));
				break;
			case R.id.btnFindTeacher:		//找老师
				setIsRunningPD(true);
				// The verification result comes back as Thread_Register.
				ThreadPoolManager.getInstance().addAsyncTask(new VerifyPhoneThread(myHandler, inputPhone,inputCode));
				break;
			case R.id.btnLogin:
				// Finishing first keeps this screen out of the back stack behind the login screen.
				finish();
				Intent intent = new Intent();
				intent.setClass(ctx, LoginActivity.class);
				startActivity(intent);
				break;
			}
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
			// One watcher is shared by all three fields, so every field is read again on any
			// change.
			inputPhone = txtPhone.getText().toString().trim();
			inputName = txtName.getText().toString().trim();
			// Get-code needs a valid mobile number and a name. Find also needs a non-empty code.
			// With a name and a valid number but no code, only get-code is enabled.
			if (ToolUtils.isMobileNO(inputPhone) && !StringUtils.isEmpty(inputName)) {
				btnGetCode.setEnabled(true);
			}else{
				btnGetCode.setEnabled(false);
			}
			// The code, unlike the phone and name, is not trimmed.
			inputCode = txtInputCode.getText().toString();
			if (ToolUtils.isMobileNO(inputPhone) && !StringUtils.isEmpty(inputCode) && !StringUtils.isEmpty(inputName)) {
				btnFindTeacher.setEnabled(true);
			} else {
				btnFindTeacher.setEnabled(false);
			}
		}
	}

	/**
	 * Checks only that the name and the phone are non-empty, not the number's format. It toasts
	 * the first empty field and returns false.
	 */
	public boolean isVerify() {
		if (TextUtils.isEmpty(txtName.getText().toString().trim())) {
			Toast.makeText(ctx,"请输入您的名字",Toast.LENGTH_SHORT).show();
		} else {
			if (TextUtils.isEmpty(txtPhone.getText().toString().trim())) {
				Toast.makeText(ctx,"请输入您的手机号", Toast.LENGTH_SHORT).show();
			} else {
				return true;
			}
		}
		return false;
	}

	private void initMob() {
		SMSSDK.initSDK(this, HttpUtil.mobAppKey, HttpUtil.mobAppsecret);

		// The result is posted through myHandler, so the toast is shown from the handler's code.
		EventHandler eventHandler = new EventHandler() {
			@Override
			public void afterEvent(int event, int result, Object data) {
				// -1: 操作成功
				if (result == -1) {
					// 2: 获取验证码成功
					if (event == 2) {
						strHint = "验证码发送成功";
						myHandler.sendMessage(myHandler.obtainMessage(ConstantUtils.Thread_hint,strHint));
					}
				} else {
					((Throwable) data).printStackTrace();
				}
			}
		};

		// 注册事件回调接口
		SMSSDK.registerEventHandler(eventHandler);
	}

	/**
	 * Created with no Looper argument, so it uses the thread that constructs the activity.
	 */
	private Handler myHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case ConstantUtils.Thread_Register:				//判断验证码是否一致
				// A null obj is treated the same as a failed verification.
				token = msg.obj != null ? msg.obj.toString() : null;
				setIsRunningPD(false);
				if (token == null) {
					Toast.makeText(ctx, "输入的验证码错误，请重新输入", Toast.LENGTH_SHORT).show();
					return;
				} else {
					// Lesson, city and coordinates are always sent. locationType, gender and rank
					// are added only when they are non-empty.
					JSONObject jsonObject = new JSONObject();
					try {
						jsonObject.put("manual", true);
						jsonObject.put("name", txtName.getText().toString());
						jsonObject.put("token", token);
						jsonObject.put("pageResult", true);
						jsonObject.put("lessonId", lesson.getId());
						jsonObject.put("cityCode", UserInfo.getInstance().getDeftCity(ctx).getCode());
						jsonObject.put("lon", address.getLon());
						jsonObject.put("lat", address.getLat());
						if (!TextUtils.isEmpty(locationType)) {
							jsonObject.put("locationType", locationType);
						}
						if (!TextUtils.isEmpty(gender)) {
							jsonObject.put("gender", gender);
						}
						if (!TextUtils.isEmpty(rank)) {
							jsonObject.put("rank", rank);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

					setIsRunningPD(true);
					ThreadPoolManager.getInstance()
							.addAsyncTask(new GetSuitableTeacherThread(myHandler, jsonObject));
				}
				break;
			case ConstantUtils.Thread_Over:				//判断手机号是否被注册
				// A null result counts as not registered, so the code is still sent.
				boolean isExists = msg.obj == null ? false : (Boolean) msg.obj;
				setIsRunningPD(false);
				if (isExists) {
					Toast.makeText(ctx, "该手机号码已被注册", Toast.LENGTH_SHORT).show();
					return;
				} else {
					setIsRunningPD(true);
					ThreadPoolManager.getInstance().addAsyncTask(new SendVerificationCode(myHandler, inputPhone));
					// The countdown starts when the send task is queued, not when the SMS SDK
					// confirms the send.
					myCount.start();
				}
				break;
			case ConstantUtils.Thread_GetSuitableTeacher:
				setIsRunningPD(false);
				// Only the first button acts: it dismisses the dialog and closes every tracked
				// activity except MainActivity.
				MySelectPhotoDialog noNoTeacher = new MySelectPhotoDialog(ctx,"教务会尽快与您联系，请保持手机畅通。","确定",new MySelectPhotoDialog.OnCustomDialogListener() {
					@Override
					public void button1(Dialog dialog) {
						dialog.dismiss();
						ActivityTaskManager.getInstance().closeAllActivityExceptOne(MainActivity.class.getName());
					}

					@Override
					public void button2(Dialog dialog) {

					}
				});
				noNoTeacher.show();
				break;
			case ConstantUtils.Thread_hint:
				strHint = msg.obj != null ? (String) msg.obj : null;
				// Empty hints and the literal "null" are ignored, and in that case the progress
				// indicator is left as it is.
				if (!TextUtils.isEmpty(strHint) && !strHint.equals("null")) {
					Toast.makeText(ctx, strHint, Toast.LENGTH_SHORT).show();
					setIsRunningPD(false);
				}
				break;
			case ConstantUtils.Thread_AutoLogin:				//未登录
				setIsRunningPD(false);
				Intent it = new Intent(ctx, LoginActivity.class);
				// Brings an existing LoginActivity forward instead of stacking a new one.
				it.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				ctx.startActivity(it);
				break;
			}
			// Runs after every message, but the early returns for a rejected code and a registered
			// phone skip it.
			checkRunning();
		}
	};

	@Override
	protected void onDestroy() {
		// Stopping the timer keeps onTick from touching the button after destruction, and
		// unregistering removes the SDK callback added in initMob.
		myCount.cancel();
		SMSSDK.unregisterAllEventHandler();
		super.onDestroy();
	}


}

/*
 * Finishes a WeChat sign-in for a user who has no account yet by binding a phone number that is
 * checked with an SMS code. The WeChat OAuth token arrives as the "wechatToken" extra. A text
 * watcher enables the two buttons only for usable input. The code button starts a send thread and
 * a one-minute lockout, and the next button starts phone verification. Results come back as
 * messages to MyHandler: a verification token triggers a bind request that carries the WeChat
 * token and phone, and the bind result stores the app token and opens either the invitation screen
 * or the main screen.
 */
package com.evneno.skwy.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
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
import com.evneno.skwy.basedate.UserInfo;
import com.evneno.skwy.basedate.WechatTokenInfo;
import com.evneno.skwy.common.NoFastOnClickListener;
import com.evneno.skwy.main.BaseActivity;
import com.evneno.skwy.main.MainActivity;
import com.evneno.skwy.net.HttpUtil;
import com.evneno.skwy.net.ThreadPoolManager;
import com.evneno.skwy.net.thread.BindWechatPhoneThread;
import com.evneno.skwy.net.thread.SendVerificationCode;
import com.evneno.skwy.net.thread.VerifyPhoneThread;
import com.evneno.skwy.utils.ConstantUtils;
import com.evneno.skwy.utils.ToolUtils;
import com.ta.utdid2.android.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 该Activity微信登陆后，手机验证码登陆
 */
public class InfomationMoreActivity extends BaseActivity{

	private ImageView imgReturn;
	private EditText txtPhone, txtCode;
	private Button btnNext,btnGetCode;
	private Context ctx;
	/**
	 * Built on the main thread in onCreate with the no-argument Handler constructor, so messages
	 * posted by worker threads and by the SMSSDK callback are handled on the UI thread.
	 */
	private MyHandler myHandler;
	private MyCount myCount;
	/**
	 * Refreshed on every edit by EditChangedListener and read by the click listener and the bind
	 * payload, so requests always use the text as of the last edit.
	 */
	private String inputPhone,inputCode;
	private String strHint;
    /**
     * OAuth2 token handed over by LoginActivity; it is sent unchanged as oauth2Token in the bind
     * request.
     */
    private String wechatToken;
	private String token;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_informationmore);
		ctx = this;
		myHandler = new MyHandler();
		// 60,000 ms in total with a tick every 1,000 ms, so the get-code button stays locked for
		// one minute after each request.
		myCount = new MyCount(60000, 1000);
		wechatToken = getIntent().getStringExtra("wechatToken");
		
		init();
		// initMob registers a callback that posts to myHandler, so it must run after myHandler is
		// created above.
		initMob();
		loadData();
		initData();
	}
	
	private void init() {
		imgReturn = (ImageView) findViewById(R.id.imgReturn);
	    txtPhone = (EditText) findViewById(R.id.txtPhone);
	    txtCode = (EditText) findViewById(R.id.txtCode);
		btnNext = (Button) findViewById(R.id.btnNext);
		btnGetCode= (Button) findViewById(R.id.btnGetCode);
		
		MyOnclickListener myOnclickListener = new MyOnclickListener();
		imgReturn.setOnClickListener(myOnclickListener);
		btnNext.setOnClickListener(myOnclickListener);
		btnGetCode.setOnClickListener(myOnclickListener);
		EditChangedListener editChangedListener = new EditChangedListener();
		txtCode.addTextChangedListener(editChangedListener);
		txtPhone.addTextChangedListener(editChangedListener);
	}
	
	private void loadData() {
		
	}
	
	private void initData() {
		
	}
	
	private void initMob(){
		SMSSDK.initSDK(this, HttpUtil.mobAppKey, HttpUtil.mobAppsecret);
		EventHandler eh = new EventHandler() {
			
			@Override
			public void afterEvent(int event, int result, Object data) {
				// result -1: 操作完成
				if (result == -1) {
					// event 2: 获取验证码
					if (event == 2) {
						strHint = "验证码发送成功";
						// Reaches the Thread_hint case below, which shows the toast and clears the
						// progress state.
						myHandler.sendMessage(myHandler.obtainMessage(ConstantUtils.Thread_hint, strHint));
					}
				} else {
					((Throwable)data).printStackTrace();
				}
			}
		};
		// The handler stays registered with SMSSDK until onDestroy unregisters all handlers.
		SMSSDK.registerEventHandler(eh);
	}
	
	class MyOnclickListener extends NoFastOnClickListener{

		@Override
		public void noFastOnClick(View v) {
			switch (v.getId()) {
			case R.id.imgReturn:
				finish();
				break;
			case R.id.btnNext:
				setIsRunningPD(true);
				// Progress is not cleared here; it is cleared when the thread's Thread_hint or
				// Thread_Register message reaches MyHandler.
				ThreadPoolManager.getInstance().addAsyncTask(new VerifyPhoneThread(myHandler, inputPhone, inputCode));//验证验证码
				break;
		    case R.id.btnGetCode://获取验证码
			   	setIsRunningPD(true);
			    ThreadPoolManager.getInstance().addAsyncTask(new SendVerificationCode(myHandler, inputPhone)); 
			    // The lockout starts at click time, not when sending succeeds, so the button is
			    // locked even if the send fails.
			    myCount.start();
				break;
			default:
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
			// After the full minute the original label returns and the button accepts clicks
			// again.
			btnGetCode.setText(R.string.register_button_getcode);
			btnGetCode.setClickable(true);
			btnGetCode.setSelected(false);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			btnGetCode.setClickable(false);
			btnGetCode.setSelected(true);
			// Integer division gives whole seconds: for example, 42,300 ms left shows 42 followed
			// by the hint string.
			btnGetCode.setText(millisUntilFinished / 1000 + getResources().getString(R.string.register_button_hint));
		}
	}
	
	
	@Override
	protected void onDestroy() {
		// Cancelling stops onTick and onFinish from touching btnGetCode after destruction, and
		// unregistering stops SDK callbacks from posting to this handler.
		myCount.cancel();
		SMSSDK.unregisterAllEventHandler();
		super.onDestroy();
	}
	
	class EditChangedListener implements TextWatcher{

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
			// One watcher serves both fields, so any edit re-reads both of them; the phone is
			// trimmed but the code is not.
			inputPhone = txtPhone.getText().toString().trim();
	    	if(ToolUtils.isMobileNO(inputPhone)){
	    		btnGetCode.setEnabled(true);
	    		
	    	}else{
	    		btnGetCode.setEnabled(false);
	    	}
	    	inputCode = txtCode.getText().toString();
			// The code only has to be non-empty here, so even spaces enable Next; its value is
			// checked by VerifyPhoneThread.
			if(ToolUtils.isMobileNO(inputPhone) && !StringUtils.isEmpty(inputCode)){
				btnNext.setEnabled(true);
			} else {
				btnNext.setEnabled(false);
			}
			
		}
		
	}
	
	private class MyHandler extends Handler{
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case ConstantUtils.Thread_hint://显示提示信息
				strHint = msg.obj == null ? null : msg.obj.toString();
				// An empty hint or the literal text "null" shows nothing and leaves the progress
				// state unchanged.
				if (!TextUtils.isEmpty(strHint) && !strHint.equals("null")) {
					Toast.makeText(ctx, strHint, Toast.LENGTH_SHORT).show();
					setIsRunningPD(false);
				}
				break;
			case ConstantUtils.Thread_SendCode://验证码已发送
				setIsRunningPD(false);
				break;
			case ConstantUtils.Thread_Register://获取token成功
				setIsRunningPD(false);
				// Token returned by VerifyPhoneThread after the code is accepted; it is sent with
				// the WeChat token to bind the phone.
				token =  msg.obj == null ? null : msg.obj.toString();
				if(token != null){
					JSONObject jsonObject = new JSONObject();
					try {
						jsonObject.put("channel", ToolUtils.getAppMetaData(ctx, "UMENG_CHANNEL"));
						jsonObject.put("cityCode",UserInfo.getInstance().getDeftCity(ctx).getCode());
						jsonObject.put("clientId", UserInfo.getInstance().getClientId());
						jsonObject.put("deviceToken", "");
						jsonObject.put("loginMode", "WX");
						jsonObject.put("deviceType", "ANDROID");
						jsonObject.put("oauth2Token", wechatToken);
						jsonObject.put("phone", inputPhone);
						jsonObject.put("token", token);
						jsonObject.put("userType", 1);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					setIsRunningPD(true);
					// Progress is turned back on because binding is a second request; its result
					// returns as Thread_Over.
					ThreadPoolManager.getInstance().addAsyncTask(new BindWechatPhoneThread(myHandler, jsonObject));
					break;
				}
				// A null token returns without calling checkRunning, unlike the break path.
				return;
			case ConstantUtils.Thread_Over://绑定手机成功
				setIsRunningPD(false);
				WechatTokenInfo wechatTokenInfo = msg.obj == null ? null : (WechatTokenInfo)msg.obj;
				if(wechatTokenInfo != null){
					UserInfo.getInstance().setSkwyToken(ctx, wechatTokenInfo.getSkwyToken());
					// A non-null invitation token opens AddInvitationCodeActivity; otherwise
					// MainActivity is opened with FLAG_ACTIVITY_CLEAR_TOP, which removes the
					// activities above an existing MainActivity in the task. This screen finishes
					// either way.
					if(wechatTokenInfo.getInvitationToken() != null){
						Intent intent = new Intent(ctx, AddInvitationCodeActivity.class);
						intent.putExtra("invitationToken", wechatTokenInfo.getInvitationToken());
						startActivity(intent);
					} else {
						Intent intent = new Intent(ctx, MainActivity.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
					}
					finish();
					break;
				}
				return;
			default:
				break;
			}
			// Reached only through break; the return paths above skip it.
			checkRunning();
		}
	}

}

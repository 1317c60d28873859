/*
 * Signs a user in with phone and password or through WeChat, and closes with result 1000 once a
 * student is loaded. Password login runs LoginThread; its Thread_Login message stores the app
 * token and starts GetUserInfoThread, whose Thread_GetUserInfo message ends the screen. WeChat
 * login sends an authorization request, and the returned code reaches onNewIntent, which starts
 * GetWechatTokenThread. Its Thread_Over result sends a new user to InfomationMoreActivity to bind
 * a phone, or it stores the app token and starts AutoLoginThread. All background threads report to
 * MyHandler, which runs on the UI thread.
 */
package com.evneno.skwy.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evneno.skwy.R;
import com.evneno.skwy.basedate.UserInfo;
import com.evneno.skwy.basedate.WechatTokenInfo;
import com.evneno.skwy.common.CountUtils;
import com.evneno.skwy.common.NoFastOnClickListener;
import com.evneno.skwy.main.BaseActivity;
import com.evneno.skwy.net.ThreadPoolManager;
import com.evneno.skwy.net.thread.AutoLoginThread;
import com.evneno.skwy.net.thread.GetUserInfoThread;
import com.evneno.skwy.net.thread.GetWechatTokenThread;
import com.evneno.skwy.net.thread.LoginThread;
import com.evneno.skwy.utils.ConstantUtils;
import com.evneno.skwy.utils.ToolUtils;
import com.ta.utdid2.android.utils.StringUtils;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class LoginActivity extends BaseActivity {

	private MyHandler myHandler;
	private Context ctx;
	private String strPhone, strPassword,strHint;
	//微信登陆
	public IWXAPI api;//微信api
	/**
	 * Holds the last login result; it is saved in onSaveInstanceState and read back in onCreate,
	 * so it survives recreation of the activity.
	 */
	public WechatTokenInfo wechatTokenInfo;//微信token类
		
	//控件
	private TextView txtRegister, txtPhone, txtPassword, txtResetPassword;// 注册，电话，密码,重置密码
	private ImageView imgReturn,imgWechat;//后退键,微信登陆
	private Button btnStart;//登陆
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		ctx = this;
		myHandler = new MyHandler();
		
		//恢复wechatTokenInfo
		if(savedInstanceState != null){
			wechatTokenInfo = (WechatTokenInfo)savedInstanceState.getSerializable("wechatTokenInfo");
		}
		
		init();
		initWeiChat();
		// WXEntryActivity starts this screen in a new task, so its code comes with the starting intent
		if (savedInstanceState == null && getIntent().hasExtra("code")) {
			onNewIntent(getIntent());
		}
	}
	
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Stored only when set; on restore, getSerializable gives null when the key is absent.
		if (wechatTokenInfo != null) {
			outState.putSerializable("wechatTokenInfo", wechatTokenInfo);
		}
		super.onSaveInstanceState(outState);
	}
	
	/**
	 * 微信授权初始化
	 * */
	private void initWeiChat(){
		// Passing true asks the SDK to check the app signature, and the same id is registered
		// right after. This must happen before any WeChat click, because that click calls
		// api.isWXAppInstalled.
		api = WXAPIFactory.createWXAPI(ctx, "YOUR_WECHAT_APP_ID", true);
	    api.registerApp("YOUR_WECHAT_APP_ID");
	}
	
	
	/**
	 * 初始化数据
	 * */
	private void init() {
		setStatusBarTranslucent();
		RelativeLayout titleLayout = (RelativeLayout)findViewById(R.id.titleLayout);
		// Pushes the title below the status bar, which setStatusBarTranslucent lets the layout
		// draw under.
		titleLayout.setPadding(0, UserInfo.getInstance().getWindowTitleHeight(), 0, 0);
		imgReturn = (ImageView) findViewById(R.id.imgReturn);
		imgWechat = (ImageView) findViewById(R.id.imgWechat);
		txtRegister = (TextView) findViewById(R.id.txtRegister);
		txtPhone= (TextView) findViewById(R.id.txtPhone);
		txtPassword= (TextView) findViewById(R.id.txtPassword);
		btnStart = (Button) findViewById(R.id.btnStart);
		txtResetPassword = (TextView) findViewById(R.id.txtResetPassword);
		MyOnClickListener listener = new MyOnClickListener();
		btnStart.setOnClickListener(listener);
		imgReturn.setOnClickListener(listener);
		txtRegister.setOnClickListener(listener);
		txtResetPassword.setOnClickListener(listener);
		imgWechat.setOnClickListener(listener);
	}

	@Override
	public void onResume() {
		super.onResume();
		checkRunning();
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		// onRestart runs before onResume, so returning from a stopped state calls checkRunning
		// twice.
		checkRunning();
	}

	class MyOnClickListener extends NoFastOnClickListener {

		@Override
		public void noFastOnClick(View v) {
			Intent intent = new Intent();
			switch (v.getId()) {
			case R.id.imgReturn:
				finish();
				break;
			// ****************************标准登陆**************************************************
			case R.id.btnStart:
				strPhone = txtPhone.getText().toString();
				strPassword = txtPassword.getText().toString();
				// strHint is set only when validation fails, and that value is what the toast
				// below shows.
				if (verifInput()) {
					setIsRunningPD(true);
					ThreadPoolManager.getInstance().addAsyncTask(new LoginThread(myHandler, strPhone, strPassword));
				} else {
					Toast.makeText(LoginActivity.this, strHint, Toast.LENGTH_SHORT).show();
				}
				break;
			// ***************************重置密码*******************************************************
			case R.id.txtResetPassword:
				CountUtils.onEvent(LoginActivity.this, "forgot_password");
				intent.setClass(LoginActivity.this,ForgetPasswordActivity.class);
				startActivity(intent);
				break;
             //****************************注册*********************************************************
			case R.id.txtRegister:
				CountUtils.onEvent(LoginActivity.this, "register");
				intent.setClass(LoginActivity.this, RegisterActivity.class);
				startActivity(intent);
				break;
             //**********************************微信登陆******************************************************
			case R.id.imgWechat:
				if (api.isWXAppInstalled()) {
					setIsRunningPD(true);
					wechatLogin();
				} else {
					Toast.makeText(ctx, "请先安装微信", Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				break;
			}
		}
	}
     
	/**
	 * 验证输入框
	 * ****/
	private boolean verifInput() {
		boolean isLegal = false;
		// Checks run in this order: empty phone, empty password, phone format, then password
		// length. The first failure sets strHint and returns false.
		if (StringUtils.isEmpty(strPhone.trim())) {
			strHint = getResources().getString(R.string.login_hint_phoneempty);
		} else if (StringUtils.isEmpty(strPassword.trim())) {
			strHint = getResources().getString(R.string.login_hint_password);
        } else if(!ToolUtils.isMobileNO(strPhone.trim())){
			strHint = getResources().getString(R.string.login_hint_phoneerror);
		} else if (strPassword.length() < 5) {
			strHint = "密码小于5位";
		}else{
			isLegal = true; 
		}
		return isLegal;
	}
	
	/**
	 * 微信登陆
	 * **/
	private void wechatLogin() {
		SendAuth.Req req = new SendAuth.Req();
		// The snsapi_userinfo scope asks permission to read the user's profile; the state value
		// comes back with the response.
		req.scope = "snsapi_userinfo";
		req.state = "wechat_login";
		api.sendReq(req);
		// The progress state is cleared right after sending. The authorization code comes back
		// later with the intent WXEntryActivity starts this screen with.
		setIsRunningPD(false);
	}


	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if (intent != null) {
			String code = intent.getStringExtra("code");
			// A missing or empty code, for example after a cancelled authorization, only clears
			// the progress state.
			if (!TextUtils.isEmpty(code)) {
				setIsRunningPD(true);
				ThreadPoolManager.getInstance().addAsyncTask(new GetWechatTokenThread(myHandler, code));
			} else {
				setIsRunningPD(false);
			}

		} else {
			setIsRunningPD(false);
		}
		checkRunning();
	}

	private class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case ConstantUtils.Thread_Over://获取微信个人信息成功
				wechatTokenInfo = msg.obj == null ? null : (WechatTokenInfo) msg.obj;
				if (wechatTokenInfo == null) {
					setIsRunningPD(false);
					Toast.makeText(LoginActivity.this,"服务器获取信息失败，重新登陆", Toast.LENGTH_SHORT).show();
					return;
				} else {
					// A new WeChat user is sent to bind a phone with the OAuth2 token, and this
					// screen stays open underneath.
					if(!wechatTokenInfo.isUserExists()){
						setIsRunningPD(false);
						Intent intent = new Intent(ctx, InfomationMoreActivity.class);
						intent.putExtra("wechatToken", wechatTokenInfo.getOauth2Token());
						startActivity(intent);
						break;
					}
					// For an existing user, progress stays on while AutoLoginThread runs with the
					// token just stored.
					setIsRunningPD(true);
					UserInfo.getInstance().setSkwyToken(ctx, wechatTokenInfo.getSkwyToken());
					ThreadPoolManager.getInstance().addAsyncTask(new AutoLoginThread(myHandler));
				}
				break;
			 
			case ConstantUtils.Thread_GetUserInfo://获取学生信息成功
				setIsRunningPD(false);
				// The screen closes only once a student is loaded, telling a caller waiting for
				// request 1000 (a web page) that the user is logged in. Otherwise this returns
				// without calling checkRunning.
				if(UserInfo.getInstance().getStudent() != null){
					setResult(1000);
					finish();
					break;
				}
				return;
			case ConstantUtils.Thread_hint://登陆失败提示
				// Counted for every hint message, including ones that end up not shown.
				CountUtils.onEvent(LoginActivity.this, "login_failed");
				strHint = msg.obj == null ? null : msg.obj.toString();
				// A null hint or the literal text "null" shows no toast and leaves the progress
				// state on.
				if (!StringUtils.isEmpty(strHint) && !strHint.equals("null")) {
					Toast.makeText(LoginActivity.this, strHint, Toast.LENGTH_SHORT).show();
					setIsRunningPD(false);
				}
				break;
			case ConstantUtils.Thread_Login://登陆成功
				setIsRunningPD(true);
				// The password-login result is cast without a null check, and its app token
				// replaces the stored one before user info is fetched.
				wechatTokenInfo = (WechatTokenInfo) msg.obj;
				UserInfo.getInstance().setSkwyToken(ctx, wechatTokenInfo.getSkwyToken());
				ThreadPoolManager.getInstance().addAsyncTask(new GetUserInfoThread(myHandler));
				break;
			default:
				break;
			}
			// Reached only through break; the return paths skip it.
			checkRunning();
		}
	}
}

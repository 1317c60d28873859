/*
 * Shows the settings screen. One shared click listener opens other screens, starts an update check
 * through the Umeng agent, or logs out. Logout sets the running flag and sends a request through
 * OutLoginThread on the thread pool. The reply comes back to MyHandler, which clears the stored
 * user and returns to MainActivity. initData sets versionCode when the screen is created, so a
 * later logo tap reads the real value.
 */
package com.evneno.skwy.my.other;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evneno.skwy.R;
import com.evneno.skwy.basedate.ShareInfo;
import com.evneno.skwy.basedate.UserInfo;
import com.evneno.skwy.common.CountUtils;
import com.evneno.skwy.common.NoFastOnClickListener;
import com.evneno.skwy.homepage.bean.ToWebDetaialFacade;
import com.evneno.skwy.login.ModifyPasswordActivity;
import com.evneno.skwy.main.BaseActivity;
import com.evneno.skwy.main.MainActivity;
import com.evneno.skwy.my.AboutUsActivity;
import com.evneno.skwy.my.GuideMediaActivity;
import com.evneno.skwy.net.ThreadPoolManager;
import com.evneno.skwy.net.thread.OutLoginThread;
import com.evneno.skwy.utils.ConstantUtils;
import com.evneno.skwy.utils.ToolUtils;
import com.evneno.skwy.web.WebConstant;
import com.evneno.skwy.web.WebDetailActivity;
import com.ta.utdid2.android.utils.StringUtils;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * 其他设置
 * @ClassName MyOtherActivity
 */
public class MyOtherActivity extends BaseActivity {
	// ui
	/** 返回 */
	private ImageView imgReturn;
	private TextView txtUserProtocol;
	/** 产品logo */
	private ImageView imgLogo;
	/** 修改密码 */
	private LinearLayout passwordLayout;
	private LinearLayout helpLayout;
	/** 用户反馈 */
	private LinearLayout returnLayout;
	/** 更新软件 */
	private LinearLayout updateLayout;
	/** 关于我们 */
	private LinearLayout aboutusLayout;
	/** 欢迎页面 */
	private LinearLayout welcomeLayout;
	/** 退出登录 */
	private Button btnOutLogin;
	/** 当前版本 */
	private TextView txtVesion;
	private MyHandler myHandler;
	private Context ctx;
	private String strHint;

	/**
	 * Counts logo taps for the life of this activity. It is never reset, so the tenth tap and
	 * every tap after it shows the channel toast.
	 */
	private int clickTime = 0;//记录logo点击次数
	/**
	 * Set as a side effect of getVersionName. It stays 0 when the package lookup fails.
	 */
	private int versionCode = 0;//当前版本号

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myother);
		ctx = this;

		// Created here on the UI thread, so logout replies posted to it run on that thread, where
		// views can be touched.
		myHandler = new MyHandler();

		// init must run before initData, because initData writes to txtVesion, which init looks
		// up.
		init();
		initData();
	}

	/**
	 * 初始化ui
	 */
	private void init() {
		txtUserProtocol = (TextView) this.findViewById(R.id.txtUserProtocol);
		imgReturn = (ImageView) this.findViewById(R.id.imgReturn);
		imgLogo = (ImageView) this.findViewById(R.id.imgLogo);
		passwordLayout = (LinearLayout) this
				.findViewById(R.id.passwordLayout);
		helpLayout = (LinearLayout) this
				.findViewById(R.id.helpLayout);
		returnLayout = (LinearLayout) this
				.findViewById(R.id.returnLayout);
		updateLayout = (LinearLayout) this
				.findViewById(R.id.updateLayout);
		aboutusLayout = (LinearLayout) this
				.findViewById(R.id.aboutusLayout);
		welcomeLayout = (LinearLayout) this
				.findViewById(R.id.welcomeLayout);
		btnOutLogin = (Button) this.findViewById(R.id.btnOutLogin);
		txtVesion = (TextView) this.findViewById(R.id.txtVesion);

		// One listener instance serves every row; noFastOnClick tells the rows apart by view id.
		MyOnClickListener myOnClickListener = new MyOnClickListener();
		imgReturn.setOnClickListener(myOnClickListener);
		passwordLayout.setOnClickListener(myOnClickListener);
		helpLayout.setOnClickListener(myOnClickListener);
		returnLayout.setOnClickListener(myOnClickListener);
		updateLayout.setOnClickListener(myOnClickListener);
		aboutusLayout.setOnClickListener(myOnClickListener);
		btnOutLogin.setOnClickListener(myOnClickListener);
		welcomeLayout.setOnClickListener(myOnClickListener);
		txtUserProtocol.setOnClickListener(myOnClickListener);

		// 连续点击logo十次后显示渠道和版本信息
		imgLogo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clickTime++;
				if (clickTime >= 10) {
					// The two channel values are read through ToolUtils under the keys
					// UMENG_CHANNEL and TD_CHANNEL_ID. versionCode is read at tap time, after
					// initData has set it.
					Toast.makeText(
							ctx,
							"当前友盟渠道为"+ToolUtils.getAppMetaData(ctx,"UMENG_CHANNEL")+"；TALKINGDATA渠道为"+ToolUtils.getAppMetaData(ctx,"TD_CHANNEL_ID")+"；当前版本号"+versionCode,
							Toast.LENGTH_LONG).show();
				}
				
			}
		});

	}

	private void initData() {
		txtVesion.setText("当前版本"
				+ this.getVersionName());
		
		// Only status 1 shows a short toast; every other status is ignored here.
		UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
			@Override
			public void onUpdateReturned(int updateStatus,
					UpdateResponse updateInfo) {
				switch (updateStatus) {
				case 1:
					Toast.makeText(ctx, "已经是最新版本了", 0)
							.show();
					break;
				}
			}
		});
	}

	/**
	 * 获取版本名
	 * 
	 * @return 当前应用的版本名
	 */
	private String getVersionName() {
		PackageManager packageManager = getPackageManager();
		PackageInfo packInfo = null;
		try {
			// Flag 0 asks for no extra package details; only versionName and versionCode are used.
			packInfo = packageManager.getPackageInfo(getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		String versionName;
		// On NameNotFoundException packInfo stays null, so the screen shows "当前版本?" and
		// versionCode becomes 0.
		if (packInfo == null) {
			versionName = "?";
		} else {
			versionName = packInfo.versionName;
		}

		versionCode = packInfo != null ? packInfo.versionCode : 0;

		return versionName;
	}

	class MyOnClickListener extends NoFastOnClickListener {
		@Override
		public void noFastOnClick(View v) {
			// This empty Intent is reused by the branches that only set a target class; the
			// protocol branch builds its own Intent.
			Intent intent = new Intent();
			switch (v.getId()) {
			case R.id.imgReturn:
				MyOtherActivity.this.finish();
				break;
			case R.id.passwordLayout:
				CountUtils.onEvent(ctx, "change_password");
				intent.setClass(ctx,ModifyPasswordActivity.class);
				MyOtherActivity.this.startActivity(intent);
				break;
			case R.id.welcomeLayout:
				intent.setClass(ctx,GuideMediaActivity.class);
				MyOtherActivity.this.startActivity(intent);
				break;
			case R.id.returnLayout:
				CountUtils.onEvent(ctx, "user_feedback");
				intent.setClass(ctx,FeedbackActivity.class);
				MyOtherActivity.this.startActivity(intent);
				break;
			case R.id.aboutusLayout:
				CountUtils.onEvent(ctx, "about_us");
				intent.setClass(ctx,AboutUsActivity.class);
				MyOtherActivity.this.startActivity(intent);
				break;
			case R.id.updateLayout:
				CountUtils.onEvent(ctx, "review_app");
				UmengUpdateAgent.forceUpdate(ctx);
				break;
			case R.id.btnOutLogin:
				// The running flag stays set until MyHandler receives Thread_Outlog or a non-empty
				// hint.
				setIsRunningPD(true);
				CountUtils.onEvent(ctx, "logout");
				// The request always sends the student user type, the stored client id and an
				// empty device token.
				Map<String, Object> rawParams = new HashMap<String, Object>();
				rawParams.put("userType", USER_TYPE_STUDENT);
				rawParams.put("clientId", UserInfo.getInstance().getClientId());
				rawParams.put("deviceToken", "");
				rawParams.put("deviceType", "ANDROID");
				ThreadPoolManager.getInstance().addAsyncTask(
						new OutLoginThread(myHandler, rawParams));
				break;
			case R.id.txtUserProtocol:
				// The protocol page opens non-shareable with its title shown. The URL travels in
				// ShareInfo inside the facade extra.
				Intent intentUser = new Intent(ctx, WebDetailActivity.class);
				ToWebDetaialFacade toWeb = new ToWebDetaialFacade();
				toWeb.setShareable(false);
				toWeb.setShowTitle(true);
				toWeb.setTitle(WebConstant.TITLE_USERPROTOCOL);
				ShareInfo shareInfo = new ShareInfo();
				shareInfo.setUrl_view(WebConstant.URL_USERPROTOCOL);
				toWeb.setShareInfo(shareInfo);
				intentUser.putExtra("facade", toWeb);
				startActivity(intentUser);
				break;
			}
		}
	}

	public final static int USER_TYPE_STUDENT = 1;
	public final static int USER_TYPE_TEACHER = 2;

	private class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Logout succeeded. The in-memory user fields are nulled and the stored copy is
			// deleted before leaving, so MainActivity starts with no user data.
			case ConstantUtils.Thread_Outlog:
				setIsRunningPD(false);
				UserInfo.getInstance().setStudent(null);
				UserInfo.getInstance().setPhone(null);
				UserInfo.getInstance().setPassword(null);
				UserInfo.getInstance().setSkwyToken(null);
				UserInfo.getInstance().deleteUserInfo(ctx);
				Intent intent = new Intent();
				intent.setClass(ctx, MainActivity.class);
				// FLAG_ACTIVITY_CLEAR_TOP removes any activities above an existing MainActivity in
				// the task, including this one.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				MyOtherActivity.this.startActivity(intent);
				break;
			case ConstantUtils.Thread_hint:
				strHint = msg.obj == null ? null : msg.obj.toString();
				// A null message, an empty string or the literal text "null" shows nothing and
				// leaves the running flag unchanged.
				if (!StringUtils.isEmpty(strHint) && !strHint.equals("null")) {
					Toast.makeText(ctx, strHint, 0).show();
					setIsRunningPD(false);
				}
				break;
			}
			// Runs after every message, unknown ones included, so the base activity re-checks its
			// running flag after each reply.
			checkRunning();
		}
	}
	
	
}

/*
 * Collects free-text feedback and submits it with the app version, OS release and build display
 * string. onCreate creates the handler, wires the buttons, then reads the device and version
 * details. The submit click packs these into a JSON object and queues it on the thread pool as a
 * SubFeedBackThread. Replies come back on MyHandler: a hint is toasted, and the over code closes
 * the screen.
 */
package com.evneno.skwy.my.other;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evneno.skwy.R;
import com.evneno.skwy.common.NoFastOnClickListener;
import com.evneno.skwy.main.BaseActivity;
import com.evneno.skwy.net.ThreadPoolManager;
import com.evneno.skwy.net.thread.SubFeedBackThread;
import com.evneno.skwy.utils.ConstantUtils;
import com.ta.utdid2.android.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackActivity extends BaseActivity{
	private ImageView imgReturn;
	private EditText txtComment;
	private TextView txtPhone;
	private Button btnSubmit;
	private Context ctx;
	private String content;
	private MyHandler myHandler;
	private String strHint;
	private String appVersion;
	private String currentapiVersion;
	private String operatingSystem;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN); //禁止键盘一弹出就显示    
		ctx=this;
		// Created before the click listeners are set, so a submit has a handler to report to.
		myHandler=new MyHandler();
		init();
		initData();
	}

	private void init(){
		imgReturn=(ImageView) findViewById(R.id.imgReturn);
		txtComment=(EditText) findViewById(R.id.txtComment);
		txtPhone=(TextView) findViewById(R.id.txtPhone);
		btnSubmit=(Button) findViewById(R.id.btnSubmit);
		MyOnClickListener myOnClickListener=new MyOnClickListener();
		imgReturn.setOnClickListener(myOnClickListener);
		btnSubmit.setOnClickListener(myOnClickListener);
		txtPhone.setOnClickListener(myOnClickListener);
	}
	
	private void initData(){
		PackageManager packageManager = this.getPackageManager();
        PackageInfo packInfo = null;
		try {
			packInfo = packageManager.getPackageInfo(getPackageName(),0);
		} catch (PackageManager.NameNotFoundException e) {e.printStackTrace();}
        // Falls back to "?" when the package lookup fails and packInfo stays null.
        appVersion = packInfo == null ? "?": packInfo.versionName;
        currentapiVersion = android.os.Build.VERSION.RELEASE;
        operatingSystem=android.os.Build.DISPLAY;
	}
	
	class MyOnClickListener extends NoFastOnClickListener{

		@Override
		public void noFastOnClick(View v) {
			switch (v.getId()) {
			case R.id.imgReturn:
				FeedbackActivity.this.finish();
				break;
			case R.id.txtPhone:
				// ACTION_CALL places the call directly instead of opening the dialer, and it needs
				// the CALL_PHONE permission.
				Intent intent= new Intent(Intent.ACTION_CALL, Uri  
					                 .parse("tel:"+  
							  		"4000000000"));  
					         startActivity(intent);  
				break;
			case R.id.btnSubmit:
				content=txtComment.getText().toString();
				// Only the emptiness check uses the trimmed text; the content that is sent keeps
				// its surrounding whitespace.
				if(StringUtils.isEmpty(content.trim())){
					Toast.makeText(ctx, "请输入意见", Toast.LENGTH_SHORT).show();
				}else{
					setIsRunningPD(true);
					JSONObject jsonObject=new JSONObject();
					try {
						jsonObject.put("content", content);
						jsonObject.put("operatingSystem", operatingSystem);
						jsonObject.put("systemVersion", currentapiVersion);
						jsonObject.put("appVersion", appVersion);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					ThreadPoolManager.getInstance().addAsyncTask(new SubFeedBackThread(myHandler, jsonObject));
				}
				break;
				}
		}
		
	}
	
	private class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case ConstantUtils.Thread_hint:
				strHint = msg.obj == null ? null : msg.obj.toString();
				// The progress indicator is cleared only when a non-empty hint other than "null"
				// is shown.
				if (!StringUtils.isEmpty(strHint) && !strHint.equals("null")) {
					Toast.makeText(ctx, strHint, Toast.LENGTH_SHORT).show();
					setIsRunningPD(false);
				}
				break;
			// Completion clears the indicator and closes the screen; checkRunning below still runs
			// afterwards.
			case ConstantUtils.Thread_Over:
				setIsRunningPD(false);
				FeedbackActivity.this.finish();
				break;
			}
			checkRunning();
		}

	}
}

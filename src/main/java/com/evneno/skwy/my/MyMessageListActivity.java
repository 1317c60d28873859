/*
 * Message hub with two entries: a customer-service chat and the system message list. Its two
 * red-point images are registered with the ImMessageEvent singleton when the screen is created and
 * removed in onDestroy. Opening the chat starts an IM login and a customer-service lookup at the
 * same time. Each success callback clears its own running flag, and the chat opens from whichever
 * callback finds isRunningPD() false after checkRunning(). Errors are passed through myHandler as
 * Thread_hint messages and shown as toasts.
 */
package com.evneno.skwy.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.evneno.skwy.R;
import com.evneno.skwy.basedate.UserInfo;
import com.evneno.skwy.common.NoFastOnClickListener;
import com.evneno.skwy.im.ImCollation;
import com.evneno.skwy.im.listener.ImMessageEvent;
import com.evneno.skwy.im.listener.LinkListener;
import com.evneno.skwy.login.LoginActivity;
import com.evneno.skwy.main.BaseActivity;
import com.evneno.skwy.utils.ConstantUtils;

public class MyMessageListActivity extends BaseActivity{
	private Context ctx;
	private LinearLayout layoutOnline;
	private LinearLayout layoutMessage;
	private ImageView imgReturn;
	private ImageView imgSysRedPoint;
	private ImageView imgImRedPoint;
	private String strHint;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mymessagelist);
		ctx = this;
		init();
        loadData();
        initData();
	}
	
	private void init() {
		imgReturn = (ImageView) findViewById(R.id.imgReturn);
		layoutOnline = (LinearLayout) findViewById(R.id.layoutOnline);
		layoutMessage = (LinearLayout) findViewById(R.id.layoutMessage);
		imgSysRedPoint = (ImageView) findViewById(R.id.imgSysRedPoint);
		imgImRedPoint = (ImageView) findViewById(R.id.imgImRedPoint);
		// Registered with the singleton under ctx. onDestroy removes these same two views, so the
		// put and remove calls must stay paired.
		ImMessageEvent.getInstance(ctx).putSysMsgView(imgSysRedPoint);
		ImMessageEvent.getInstance(ctx).putImMsgView(imgImRedPoint);
		
		MyOnclickListener myOnclickListener = new MyOnclickListener();
		imgReturn.setOnClickListener(myOnclickListener);
		layoutOnline.setOnClickListener(myOnclickListener);
		layoutMessage.setOnClickListener(myOnclickListener);
	}
	
	private void loadData() {
	}

	private void initData() {
	}
	
	@Override
	protected void onDestroy() {
		// Undoes the two registrations made in init, before the base class tears the activity
		// down.
		ImMessageEvent.getInstance(ctx).removeSysMsgView(imgSysRedPoint);
		ImMessageEvent.getInstance(ctx).removeImMsgView(imgImRedPoint);
		super.onDestroy();
	}

	class MyOnclickListener extends NoFastOnClickListener {
		@Override
		public void noFastOnClick(View v) {
			// Only the layoutMessage case uses this Intent.
			Intent intent = new Intent();
			switch (v.getId()) {
			case R.id.imgReturn:
				MyMessageListActivity.this.finish();
				break;

			case R.id.layoutOnline:
				// 登录IM并获取客服，两者都完成后进入客服对话
					setIsRunningPDThread(true);
					ImCollation.getInstance().loginIm(new LinkListener() {
						public void onSuccess() {
							setIsRunningPDThread(false);
							checkRunning();
							if (!isRunningPD()) {
								ImCollation.getInstance().startChatActivity(ctx);
							}
						}

						@Override
						public void onError(String msg) {
							// The error text is posted to myHandler rather than shown here, so the
							// toast is shown by the handler. This path clears the flag with
							// setIsRunningPD instead of setIsRunningPDThread.
							myHandler.sendMessage(myHandler.obtainMessage(
									ConstantUtils.Thread_hint, msg));
							setIsRunningPD(false);
							checkRunning();
						}
					});
					
					setIsRunningPDThread(true);
					// The lookup takes the code of the user's default city and the general
					// customer-service string resource.
					ImCollation.getInstance().getCustomerServer(UserInfo.getInstance().getDeftCity(ctx).getCode(),getString(R.string.customer_general), new LinkListener() {
						public void onSuccess() {
							setIsRunningPDThread(false);
							checkRunning();
							if(!isRunningPD()){
								ImCollation.getInstance().startChatActivity(ctx);
							}
						}
						
						@Override
						public void onError(String msg) {
							myHandler.sendMessage(myHandler.obtainMessage(
									ConstantUtils.Thread_hint, msg));
							setIsRunningPD(false);
							checkRunning();
						}
					});
				break;
			case R.id.layoutMessage:
				intent.setClass(ctx, MyMessageActivity.class);
				startActivity(intent);
				break;
			default:
				break;
			}
		}
	}
	/**
	 * Made with the no-argument Handler constructor while the activity is being constructed, so it
	 * is bound to that thread's looper.
	 */
	private Handler myHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case ConstantUtils.Thread_hint:// 失败
				strHint = msg.obj != null ? msg.obj.toString() : null;
				// Shows the hint unless it is empty or the literal text "null".
				if (!TextUtils.isEmpty(strHint) && !strHint.equals("null"))
					Toast.makeText(ctx, strHint, Toast.LENGTH_SHORT).show();
				break;
			case ConstantUtils.Thread_AutoLogin:// 需要登录
				// Started through ctx with REORDER_TO_FRONT, so an existing LoginActivity in the
				// task is brought forward rather than stacked.
				Intent it = new Intent(ctx, LoginActivity.class);
				it.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				ctx.startActivity(it);
				break;
			default:
				break;
			}
		}
	};
}

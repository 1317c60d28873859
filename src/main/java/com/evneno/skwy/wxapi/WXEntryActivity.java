/*
 * Receives WeChat SDK results for login and share requests, then closes itself. onCreate passes
 * the launching intent to the SDK, which reports back through onResp. A successful login sends its
 * auth code to LoginActivity in a fresh task, a failed login reopens LoginActivity without a code,
 * and each share outcome is stored on the UserInfo singleton.
 */
package com.evneno.skwy.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.evneno.skwy.basedate.UserInfo;
import com.evneno.skwy.login.LoginActivity;
import com.evneno.skwy.main.BaseActivity;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXEntryActivity extends BaseActivity implements IWXAPIEventHandler {

	private IWXAPI api;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The API object must exist before handleIntent, which passes the parsed request or
		// response to this handler's onReq or onResp.
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
		api.handleIntent(getIntent(), this);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		Intent intent = null;
		// Only success, user cancel and auth denied are handled. Any other error code goes
		// straight to finish without starting an activity or changing the share flag.
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			// type 1 is a login (auth) response, anything else is a share
			if (resp.getType() == 1) {
				intent = new Intent();
				// The cast is valid only for auth responses, which the type check guarantees; its
				// code reaches LoginActivity under the extra "code".
				SendAuth.Resp sresp = (SendAuth.Resp) resp;
				intent.setClass(WXEntryActivity.this, LoginActivity.class);
				intent.putExtra("code", sresp.code);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				// NEW_TASK together with CLEAR_TASK wipes the current task so LoginActivity
				// becomes its only activity.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(intent);
			} else {
				Toast.makeText(WXEntryActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
				UserInfo.getInstance().setIsShareSucess(true);
			}

			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			// 发送取消
			if (resp.getType() == 1) {
				intent = new Intent();
				intent.setClass(WXEntryActivity.this, LoginActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(intent);
			} else {
				// A cancelled share resets the flag that success sets, so a true value left from
				// an earlier share is not kept.
				UserInfo.getInstance().setIsShareSucess(false);
			}
			break;
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			if (resp.getType() == 1) {
				intent = new Intent();
				intent.setClass(WXEntryActivity.this, LoginActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(intent);
			} else {
				UserInfo.getInstance().setIsShareSucess(false);
			}
			break;
		default:
			break;
		}
		// Runs for every response, so this activity never stays on screen once a result arrives.
		finish();
	}
}

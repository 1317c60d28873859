/*
 * Stand-in for the WeChat SDK's WXAPIFactory (com.tencent.mm.sdk.openapi). There is no WeChat
 * app here: the API it gives reports WeChat as not installed and refuses every request but a
 * payment. A PayReq is answered as WeChat answers it, by starting the app's
 * <package>.wxapi.WXPayEntryActivity with the result, which handleIntent then hands over as a
 * PayResp: cancelled by the user (ERR_USER_CANCEL), unless a test's own call to setPaidForTest
 * makes it answer paid (ERR_OK). No money moves: the backend learns of a payment only from the
 * test (BackendServer.notifyPaid).
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

public class WXAPIFactory {

	private static final String COMMAND = "_wxapi_command_type";
	private static final String ERR_CODE = "_wxapi_baseresp_errcode";
	private static final String PREPAY_ID = "_wxapi_payresp_prepayid";

	private static volatile boolean sPaidForTest;

	/** Test use only: true makes a payment answer paid, false cancelled again. */
	public static void setPaidForTest(boolean paid) {
		sPaidForTest = paid;
	}

	public static IWXAPI createWXAPI(Context context, String appId) {
		return createWXAPI(context, appId, false);
	}

	public static IWXAPI createWXAPI(final Context context, String appId, boolean checkSignature) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String id) {
				return false;
			}

			@Override
			public boolean isWXAppInstalled() {
				return false;
			}

			@Override
			public boolean sendReq(BaseReq req) {
				if (!(req instanceof PayReq)) {
					return false;
				}
				Intent result = new Intent();
				result.setClassName(context, context.getPackageName() + ".wxapi.WXPayEntryActivity");
				result.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				result.putExtra(COMMAND, ConstantsAPI.COMMAND_PAY_BY_WX);
				result.putExtra(ERR_CODE, sPaidForTest ? BaseResp.ErrCode.ERR_OK : BaseResp.ErrCode.ERR_USER_CANCEL);
				result.putExtra(PREPAY_ID, ((PayReq) req).prepayId);
				context.startActivity(result);
				return true;
			}

			@Override
			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				if (intent == null || intent.getIntExtra(COMMAND, 0) != ConstantsAPI.COMMAND_PAY_BY_WX) {
					return false;
				}
				PayResp resp = new PayResp();
				resp.errCode = intent.getIntExtra(ERR_CODE, BaseResp.ErrCode.ERR_USER_CANCEL);
				resp.prepayId = intent.getStringExtra(PREPAY_ID);
				handler.onResp(resp);
				return true;
			}
		};
	}
}

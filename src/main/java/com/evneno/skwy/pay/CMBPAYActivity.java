/*
 * Shows the bank card payment page in a WebView and turns its outcome into a PayResultEvent on
 * EventBus. onCreate reads a BankCardUrl from the intent, and init wires the return button and a
 * WebViewClient, then loads the pay URL after clearing cookies. Reaching the merchant return URL
 * marks success, posts true and closes the page. Leaving any other way goes through the overridden
 * finish, which steps back through WebView history first and posts false only once no history is
 * left.
 */
package com.evneno.skwy.pay;

import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import cmb.pb.util.CMBKeyboardFunc;

import com.evneno.skwy.R;
import com.evneno.skwy.basedate.BankCardUrl;
import com.evneno.skwy.common.NoFastOnClickListener;
import com.evneno.skwy.event.PayResultEvent;
import com.evneno.skwy.main.BaseActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * 招商银行支付界面
 */
public class CMBPAYActivity extends BaseActivity
{
	/**
	 * Per-instance WebView, set by init.
	 */
	private WebView webview;
	private ImageView imgReturn;
	private BankCardUrl bankCardUrl;
	private boolean isSuccess = false;//是否已跳转到商户返回地址
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cmbpay);
		bankCardUrl = (BankCardUrl) this.getIntent().getSerializableExtra("bankCardUrl");
		init();

	}

	public void init()
	{
		webview = (WebView) this.findViewById(R.id.webview);
		imgReturn = (ImageView) this.findViewById(R.id.imgReturn);
		imgReturn.setOnClickListener(new NoFastOnClickListener()
		{
			@Override
			public void noFastOnClick(View v) {
				CMBPAYActivity.this.finish();
			}
		});
		WebSettings set = webview.getSettings();
		set.setJavaScriptEnabled(true);
		set.setSaveFormData(false);
		set.setSavePassword(false);
		set.setSupportZoom(false);
		webview.setWebViewClient(new WebViewClient()
		{


			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				boolean bRet = true;
				// The isFinishing check keeps a later hit on the return URL, arriving while the
				// page is closing, from posting a second success event.
				if (url != null && bankCardUrl != null && url.equals(bankCardUrl.getMerchantRetUrl()) && !CMBPAYActivity.this.isFinishing()) {
					// Set before finish so that the overridden finish skips goBack and the failure
					// event.
					isSuccess = true;
					EventBus.getDefault().post(new PayResultEvent(true));
					CMBPAYActivity.this.finish();
				} else {
					// Other URLs go to CMBKeyboardFunc first; if it doesn't take the call, the
					// base WebViewClient decides.
					CMBKeyboardFunc kbFunc = new CMBKeyboardFunc(CMBPAYActivity.this);
					if (kbFunc.HandleUrlCall(webview, url)) {
						bRet = true;
					} else {
						bRet = super.shouldOverrideUrlLoading(view, url);
					}
				}

				return bRet;
			}
		});
		LoadUrl();
	}
	@Override
	public void finish() {
		// The return button ends up here too. While the page is unpaid and has history, a close
		// request only goes back one page.
		if (webview.canGoBack() && !isSuccess) {
			webview.goBack();
		} else {
			if (!isSuccess) {
				// Leaving the bank page unpaid tells the waiting PayBiz, which reports the problem.
				EventBus.getDefault().post(new PayResultEvent(false));
			}
			super.finish();
		}
	}
	private void LoadUrl()
	{
		try
		{
			CookieSyncManager.createInstance(getApplicationContext());
			// Cookies are wiped before each payment page load. Errors here are ignored, and the
			// page still loads.
			CookieManager.getInstance().removeAllCookie();
			CookieSyncManager.getInstance().sync();
		}
		catch (Exception e)
		{}
		webview.loadUrl(bankCardUrl.getPayUrl());

	}

}

/*
 * Shows a fixed about page in a WebView with JavaScript on and the client version appended to the
 * user agent. A progress indicator is switched on before loading and switched off by whichever
 * comes first: the page finishing, progress reaching 100, or a 2000 ms timer started on each page
 * start. The timer runs on a background thread, so it posts TIMEOUT_ERROR to mHandler rather than
 * touching the UI itself. The back arrow steps back through the WebView history and only closes
 * the activity when there is no history left.
 */
package com.evneno.skwy.my;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.Toast;

import com.evneno.skwy.R;
import com.evneno.skwy.basedate.UserInfo;
import com.evneno.skwy.common.NoFastOnClickListener;
import com.evneno.skwy.main.BaseActivity;

import java.util.Timer;
import java.util.TimerTask;

public class AboutUsActivity extends BaseActivity {
	private Context ctx;
	private WebView webView;
	private Timer mTimer;
	private TimerTask mTimerTask;
	/**
	 * Milliseconds after a page start before the timer hides the progress indicator.
	 */
	private final int TIMEOUT = 2000;
	/**
	 * Message code used only to tag the timer's message so mHandler can recognise it.
	 */
	private final int TIMEOUT_ERROR = 9527;
	private String url = "http://www.app.example/about_lite.html";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_aboutus);
		ctx = this;
        init();
        initData();
	}
	private void init(){
	    ImageView imgReturn = (ImageView)findViewById(R.id.imgReturn);
	    imgReturn.setOnClickListener(new MyOnClickListener());
	    webView = (WebView)findViewById(R.id.webview);
	}
	
	private void initData(){
		WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUserAgentString(webSettings.getUserAgentString()+";SKWY AppVersion/"+UserInfo.getInstance().getClientVersion());
        // Turned on before loadUrl so the indicator covers the first page load.
        setIsRunningPD(true);
        webView.loadUrl(url);
        webView.setWebViewClient(new WebViewClient(){
        	@Override
        	public void onPageStarted(WebView view, String url, Bitmap favicon) {
        		super.onPageStarted(view, url, favicon);
        		// Hide the progress dialog if the page takes too long
        		mTimer = new Timer();
    			mTimerTask = new TimerTask() {
    				@Override
    				public void run() {
    					Message msg = new Message();
    					msg.what = TIMEOUT_ERROR;
    					mHandler.sendMessage(msg);
    					// The timer cancels and purges itself after its one run, ending its
    					// background thread.
    					if (mTimer != null) {
    						mTimer.cancel();
    						mTimer.purge();
    					}
    				}
    			};
    			mTimer.schedule(mTimerTask, TIMEOUT);
        	}
        	@Override
            public void onPageFinished(WebView view, String url) {
        		super.onPageFinished(view, url);
        		setIsRunningPD(false);
            	// Each of the three places that hides the indicator clears the flag and then calls
            	// checkRunning in the same order.
            	checkRunning();
        	}
        	@Override
            public void onReceivedError(WebView view, int errorCode, String description,String failingUrl) {
        		 // Only a toast is shown here; hiding the indicator is left to the timer or the
        		 // progress callback.
        		 Toast.makeText(getApplicationContext(), "网络连接失败 ,请连接网络", Toast.LENGTH_SHORT).show();
            }
        });
        
        webView.setWebChromeClient(new WebChromeClient(){
        	@Override
        	public void onProgressChanged(WebView view, int newProgress) {
        		// Progress can reach 100 before or after onPageFinished, so both paths hide the
        		// indicator.
        		if(newProgress == 100){
        			setIsRunningPD(false);
        			checkRunning();
        		}
        		super.onProgressChanged(view, newProgress);
        	}
        	
        });
	
	}
	class MyOnClickListener extends NoFastOnClickListener{
		@Override
		public void noFastOnClick(View v) {
			if(webView.canGoBack()){
				webView.goBack();
				// Reloads the page reached by going back instead of showing it as it was left.
				webView.loadUrl("javascript:window.location.reload(true)");
			}else{
				finish();
			}
		}
	}
	/**
	 * Created with no looper argument during construction on the main thread, so handleMessage
	 * runs on the UI thread.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(msg.what == TIMEOUT_ERROR){
				setIsRunningPD(false);
				checkRunning();
			}
		}
	};
}

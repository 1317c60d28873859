/*
 * Shows a web page described by a ToWebDetaialFacade from the launching intent, or by values
 * restored from saved state, and lets WebPresenter drive loading through the IWebView callbacks.
 * The facade's fields are passed to webPresenter.initWebInfo; initWebView(ShareInfo) stores the
 * share info, configures the WebView and loads its view URL. Results meant for the page come from
 * the login screen, the address list, the file chooser, EventBus events and comment posting.
 * Success results go back as a javascript: call to the callback names held in activityResult.
 * Flags from the facade choose which header layout and share icons are visible.
 */
package com.evneno.skwy.web;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evneno.skwy.R;
import com.evneno.skwy.basedate.ActivityResult;
import com.evneno.skwy.basedate.ShareInfo;
import com.evneno.skwy.basedate.UserInfo;
import com.evneno.skwy.common.MyWebViewClient;
import com.evneno.skwy.common.NoFastOnClickListener;
import com.evneno.skwy.common.ShareView;
import com.evneno.skwy.event.WebDoFunctionEvent;
import com.evneno.skwy.homepage.bean.ToCommentItemFacade;
import com.evneno.skwy.homepage.bean.ToWebDetaialFacade;
import com.evneno.skwy.login.LoginActivity;
import com.evneno.skwy.main.ActivityTaskManager;
import com.evneno.skwy.main.BaseActivity;
import com.evneno.skwy.main.MainActivity;
import com.evneno.skwy.utils.ConstantUtils;
import com.evneno.skwy.web.presenter.WebPresenter;
import com.evneno.skwy.web.view.IWebView;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class WebDetailActivity extends BaseActivity implements IWebView {

	/**
	 * Request code for the page's file chooser; onActivityResult matches it before answering
	 * mUploadMessage.
	 */
	private final static int FILECHOOSER_RESULTCODE = 1;
	private Context ctx;
	private TextView txtTitle, txtSend;
	private EditText txtComment;
	private RelativeLayout unShowTitleLayout, showTitleLayout;
	private LinearLayout commentLayout;
	private WebView webView;
	private ImageView imgReturn, imgShare, imgReturnTitle, imgShareTitle;
	private boolean isShare, isShowTitle;
	private String webType, id, title;
	private ShareInfo shareInfo;
	/**
	 * Names of the page's success and error JavaScript functions; while null, doSuccessFunction
	 * and doFailFunction do nothing. It is kept in saved state because no intent carries it.
	 */
	private ActivityResult activityResult;
	private ShareView shareView;
	private ProgressBar progressBar;
	/**
	 * Pending file-input callback from the page; it is cleared after one delivery so each request
	 * is answered once.
	 */
	private ValueCallback<Uri> mUploadMessage;
	/**
	 * Comment target set by showComentLayout; the send button reads its id, type and related
	 * review id.
	 */
	private ToCommentItemFacade toCommentItemFacade;

	/**
	 * Built as a field initializer, so it exists before onCreate binds any views.
	 */
	private WebPresenter webPresenter = new WebPresenter(this, this, this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_weblist);
		ctx = this;
		// Registered with the same ctx that onDestroy unregisters, so onEventMainThread receives
		// WebDoFunctionEvent while the activity lives.
		EventBus.getDefault().register(ctx);
		// Saved state wins over the intent on recreation, because only saved state can also
		// restore activityResult.
		if (savedInstanceState != null) {

			isShare = savedInstanceState.getBoolean("isShare");
			isShowTitle = savedInstanceState.getBoolean("isShowTitle");
			title = savedInstanceState.getString("title");
			// onSaveInstanceState writes these keys only when non-null, so an absent key reads
			// back as null.
			shareInfo = savedInstanceState.getSerializable("shareInfo") == null ? null : (ShareInfo) savedInstanceState
					.getSerializable("shareInfo");
			activityResult = savedInstanceState.getSerializable("activityResult") == null ? null
					: (ActivityResult) savedInstanceState.getSerializable("activityResult");
			id = savedInstanceState.getString("id");
			webType = savedInstanceState.getString("webType");
		} else {
			// Precondition: the launching intent carries a ToWebDetaialFacade under "facade".
			ToWebDetaialFacade toWebDetaialFacade = (ToWebDetaialFacade) this.getIntent().getSerializableExtra("facade");
			isShare = toWebDetaialFacade.isShareable();
			isShowTitle = toWebDetaialFacade.isShowTitle();
			title = toWebDetaialFacade.getTitle();
			shareInfo = toWebDetaialFacade.getShareInfo();
			webType = toWebDetaialFacade.getType();
			id = toWebDetaialFacade.getId();
		}
		// Views must be bound before initWebInfo and isShowTitleShare, which both reach them.
		init();

		webPresenter.initWebInfo(shareInfo, webType, id);
		isShowTitleShare();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// Reused instance: the page is reloaded from the new facade, while activityResult keeps
		// its earlier value until initActivityResult replaces it.
		ToWebDetaialFacade toWebDetaialFacade = (ToWebDetaialFacade) intent.getSerializableExtra("facade");
		isShare = toWebDetaialFacade.isShareable();
		isShowTitle = toWebDetaialFacade.isShowTitle();
		title = toWebDetaialFacade.getTitle();
		shareInfo = toWebDetaialFacade.getShareInfo();
		webType = toWebDetaialFacade.getType();
		id = toWebDetaialFacade.getId();
		webPresenter.initWebInfo(shareInfo, webType, id);
		isShowTitleShare();
	};

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(ctx);
		super.onDestroy();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putBoolean("isShare", isShare);
		outState.putString("title", title);
		outState.putBoolean("isShowTitle", isShowTitle);
		if (shareInfo != null) {
			outState.putSerializable("shareInfo", shareInfo);
		}
		if (activityResult != null) {
			outState.putSerializable("activityResult", activityResult);
		}
		outState.putString("id", id);
		outState.putString("webType", webType);
		super.onSaveInstanceState(outState);
	}

	private void init() {
		shareView = (ShareView) findViewById(R.id.shareView);
		unShowTitleLayout = (RelativeLayout) findViewById(R.id.unShowTitleLayout);
		showTitleLayout = (RelativeLayout) findViewById(R.id.showTitleLayout);
		imgShare = (ImageView) findViewById(R.id.imgShare);
		imgReturn = (ImageView) findViewById(R.id.imgReturn);
		imgShareTitle = (ImageView) findViewById(R.id.imgShareTitle);
		imgReturnTitle = (ImageView) findViewById(R.id.imgReturnTitle);
		txtTitle = (TextView) findViewById(R.id.txtTitle);
		txtSend = (TextView) findViewById(R.id.txtSend);
		txtComment = (EditText) findViewById(R.id.txtComment);
		webView = (WebView) findViewById(R.id.webview);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		commentLayout = (LinearLayout) findViewById(R.id.commentLayout);

		MyOnClickListener myOnClickListener = new MyOnClickListener();
		imgShare.setOnClickListener(myOnClickListener);
		imgReturn.setOnClickListener(myOnClickListener);
		imgShareTitle.setOnClickListener(myOnClickListener);
		imgReturnTitle.setOnClickListener(myOnClickListener);
		txtSend.setOnClickListener(myOnClickListener);
	}

	/**
	 * Example: isShowTitle false and isShare true shows unShowTitleLayout and makes both share
	 * icons visible. The title text is set even when its layout is hidden.
	 */
	private void isShowTitleShare() {
		if (isShowTitle) {
			showTitleLayout.setVisibility(View.VISIBLE);
			unShowTitleLayout.setVisibility(View.GONE);
		} else {
			showTitleLayout.setVisibility(View.GONE);
			unShowTitleLayout.setVisibility(View.VISIBLE);
		}

		if (isShare) {
			imgShare.setVisibility(View.VISIBLE);
			imgShareTitle.setVisibility(View.VISIBLE);
		} else {
			imgShare.setVisibility(View.GONE);
			imgShareTitle.setVisibility(View.GONE);
		}
		txtTitle.setText(title);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The WebView is resumed and paused together with the activity.
		webView.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		webView.onPause();
	}

	/**
	 * Precondition: shareInfo is non-null, since its view URL is loaded. The user agent gains
	 * ";SKWY AppVersion/" plus the client version, which pages can read.
	 */
	private void initWebView() {
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setUserAgentString(webSettings.getUserAgentString() + ";SKWY AppVersion/"
				+ UserInfo.getInstance().getClientVersion());
		webView.loadUrl(shareInfo.getUrl_view());

		webView.setWebChromeClient(new WebChromeClient() {
			public void onProgressChanged(WebView view, int progress) {

				// 100 hides the bar; any lower value shows it again if hidden, so each new
				// navigation restores it.
				if (progress == 100) {
					progressBar.setVisibility(View.GONE);
				} else {
					if (progressBar.getVisibility() == View.GONE) {
						progressBar.setVisibility(View.VISIBLE);
					}
					progressBar.setProgress(progress);
				}
				super.onProgressChanged(view, progress);
			}

			// These overloads carry no @Override because the public WebChromeClient does not
			// declare them. Each stores the callback and opens a system chooser. Only the
			// two-argument form allows any type; the others limit it to images and ignore
			// acceptType and capture.
			public void openFileChooser(ValueCallback<Uri> uploadMsg) {
				mUploadMessage = uploadMsg;
				Intent i = new Intent(Intent.ACTION_GET_CONTENT);
				i.addCategory(Intent.CATEGORY_OPENABLE);
				i.setType("image/*");
				startActivityForResult(Intent.createChooser(i, "File Chooser"), FILECHOOSER_RESULTCODE);
			}

			public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
				mUploadMessage = uploadMsg;
				Intent i = new Intent(Intent.ACTION_GET_CONTENT);
				i.addCategory(Intent.CATEGORY_OPENABLE);
				i.setType("*/*");
				startActivityForResult(Intent.createChooser(i, "File Browser"), FILECHOOSER_RESULTCODE);
			}

			public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
				mUploadMessage = uploadMsg;
				Intent i = new Intent(Intent.ACTION_GET_CONTENT);
				i.addCategory(Intent.CATEGORY_OPENABLE);
				i.setType("image/*");
				startActivityForResult(Intent.createChooser(i, "File Chooser"), FILECHOOSER_RESULTCODE);

			}
		});

		// The page client comes from the presenter, so link handling lives there.
		MyWebViewClient myWebViewClient = webPresenter.getWebViewClient();
		webView.setWebViewClient(myWebViewClient);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 1000 pairs with the request code in startLoginView; on that result the presenter passes
		// user info to the page.
		if (requestCode == 1000 && resultCode == 1000) {
			webPresenter.setUserInfoToH5();
		}
		if (requestCode == ConstantUtils.Request_AddressList && resultCode == ConstantUtils.Result_AddressList) {
			if (data != null && data.getStringExtra("addressee") != null)
				doSuccessFunction(data.getStringExtra("addressee"));
		}
		// The callback is answered even on cancel, with a null Uri, so the page's pending file
		// input always gets a value.
		if (requestCode == FILECHOOSER_RESULTCODE && mUploadMessage != null) {
			Uri uri = null;
			if (data != null && resultCode == RESULT_OK) {
				uri = data.getData();
			}
			mUploadMessage.onReceiveValue(uri);
			mUploadMessage = null;
		}
	}

	@Subscribe
	public void onEventMainThread(WebDoFunctionEvent webDoFunctionEvent) {
		// Only events flagged as success are forwarded; the rest are ignored.
		if (webDoFunctionEvent != null) {
			if (webDoFunctionEvent.isDoSuccessFunction()) {
				doSuccessFunction(webDoFunctionEvent.getParameter());
			}
		}
	}

	@Override
	public void initWebView(ShareInfo shareInfo) {
		// Stored before loading so later share clicks use this info.
		this.shareInfo = shareInfo;
		initWebView();
	}

	@Override
	public void loadError(String msg) {
		Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void startLoginView() {
		Intent intent = new Intent(ctx, LoginActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		startActivityForResult(intent, 1000);
	}

	@Override
	public WebView getWebView() {
		return webView;
	}

	@Override
	public void setTitle(String title) {
		try {
			// The title is treated as URL-encoded UTF-8: "a%20b" and "a+b" both show "a b".
			txtTitle.setText(URLDecoder.decode(title, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void showProgressBar() {
		// 初始化不进度为0
		progressBar.setProgress(0);
		// 进度条可见
		progressBar.setVisibility(View.VISIBLE);
	}

	@Override
	public void clickShare() {
		shareView.setShareInfo(shareInfo);
		shareView.setVisibility(View.VISIBLE);
	}

	@Override
	public void doSuccessFunction(String parameter) {
		if (activityResult != null) {
			// Null or empty becomes ''. Backslashes are escaped first so the backslashes added for
			// quotes aren't doubled. Example: success "onOk" and parameter "a'b" give
			// javascript:onOk('a\'b').
			parameter = TextUtils.isEmpty(parameter) ? "" : parameter;
			// escape for use inside a single-quoted JavaScript string
			parameter = parameter.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
			webView.loadUrl("javascript:" + activityResult.getSuccess() + "('" + parameter + "')");
		}
	}

	@Override
	public void doFailFunction(String parameter) {
		if (activityResult != null) {
			// Same escaping as doSuccessFunction, but the error callback name is called.
			parameter = TextUtils.isEmpty(parameter) ? "" : parameter;
			// escape for use inside a single-quoted JavaScript string
			parameter = parameter.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
			webView.loadUrl("javascript:" + activityResult.getError() + "('" + parameter + "')");
		}
	}

	@Override
	public void initActivityResult(ActivityResult activityResult) {
		this.activityResult = activityResult;
	}

	@Override
	public void showComentLayout(ToCommentItemFacade toCommentItemFacade) {
		this.toCommentItemFacade = toCommentItemFacade;
		commentLayout.setVisibility(View.VISIBLE);
		// The field gets focus first; toggleSoftInput flips the keyboard, so it opens only if it
		// was closed.
		txtComment.setFocusable(true);
		txtComment.requestFocus();
		// 弹起键盘
		InputMethodManager imm = (InputMethodManager) txtComment.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}

	@Override
	public String getCommentValue() {
		return txtComment.getText().toString();
	}

	@Override
	public JSONObject getFiterJsonForComment() {
		// Request body: "content" is the typed text; "relatedReviewId" is added only when a
		// comment target is set.
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("content", getCommentValue());
			if (toCommentItemFacade != null) {
				jsonObject.put("relatedReviewId", toCommentItemFacade.getRelatedReviewId());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject;
	}

	private void hideCommentLayout() {
		commentLayout.setVisibility(View.GONE);
		// The keyboard is hidden using the comment bar's window token.
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE); 
		imm.hideSoftInputFromWindow(commentLayout.getWindowToken(), 0); //强制隐藏键盘
	}

	@Override
	public void commentSuccess(String data) {
		// The server data reaches the page only when activityResult is set.
		doSuccessFunction(data);
	}

	@Override
	public void finishView() {
		// Asks ActivityTaskManager to close every activity except the one named for MainActivity.
		ActivityTaskManager.getInstance().closeAllActivityExceptOne(MainActivity.class.getName());
	}

	/**
	 * Both return icons go back in web history when possible and otherwise finish. Both share
	 * icons fill shareView from shareInfo and show it.
	 */
	class MyOnClickListener extends NoFastOnClickListener {
		@Override
		public void noFastOnClick(View v) {
			switch (v.getId()) {
			case R.id.imgShare:
				shareView.setShareInfo(shareInfo);
				shareView.setVisibility(View.VISIBLE);
				break;
			case R.id.imgReturnTitle:
				if (webView.canGoBack()) {
					webView.goBack();
				} else {
					finish();
				}
				break;
			case R.id.imgShareTitle:
				shareView.setShareInfo(shareInfo);
				shareView.setVisibility(View.VISIBLE);
				break;
			case R.id.imgReturn:
				if (webView.canGoBack()) {
					webView.goBack();
				} else {
					finish();
				}
				break;
			case R.id.txtSend:
				// Empty text shows a message and sends nothing; the comment bar stays open.
				if (TextUtils.isEmpty(getCommentValue())) {
					showMessage("请输入评论内容");
					break;
				}
				// Relies on showComentLayout having set toCommentItemFacade.
				webPresenter.comment(toCommentItemFacade.getId(), toCommentItemFacade.getType());
				// The bar closes as soon as the request starts, not on success, and the typed text
				// is not cleared.
				hideCommentLayout();
				break;
			default:
				break;
			}
		}
	}

}

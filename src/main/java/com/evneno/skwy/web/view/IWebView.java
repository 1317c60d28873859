/*
 * Contract for a screen hosting a WebView. Callers drive its loading state, title, sharing, login
 * and comment box through it, and name script functions to run on success or failure. They read
 * back the comment text and a JSON filter for posting it.
 */
package com.evneno.skwy.web.view;

import android.webkit.WebView;

import com.evneno.skwy.basedate.ActivityResult;
import com.evneno.skwy.basedate.ShareInfo;
import com.evneno.skwy.homepage.bean.ToCommentItemFacade;

import org.json.JSONObject;

public interface IWebView {

	void initWebView(ShareInfo shareInfo);

	void showProgressBar();

	void loadError(String text);

	void setTitle(String text);

	void initActivityResult(ActivityResult result);

	WebView getWebView();

	void startLoginView();

	void doSuccessFunction(String function);

	void doFailFunction(String function);

	void clickShare();

	void finishView();

	void showComentLayout(ToCommentItemFacade item);
	
	String getCommentValue();
	
	void commentSuccess(String message);
	
	JSONObject getFiterJsonForComment();
}

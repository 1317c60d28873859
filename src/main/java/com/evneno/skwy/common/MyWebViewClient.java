/*
 * Intercepts WebView navigations whose URL contains "skwy2app" and treats them as calls from the
 * page's JavaScript to the app. The JSON after the last "//" is parsed into an ActivityResult,
 * handed to the IWebView, and dispatched on its function name. Each handler either answers by
 * loading a javascript: URL that calls the page's success or error callback, opens a native
 * screen, or queues background work that is given the Handler set through setHandler. The parsed
 * request is kept in a field so viewJump and callCustomer can read its callback name and
 * arguments. Paths that cast the Context need it to be a BaseActivity, or an Activity for
 * selectAddress.
 */
package com.evneno.skwy.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Handler;
import android.text.TextUtils;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evneno.skwy.basedate.ActivityResult;
import com.evneno.skwy.basedate.Address;
import com.evneno.skwy.basedate.Student;
import com.evneno.skwy.basedate.UserInfo;
import com.evneno.skwy.basedate.UserTrailInfo;
import com.evneno.skwy.commerce.address.ShoppingAddressListActivity;
import com.evneno.skwy.homepage.BaiduMapActivity;
import com.evneno.skwy.homepage.CommentItemActivity;
import com.evneno.skwy.homepage.HotActivityActivity;
import com.evneno.skwy.homepage.LectureListActivity;
import com.evneno.skwy.homepage.TeacherHelpActivity;
import com.evneno.skwy.homepage.bean.ToBuyTeacherCourseFacade;
import com.evneno.skwy.homepage.bean.ToCommentItemFacade;
import com.evneno.skwy.homepage.bean.ToLectureListFacade;
import com.evneno.skwy.homepage.bean.ToTeacherDetialFacade;
import com.evneno.skwy.homepage.bean.ToTeacherListViewFacade;
import com.evneno.skwy.homepage.bean.ToWebDetaialFacade;
import com.evneno.skwy.homepage.bean.ToWebPayFacade;
import com.evneno.skwy.homepage.information.InformationListActivity;
import com.evneno.skwy.homepage.teacher.TeacherDetialActivity;
import com.evneno.skwy.im.ImCollation;
import com.evneno.skwy.im.listener.LinkListener;
import com.evneno.skwy.main.BaseActivity;
import com.evneno.skwy.my.MyAccountActivity;
import com.evneno.skwy.my.MyCouponActivity;
import com.evneno.skwy.my.MyMessageActivity;
import com.evneno.skwy.my.MyRechargeActivity;
import com.evneno.skwy.net.HttpUtil;
import com.evneno.skwy.net.ThreadPoolManager;
import com.evneno.skwy.net.thread.AddProductAttentionThread;
import com.evneno.skwy.net.thread.GetUserInfoThread;
import com.evneno.skwy.subscribe.BuyTeacherCourseActivity;
import com.evneno.skwy.subscribe.PayOverActivity;
import com.evneno.skwy.subscribe.TeacherListActivity;
import com.evneno.skwy.utils.ConstantUtils;
import com.evneno.skwy.web.WebConstant;
import com.evneno.skwy.web.WebDetailActivity;
import com.evneno.skwy.web.WebPayActivity;
import com.evneno.skwy.web.biz.WebBiz;
import com.evneno.skwy.web.view.IWebView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public class MyWebViewClient extends WebViewClient {
	/**
	 * Cast to BaseActivity to toggle the progress flags and to Activity for
	 * startActivityForResult, so it must be such an activity whenever those paths run.
	 */
	private Context ctx;
	/**
	 * Stays null until setHandler is called; GetUserInfoThread and AddProductAttentionThread
	 * receive it as is, while callCustomer's error listeners check it for null before posting.
	 */
	private Handler myHandler;
	/**
	 * Holds the last parsed request and is overwritten on each skwy2app URL; viewJump and
	 * callCustomer read it, so they only work after shouldOverrideUrlLoading has set it.
	 */
	private ActivityResult result;
	private IWebView iWebView;

	public void setHandler(Handler myHandler) {
		this.myHandler = myHandler;
	}

	public MyWebViewClient(Context ctx, IWebView iWebView) {
		this.ctx = ctx;
		this.iWebView = iWebView;
	}

	public void onPageStarted(WebView view, String url, android.graphics.Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
	};

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Returning false for any other URL lets the WebView load it normally; returning true
		// means the app consumed it.
		if (url != null && url.contains("skwy2app")) {
			// Only the app's own pages, from its server or its web site, are answered: a page that a
			// link led elsewhere gets nothing from the app.
			String page = Uri.parse(String.valueOf(view.getUrl())).getAuthority();
			// String.valueOf turns a null current URL into "null", whose authority is null, so
			// that case is refused too; returning true still keeps the WebView from navigating to
			// the skwy2app URL.
			if (page == null || !(page.equals(Uri.parse(HttpUtil.Host).getAuthority())
					|| page.equals(Uri.parse(WebConstant.URL_USERPROTOCOL).getAuthority()))) {
				return true;
			}
			String[] urls = url.split("//");
			String jsonStr = urls[urls.length - 1];
			Gson gson = new Gson();
			Type types = new TypeToken<ActivityResult>() {
			}.getType();
			result = gson.fromJson(jsonStr, types);
			// The view receives every parsed request before dispatch, whatever its function name.
			iWebView.initActivityResult(result);

			if (result.getFunctionname().equals("getAppUserInfo")) {// 获取当前登录用户的详细信息
																		 		// 结果中的id是用户id
				if (UserInfo.getInstance().getStudent() == null) {
					((BaseActivity) ctx).setIsRunningPD(true);
					// With no cached student, the progress flag is raised and user info is fetched
					// in the background; this branch makes no JavaScript callback itself.
					ThreadPoolManager.getInstance().addAsyncTask(
							new GetUserInfoThread(myHandler));
				} else if (UserInfo.getInstance().getStudent() != null) {

					Student student = UserInfo.getInstance().getStudent();
					// The reply has the shape {"result": {user fields}}; the inner object is
					// attached only after all its fields are put.
					JSONObject jsonObject = new JSONObject();
					
					JSONObject jsonObjectResult = new JSONObject();
					try {
						jsonObjectResult.put("gender", student.getGender());

						jsonObjectResult.put("id", student.getId());
						jsonObjectResult.put("phone", student.getPhone());

						jsonObjectResult.put("name", student.getName());
						jsonObjectResult.put("realName", student.getRealName());

						// A student without an account reports a balance of 0.0, and userType is
						// sent as "1" in every case.
						jsonObjectResult.put("balance", student.getAccount() == null ? 0.00 : student.getAccount().getBalance());
						jsonObjectResult.put("userType", "1");
						// Only the first address in the list is sent, and the addressee key is
						// left out when the list is null or empty.
						if(student.getAddresseeList() != null && student.getAddresseeList().size() > 0){
							Address  addressee = student.getAddresseeList().get(0);
							JSONObject jsonaddressee = new JSONObject();
							jsonaddressee.put("id", addressee.getId());
							jsonaddressee.put("province", addressee.getProvince());
							jsonaddressee.put("city", addressee.getCity());
							jsonaddressee.put("county", addressee.getCounty());
							jsonaddressee.put("street", addressee.getStreet());
							jsonaddressee.put("name", addressee.getName());
							jsonaddressee.put("phone", addressee.getPhone());
							jsonObjectResult.put("addressee", jsonaddressee);
						}
						jsonObject.put("result", jsonObjectResult);
					
					} catch (JSONException e) {
					}
					// The JSON sits inside a single-quoted JavaScript string, so backslashes are
					// doubled before quotes are escaped; in the other order the backslash added
					// before a quote would be doubled too. Example: O'Neil becomes O\'Neil. If any
					// put throws, "result" is never attached and the callback receives "{}".
					view.loadUrl("javascript:" + result.getSuccess()
							+ "('"+ jsonObject.toString().replace("\\", "\\\\").replace("'", "\\'") +"')");
				}

			} else if (result.getFunctionname().equals("redirectToView")) {// 跳转至某个界面
				// viewJump receives result.getArgs(), and also reads the success callback name and
				// IM arguments from the result field.
				viewJump(result.getArgs());
			} else if (result.getFunctionname().equals("shareArticle")) {// 分享
				iWebView.clickShare();
			} else if (result.getFunctionname().equals("focusProduct")) {// 关注
				((BaseActivity) ctx).setIsRunningPD(true);
				// The thread gets the whole request together with myHandler.
				ThreadPoolManager.getInstance().addAsyncTask(
						new AddProductAttentionThread(myHandler, result));


			} else if (result.getFunctionname().equals("setWebViewTitle")) {// 获取h5的标题并设置到本地

				iWebView.setTitle(result.getArgs().getInfo().getTitle());
				
			} else if (result.getFunctionname().equals("showExperienceLectureResultView")) {// 跳转到试听课结果页面
				Intent intent = new Intent();
				intent.setClass(ctx, PayOverActivity.class);
				intent.putExtra("orderType",WebBiz.WebType.experienceLecture.getValue() );
				ctx.startActivity(intent);
				
			} else if (result.getFunctionname().equals("getIsLoginInfo")) {//判斷用戶是否登錄 
				// The answer lies in which callback runs, not its argument: both receive an empty
				// string.
				if (UserInfo.getInstance().getStudent() != null) {
					view.loadUrl("javascript:" + result.getSuccess()+ "('')" );
				} else {// 没有登录走error
					view.loadUrl("javascript:" + result.getError()+ "('')" );
				} 
			} else if (result.getFunctionname().equals("getCityCode")) {// 获取当前城市编码
				JSONObject jsonObject = new JSONObject();
				try {
					// The reply is {"code": default city code}, passed to the success callback.
					jsonObject.put("code",
							UserInfo.getInstance().getDeftCity(ctx).getCode());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				view.loadUrl("javascript:" + result.getSuccess()
						+ "('" + jsonObject + "')");

			} else if (result.getFunctionname().equals("toComment")) {// 打开评论界面
				// An empty relatedReviewId opens CommentItemActivity; otherwise the same facade,
				// with relatedReviewId added, goes to the web view's comment layout instead of a
				// new screen.
				if(TextUtils.isEmpty(result.getArgs().getInfo().getRelatedReviewId())){
					Intent intent = new Intent();
					intent.setClass(ctx, CommentItemActivity.class);
					ToCommentItemFacade toCommentItemFacade = new ToCommentItemFacade(result
							   	.getArgs().getInfo().getId().toString(),
								result.getArgs().getInfo().getType());
					intent.putExtra("facade", toCommentItemFacade);
					ctx.startActivity(intent);
				}else{
					ToCommentItemFacade toCommentItemFacade  = new ToCommentItemFacade(result
						   	.getArgs().getInfo().getId().toString(),
							result.getArgs().getInfo().getType());
					toCommentItemFacade.setRelatedReviewId(result.getArgs().getInfo().getRelatedReviewId());
					iWebView.showComentLayout(toCommentItemFacade);
				}
			} else {
				// Unknown function names are answered through the error callback with an "error"
				// message, so this branch still gives the page a reply.
				JSONObject jsonObject = new JSONObject();
				try {
					jsonObject.put("error",
							"can not found this function handler");
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
				view.loadUrl("javascript:" + result.getError()
						+ "('" + jsonObject + "')");
			}
			return true;

		} else {
			return false;
		}
	}

	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
	};

	/**
	 * Nothing happens when args.getView() is null. selectAddress and IMService are handled on
	 * their own; every other view name fills the shared intent, and a name that matches none
	 * leaves it without a component.
	 */
	private void viewJump(ActivityResult.JoinActivityInfo args) {
		if (args.getView() != null) {
			Intent intent = new Intent();
			if (args.getView().equals("selectAddress")) {
				intent.setClass(ctx, ShoppingAddressListActivity.class);
				// The page's success callback name travels to the address list as the functionname
				// extra, and the screen is started for a result with Request_AddressList.
				intent.putExtra("functionname", result.getSuccess());
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				((Activity) ctx).startActivityForResult(intent, ConstantUtils.Request_AddressList);
			} else if(args.getView().equals("IMService")) {//跳转到在线客服
				// args here is the same object as result.getArgs(), so the IM track and seller
				// group come from the request being handled.
				callCustomer(result.getArgs().getInfo().getMsgtype().getTrack(),
						result.getArgs().getInfo().getGroupType());
			}else {
				/*
				 * 1.活动列表页: activityList
				 * 2.消息列表页：messageList
				 * 3.资讯列表页：newsList
				 * 4.优惠卷列表页：myCoupon
				 * 5.我的钱包页: myAccount
				 * 6.课程助教列表 classAssistant
				 * 7.老师定制详情 teacherDetail
				 * 8.活动详情 activityDetail-->默认跳转到webview的详情页 
				 * 9.课程详情 courseDetail-->默认跳转到webview的详情页
				 * 10.资讯详情 newsDetail-->默认跳转到webview的详情页 
				 * 11.老师列表 teacherList
				 * 12.充值记录列表页 recharge 
				 * 13.讲座列表 lectureList 
				 * 14.百度地图
				 */

				if (args.getView().equals("activityList")) {
					intent.setClass(ctx, HotActivityActivity.class);
					intent.putExtra("categoryId",
							args.getInfo().getId().toString());
				} else if (args.getView().equals("messageList")) {
					intent.setClass(ctx, MyMessageActivity.class);
				} else if (args.getView().equals("newsList")) {
					intent.setClass(ctx, InformationListActivity.class);
				} else if (args.getView().equals("myCoupon")) {
					intent.setClass(ctx, MyCouponActivity.class);
				} else if (args.getView().equals("myAccount")) {
					intent.setClass(ctx, MyAccountActivity.class);
				} else if (args.getView().equals("classAssistant")) {
					intent.setClass(ctx, TeacherHelpActivity.class);
				} else if (args.getView().equals("teacherDetail")) {
					if (args.getInfo().getCourseId() != null) {
						// With a courseId, a fresh intent opens BuyTeacherCourseActivity with id,
						// course, hash and promotion ids, and a click event is counted; otherwise
						// TeacherDetialActivity opens with only the hashId.
						intent = new Intent(ctx,
								BuyTeacherCourseActivity.class);
						ToBuyTeacherCourseFacade toBuyTeacherCourseFacade = new ToBuyTeacherCourseFacade(
								args.getInfo().getId().toString());
						toBuyTeacherCourseFacade.setCourseId(args.getInfo()
								.getCourseId().toString());
						toBuyTeacherCourseFacade.setHashId(args.getInfo()
								.getHashId());
						toBuyTeacherCourseFacade.setPromotionId(args.getInfo()
								.getPromotionId().toString());
						intent.putExtra("facade", toBuyTeacherCourseFacade);

						CountUtils.onEvent(ctx,
								"specialCourses_buy_click");// 特色课程点击跳转到特色课程详情页面
					} else {
						intent.setClass(ctx, TeacherDetialActivity.class);
						ToTeacherDetialFacade toTeacherDetialFacade = new ToTeacherDetialFacade();
						toTeacherDetialFacade.setHashId(args.getInfo()
								.getHashId().toString());

						intent.putExtra("facade", toTeacherDetialFacade);
					}
				} else if (args.getView().equals("activityDetail")) {
					// activityDetail, courseDetail and newsDetail all open WebDetailActivity and
					// differ only in the WebType value put into the facade.
					intent = new Intent(ctx, WebDetailActivity.class);
					ToWebDetaialFacade toWebDetaialFacade = new ToWebDetaialFacade();
					toWebDetaialFacade.setType(WebBiz.WebType.activity.getValue());
					toWebDetaialFacade.setId(args.getInfo().getId().toString());

					intent.putExtra("facade", toWebDetaialFacade);
				} else if (args.getView().equals("courseDetail")) {
					intent = new Intent(ctx, WebDetailActivity.class);
					ToWebDetaialFacade toWebDetaialFacade = new ToWebDetaialFacade();
					toWebDetaialFacade.setType(WebBiz.WebType.lecture.getValue());
					toWebDetaialFacade.setId(args.getInfo().getId().toString());

					intent.putExtra("facade", toWebDetaialFacade);
				} else if (args.getView().equals("newsDetail")) {
					intent.setClass(ctx, WebDetailActivity.class);
					ToWebDetaialFacade toWebDetaialFacade = new ToWebDetaialFacade();
					toWebDetaialFacade.setType(WebBiz.WebType.newsfeed.getValue());
					toWebDetaialFacade.setId(args.getInfo().getId().toString());

					intent.putExtra("facade", toWebDetaialFacade);
				} else if (args.getView().equals("teacherList")) {
					intent.setClass(ctx, TeacherListActivity.class);
					ToTeacherListViewFacade toTeacherListViewFacade = new ToTeacherListViewFacade();
					toTeacherListViewFacade.setLessonId(args.getInfo().getId()
							.toString());

					intent.putExtra("facade", toTeacherListViewFacade);
				} else if (args.getView().equals("recharge")) {
					intent.setClass(ctx, MyRechargeActivity.class);
				} else if (args.getView().equals("lectureList")) {
					intent.setClass(ctx, LectureListActivity.class);

					ToLectureListFacade toLectureListFacade = new ToLectureListFacade();
					toLectureListFacade.setReferenceId(args.getInfo().getId()
							.toString());

					intent.putExtra("facade", toLectureListFacade);
				} else if(args.getView().equals("getMap")){
					// The map screen receives an Address that holds only latitude and longitude.
					intent.setClass(ctx, BaiduMapActivity.class);
					Address address=new Address();
					address.setLat(args.getInfo().getLat());
					address.setLon(args.getInfo().getLon());
					intent.putExtra("address",address);
				}else if(args.getView().equals("payForSKU")){
					intent.setClass(ctx, WebPayActivity.class);
					ToWebPayFacade facade=new ToWebPayFacade(args.getInfo().getType());
					facade.setItemId(args.getInfo().getItemId());
					// extInfo is URL-decoded when present and passed as null otherwise.
					facade.setExtInfo(args.getInfo().getExtInfo()==null?null:URLDecoder.decode(args.getInfo().getExtInfo()));
					facade.setAddresseeId(args.getInfo().getAddresseeId());
					facade.setSkuId(args.getInfo().getSkuId());
					facade.setQuantity(args.getInfo().getQuantity());
					intent.putExtra("facade", facade);
				}
				// CLEAR_TOP with SINGLE_TOP brings an existing instance of the target to the front
				// and removes the activities above it, rather than stacking a new copy.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				// Only an intent whose target class was set is started, so an unrecognised view
				// name ends here with no effect.
				if (intent.getComponent() != null) {
					ctx.startActivity(intent);
				}
			}
		}
	}
	/**
	 * Stores the trail info on the IM singleton, then issues two requests through listeners, an IM
	 * login and a customer-server lookup for the default city code and sellerType, raising the
	 * activity's thread flag before each.
	 */
	private void callCustomer(UserTrailInfo userTrailInfo, String sellerType) {

		ImCollation.getInstance().setUserTrailInfo(userTrailInfo);

		((BaseActivity) ctx).setIsRunningPDThread(true);
		ImCollation.getInstance().loginIm(new LinkListener() {

			@Override
			public void onSuccess() {
				((BaseActivity) ctx).setIsRunningPDThread(false);
				((BaseActivity) ctx).checkRunning();
				// Each success clears the thread flag and lets the activity re-check its state;
				// the chat opens only if isRunningPD reads false at that moment.
				if (!((BaseActivity) ctx).isRunningPD()) {
					ImCollation.getInstance().startChatActivity(ctx);

				}

			}

			@Override
			public void onError(String string) {
				// A failure posts its error text as a Thread_hint message when a handler is set,
				// then clears the progress flag.
				if (myHandler != null) {
					myHandler.sendMessage(myHandler.obtainMessage(ConstantUtils.Thread_hint,
							string));
				}
				((BaseActivity) ctx).setIsRunningPD(false);
				((BaseActivity) ctx).checkRunning();

			}
		});
		((BaseActivity) ctx).setIsRunningPDThread(true);
		// This second request is issued right after loginIm returns, without waiting for the login
		// listener to be called.
		ImCollation.getInstance().getCustomerServer(
				UserInfo.getInstance().getDeftCity(ctx).getCode(), sellerType,
				new LinkListener() {

					@Override
					public void onSuccess() {
						((BaseActivity) ctx).setIsRunningPDThread(false);
						((BaseActivity) ctx).checkRunning();
						if (!((BaseActivity) ctx).isRunningPD()) {
							ImCollation.getInstance().startChatActivity(ctx );

						}

					}

					@Override
					public void onError(String string) {
						if (myHandler != null) {
							myHandler.sendMessage(myHandler.obtainMessage(
									ConstantUtils.Thread_hint, string));
						}
						((BaseActivity) ctx).setIsRunningPD(false);
						((BaseActivity) ctx).checkRunning();

					}
				});
	}

	@Override
	public void onReceivedSslError(WebView view, SslErrorHandler handler,
			SslError error) {
		// 证书错误时由默认实现取消加载
		super.onReceivedSslError(view, handler, error);
	}

}

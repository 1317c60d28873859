/*
 * Loads and drives an in-app web page. initWebInfo either shows the page straight from a supplied
 * ShareInfo or, when an id is given, fetches the detail record through WebBiz. The inner Handler
 * turns that record into a ShareInfo, sets the title and initializes the view. The same Handler
 * also takes comment results, errors, login prompts and requests to call a page function, and
 * getWebViewClient attaches it to the page's client. setUserInfoToH5 sends the current student's
 * profile to the page as JSON.
 */
package com.evneno.skwy.web.presenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.webkit.WebView;

import com.evneno.skwy.basedate.Activity;
import com.evneno.skwy.basedate.Address;
import com.evneno.skwy.basedate.Banner;
import com.evneno.skwy.basedate.Lecture;
import com.evneno.skwy.basedate.NewsFeed;
import com.evneno.skwy.basedate.ShareInfo;
import com.evneno.skwy.basedate.Student;
import com.evneno.skwy.basedate.UserInfo;
import com.evneno.skwy.common.MyWebViewClient;
import com.evneno.skwy.homepage.biz.CommentItemBiz;
import com.evneno.skwy.main.view.IBaseView;
import com.evneno.skwy.utils.ConstantUtils;
import com.evneno.skwy.web.biz.WebBiz;
import com.evneno.skwy.web.view.IWebView;
import com.ta.utdid2.android.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class WebPresenter {

    private IWebView iWebView;
    private IBaseView iBaseView;
    private Context ctx;
    private MyHandler myHandler = new MyHandler();
    private WebBiz webBiz;

    public WebPresenter(Context ctx, IWebView iWebView, IBaseView iBaseView) {
        this.iWebView = iWebView;
        this.iBaseView = iBaseView;
        this.ctx = ctx;
        webBiz = new WebBiz();
    }

    //初始化Web信息
    public void initWebInfo(ShareInfo shareInfo, String webViewType, String webViewId) {
        // A null id means no fetch, and the caller's ShareInfo is used as it is. With an id,
        // progress shows until the Thread_Over or Thread_hint reply. A type that WebBiz does not
        // handle queues no task, so no reply comes.
        if (webViewId != null) {
            iBaseView.setIsRunningPD(true);
            webBiz.getWebViewInfo(webViewId, webViewType, myHandler);
        } else
            iWebView.initWebView(shareInfo);
    }

    //提交评论
    public void comment(String id, String type) {
        // The result arrives as Thread_PostComment; this method sets no progress flag, but that
        // reply clears it.
        CommentItemBiz commentItemBiz = new CommentItemBiz();
        commentItemBiz.postComment(myHandler, id, type, iWebView.getFiterJsonForComment());
    }

    //设置用户信息给H5
    public void setUserInfoToH5() {
        // Does nothing when no student is stored.
        if (UserInfo.getInstance().getStudent() != null) {
            Student student = UserInfo.getInstance().getStudent();
            // The page receives {"result": {...}}, with an addressee object only when the student
            // has at least one address.
            JSONObject json = new JSONObject();
            JSONObject resultJson = new JSONObject();
            try {
                resultJson.put("gender", student.getGender());//性别
                resultJson.put("id", student.getId());//用户id
                resultJson.put("phone", student.getPhone());//手机号码
                resultJson.put("name", student.getName());//昵称?
                resultJson.put("realName", student.getRealName());//真实姓名
                // A student without an account reports a balance of 0.0.
                resultJson.put("balance", (student.getAccount() == null) ? 0.0 :student.getAccount().getBalance());//花飞
                resultJson.put("userType", "1");//用户类型  1学生
                if (student.getAddresseeList() != null && student.getAddresseeList().size() > 0) {
                    // Only the first address is sent, and list elements are cast to Address.
                    Address address = (Address) student.getAddresseeList().get(0);
                    JSONObject addressJson = new JSONObject();
                    addressJson.put("id", address.getId());//地址id
                    addressJson.put("province", address.getProvince());//地址-省
                    addressJson.put("city", address.getCity());//地址-市
                    addressJson.put("county", address.getCounty());//地址-区/县
                    addressJson.put("street", address.getStreet());//地址-街道
                    addressJson.put("name", address.getName());//地址-收件人
                    addressJson.put("phone", address.getPhone());//地址-收件人电话
                    resultJson.put("addressee", addressJson);
                }
                // A JSONException is swallowed, so the page may get a partial result, or just {}
                // if the failure comes before this put.
                json.put("result", resultJson);
            } catch (JSONException e) {
            }
            //设置
            iWebView.doSuccessFunction(json.toString());
        }
    }

    public MyWebViewClient getWebViewClient() {
        // Shows the progress bar whenever a page starts loading. Errors reported through
        // onReceivedError are dropped, since that override neither acts nor calls super.
        MyWebViewClient myWebViewClient = new MyWebViewClient(ctx, iWebView) {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                //进度开关，开
                iWebView.showProgressBar();
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            }
        };
        // Gives the client this presenter's Handler so that messages it posts are processed below.
        myWebViewClient.setHandler(myHandler);
        return myWebViewClient;
    }

    @SuppressLint("HandlerLeak")
    class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // Each case clears the progress flag before updating the view, and checkRunning runs
            // once after the switch.
            switch (msg.what) {
                case ConstantUtils.Thread_Over:
                    iBaseView.setIsRunningPD(false);
                    //分享获取成功
                    ShareInfo shareInfo = new ShareInfo();
                    // A null detail shows an error and returns before both initWebView and
                    // checkRunning.
                    if (msg.obj == null) {
                        iWebView.loadError("找不到该活动");
                        return;
                    }
                    // The payload's class, not the requested webType, picks the mapping; url and
                    // url_view always get the same address.
                    if (msg.obj instanceof Activity) {
                        //活动
                        Activity activity = (Activity) msg.obj;
                        shareInfo.setUrl(activity.getWebViewUrl());
                        shareInfo.setUrl_view(activity.getWebViewUrl());
                        shareInfo.setImageUrl(activity.getImageUrl());
                        shareInfo.setTitle(activity.getName());
                        shareInfo.setShareImageUrl(activity.getShareImageUrl());
                        shareInfo.setSubtitle(activity.getSummary());
                        iWebView.setTitle(activity.getName());
                    } else if (msg.obj instanceof ShareInfo) {
                        //分享
                        shareInfo = (ShareInfo) msg.obj;
                        iWebView.setTitle(shareInfo.getTitle());
                    } else if (msg.obj instanceof NewsFeed) {
                        //新闻
                        NewsFeed newsFeed = (NewsFeed) msg.obj;
                        shareInfo.setUrl(newsFeed.getUrl());
                        shareInfo.setUrl_view(newsFeed.getUrl());
                        shareInfo.setImageUrl(newsFeed.getImageUrl());
                        shareInfo.setTitle(newsFeed.getTitle());
                        // News reuses its main image as the share image.
                        shareInfo.setShareImageUrl(newsFeed.getImageUrl());
                        shareInfo.setSubtitle(newsFeed.getShortDesc());
                        iWebView.setTitle(newsFeed.getTitle());
                    } else if (msg.obj instanceof Banner) {
                        //banner
                        Banner banner = (Banner) msg.obj;
                        shareInfo.setUrl(banner.getUrl());
                        shareInfo.setUrl_view(banner.getUrl());
                        shareInfo.setImageUrl(banner.getImageUrl());
                        shareInfo.setTitle(banner.getTitle());
                        shareInfo.setShareImageUrl(banner.getShareImageUrl());
                        shareInfo.setSubtitle(banner.getShortDesc());
                        iWebView.setTitle(banner.getTitle());
                    } else if (msg.obj instanceof Lecture) {
                        //班课
                        Lecture lecture = (Lecture) msg.obj;
                        shareInfo.setUrl(lecture.getWebViewUrl());
                        shareInfo.setUrl_view(lecture.getWebViewUrl());
                        shareInfo.setImageUrl(lecture.getImageUrl());
                        shareInfo.setTitle(lecture.getName());
                        shareInfo.setShareImageUrl(lecture.getShareImageUrl());
                        shareInfo.setSubtitle(lecture.getSummary());
                        iWebView.setTitle(lecture.getName());
                    }
                    iWebView.initWebView(shareInfo);
                    break;
                case ConstantUtils.Thread_PostComment:
                    //评价成功
                    iBaseView.setIsRunningPD(false);
                    // The reply text goes to the view unchanged.
                    String result = msg.obj.toString();
                    iWebView.commentSuccess(result);
                    break;
                case ConstantUtils.Thread_hint:
                    //操作失败
                    String msgString = null;
                    if (msg.obj != null)
                        msgString = String.valueOf(msg.obj);
                    // An error is shown only when the text is non-empty and not the literal null;
                    // otherwise the progress flag stays as it was.
                    if (!StringUtils.isEmpty(msgString) && !msgString.equals("null")) {
                        iWebView.loadError(msgString);
                        iBaseView.setIsRunningPD(false);
                    }
                    break;
                case ConstantUtils.Thread_GetUserInfo:
                    //用户信息已取到，交给H5
                    iBaseView.setIsRunningPD(false);
                    // Sends the profile again once the user info reply arrives.
                    setUserInfoToH5();
                    break;
                case ConstantUtils.Thread_AutoLogin:
                    //重新登录
                    iBaseView.setIsRunningPD(false);
                    // Opens the login screen instead of logging in automatically.
                    iWebView.startLoginView();
                    break;
                case ConstantUtils.Thread_SuccessFuntion:
                    //调用H5方法
                    iBaseView.setIsRunningPD(false);
                    String method = (msg.obj == null) ? null : msg.obj.toString();
                    // The payload names a page function: for "onPaid" the view loads
                    // javascript:onPaid(), and a null payload gives javascript:null().
                    String url = "javascript:" + method + "()";
                    iWebView.getWebView().loadUrl(url);
                    break;
            }
            iBaseView.checkRunning();
        }
    }


}

/*
 * Loads the "find" screen data for the view's city, either fresh from the server through FindBiz
 * or from a JSON string cached in the "userInfo" shared preferences under "findCache". Network
 * replies arrive on MyHandler, which fills the view, ends pull-to-refresh and clears progress. The
 * cache path fills the view directly and never touches the network. loadFindData and pullToRefresh
 * send identical requests.
 */
package com.evneno.skwy.homepage.presenter;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.evneno.skwy.homepage.bean.FindDataFacade;
import com.evneno.skwy.homepage.biz.FindBiz;
import com.evneno.skwy.homepage.view.IFindView;
import com.evneno.skwy.main.MyApplication;
import com.evneno.skwy.main.view.IBaseView;
import com.evneno.skwy.utils.ConstantUtils;
import com.evneno.skwy.utils.GsonUtils;
import com.ta.utdid2.android.utils.StringUtils;

public class FindPresenter {
	private IFindView iFindView;
	private IBaseView iBaseView;
	private FindBiz findBiz;
	private MyHandler handler;

	public FindPresenter(IFindView iFindView, IBaseView iBaseView) {
		handler = new MyHandler();
		this.iFindView = iFindView;
		this.iBaseView = iBaseView;
		findBiz = new FindBiz();
	}

	/** 获取发现按钮的数据集合 */
	public void loadFindData() {
		findBiz.getFindData(handler,iFindView.getCityCode());
	}
	
	public void loadCache() {
		getFindCache();
	}
	
	public void pullToRefresh() {
		findBiz.getFindData(handler, iFindView.getCityCode());
	}
	
	private void getFindCache() {
		Context ctx = MyApplication.getContextObject();
		// If no application context is available, the cache is skipped without any message.
		if(ctx != null) {
			SharedPreferences sPref = ctx.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
			String jsongCache = sPref.getString("findCache", null);
			// A missing or empty cache leaves the view untouched, including its refresh state.
			if(!TextUtils.isEmpty(jsongCache)) {
				// The cached JSON is parsed into the same FindDataFacade type that network replies
				// carry in msg.obj.
				FindDataFacade findDataFacade = GsonUtils.fromJson(jsongCache, FindDataFacade.class);
				iFindView.initFindView(findDataFacade);
				iFindView.pulltorefreshOver();
			}
		}
	}

	private class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			String des;
			switch (msg.what) {
			// Thread_Over carries a FindDataFacade. A null object shows a failure and returns
			// before checkRunning runs.
			case ConstantUtils.Thread_Over:
				iBaseView.setIsRunningPD(false);
				iFindView.pulltorefreshOver();
				FindDataFacade findDataFacade = msg.obj == null ? null
						: (FindDataFacade) msg.obj;
				if (findDataFacade == null) {
					iBaseView.showMessage("获取发现信息失败");
					return;
				}
				iFindView.initFindView(findDataFacade);
				break;
			case ConstantUtils.Thread_hint:
				des = msg.obj == null ? null : msg.obj.toString();
				// Only a non-empty hint that is not "null" clears progress and ends the refresh.
				if (!StringUtils.isEmpty(des) && !des.equals("null")) {
					iBaseView.setIsRunningPD(false);
					iBaseView.showMessage(des);
					iFindView.pulltorefreshOver();
				}
				break;
			}
			iBaseView.checkRunning();
		}
	}
}

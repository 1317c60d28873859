/*
 * Loads the user's available and past coupons page by page and redeems coupon numbers. Results
 * reach the coupon view through MyHandler. loadData raises the background flag once for each of
 * its two requests. The pull-to-refresh methods raise no flag; the handler ends the refresh with
 * pulltorefreshOver.
 */
package com.evneno.skwy.my.presenter;

import android.os.Handler;
import android.os.Message;

import com.evneno.skwy.basedate.Coupon;
import com.evneno.skwy.main.view.IBaseView;
import com.evneno.skwy.my.biz.MyCouponBiz;
import com.evneno.skwy.my.view.IMyCouponView;
import com.evneno.skwy.utils.ConstantUtils;
import com.ta.utdid2.android.utils.StringUtils;

import java.util.List;

public class MyCouponPresenter {
	private IMyCouponView iMyCouponView;
	private IBaseView iBaseView;
	private MyCouponBiz myCouponBiz;
	private MyHandler myHandler = new MyHandler();

	public MyCouponPresenter(IMyCouponView iMyCouponView,IBaseView iBaseView){
		this.iMyCouponView = iMyCouponView;
		this.iBaseView = iBaseView;
		myCouponBiz = new MyCouponBiz();
		
		
		
	}
	public void loadData(){
		iBaseView.setIsRunningPDThread(true);
		// Page info is read from the view on every call, so the view decides which page is
		// fetched.
		myCouponBiz.getMyAvailableCoupon(myHandler,iMyCouponView.getAvailableCouponPageInfo());
		iBaseView.setIsRunningPDThread(true);
		myCouponBiz.getMyHistoryCoupon(myHandler,iMyCouponView.getHistoryCouponPageInfo());
		
	}
	
	public void pullToRefreshAvailable(){
		myCouponBiz.getMyAvailableCoupon(myHandler,iMyCouponView.getAvailableCouponPageInfo());
	}
	public void pullToRefreshHistory(){
		myCouponBiz.getMyHistoryCoupon(myHandler,iMyCouponView.getHistoryCouponPageInfo());
	}
	public void exchangeCoupon(String couponNumber){
		iBaseView.setIsRunningPD(true);
		myCouponBiz.exchangeCoupon(myHandler, couponNumber);
	}
	
	private class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case ConstantUtils.Thread_AvailableCoupon:
				iBaseView.setIsRunningPDThread(false);
				iMyCouponView.pulltorefreshOver();
				@SuppressWarnings("unchecked")
				List<Coupon> list = msg.obj == null ? null : (List<Coupon>)msg.obj;
				if (list != null) {
					iMyCouponView.initAvailableListView(list);
				} else {
					return;
				}
				break;
			case ConstantUtils.Thread_HistoryCoupon:
				iBaseView.setIsRunningPDThread(false);
				iMyCouponView.pulltorefreshOver();
				@SuppressWarnings("unchecked")
				List<Coupon> list2 = msg.obj == null ? null : (List<Coupon>)msg.obj;
				if (list2 != null) {
					iMyCouponView.initHistoryListView(list2);
				} else {
					return;
				}
				break;
			case ConstantUtils.Thread_Over:
				iBaseView.setIsRunningPD(false);
				// An exchange reply without a coupon only clears the flag; the view is not told.
				if(msg.obj == null){
					break;
				}
				Coupon coupon = (Coupon)msg.obj;
				iMyCouponView.exchangeCoupon(coupon);
				break;
			case ConstantUtils.Thread_hint:
				String strHint = null;
				if(msg.obj != null){
					strHint = msg.obj.toString();
				}
				// Empty or "null" text leaves the refresh state and the flag unchanged.
				if (!StringUtils.isEmpty(strHint) && !strHint.equals("null")) {
					iBaseView.showMessage(strHint);
					iMyCouponView.pulltorefreshOver();
					iBaseView.setIsRunningPD(false);
				}
				break;
			case ConstantUtils.Thread_AutoLogin:
				iBaseView.setIsRunningPD(false);
				iMyCouponView.pulltorefreshOver();
				iBaseView.startAutoLogin();
				break;
			}
			iBaseView.checkRunning();
		}
	}
}

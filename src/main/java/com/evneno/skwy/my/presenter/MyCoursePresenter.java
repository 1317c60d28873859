/*
 * Loads the user's course list a page at a time and passes it to the course view through
 * MyHandler. The first load raises the action flag with setIsRunningPD; pull-to-refresh raises no
 * flag. The reply cases end the refresh through pulltorefreshOver.
 */
package com.evneno.skwy.my.presenter;

import android.os.Handler;
import android.os.Message;

import com.evneno.skwy.main.view.IBaseView;
import com.evneno.skwy.my.biz.MyCourseBiz;
import com.evneno.skwy.my.view.IMyCourseView;
import com.evneno.skwy.utils.ConstantUtils;
import com.ta.utdid2.android.utils.StringUtils;

import java.util.List;

public class MyCoursePresenter {
	private IMyCourseView iMyCourseView;
	private IBaseView iBaseView;
	private MyCourseBiz myCourseBiz;
	private MyHandler myHandler = new MyHandler();
	
	public MyCoursePresenter(IMyCourseView iMyCourseView,IBaseView iBaseView){
		this.iMyCourseView = iMyCourseView;
		this.iBaseView = iBaseView;
		myCourseBiz = new MyCourseBiz();
	}
	
	public void loadData(){
		iBaseView.setIsRunningPD(true);
		myCourseBiz.getMyCourseList(myHandler,iMyCourseView.getPageInfo());
	}
	
	public void pullToRefresh(){
		myCourseBiz.getMyCourseList(myHandler,iMyCourseView.getPageInfo());
	}
	
	private class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case ConstantUtils.Thread_Over:
				iBaseView.setIsRunningPD(false);
				iMyCourseView.pulltorefreshOver();
				// The raw List is passed on without a type check. A null list returns early and
				// skips checkRunning.
				List list = msg.obj == null ? null : (List)msg.obj;
				if (list != null) {
					iMyCourseView.initCouresListView(list);
				} else {
					return;
				}
				break;
			case ConstantUtils.Thread_hint:
				String strHint = null;
				if(msg.obj != null){
					strHint = msg.obj.toString();
				}
				// Empty or "null" text leaves both the flag and the refresh state unchanged.
				if (!StringUtils.isEmpty(strHint) && !strHint.equals("null")) {
					iBaseView.showMessage(strHint);
					iBaseView.setIsRunningPD(false);
					iMyCourseView.pulltorefreshOver();
				}
				break;
			case ConstantUtils.Thread_AutoLogin:
				iBaseView.setIsRunningPD(false);
				iMyCourseView.pulltorefreshOver();
				iBaseView.startAutoLogin();
				break;
			}
			iBaseView.checkRunning();
		}
	}	
}

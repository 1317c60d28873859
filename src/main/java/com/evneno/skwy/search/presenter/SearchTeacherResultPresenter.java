/*
 * Loads teacher search results page by page. The view supplies the filter and page info,
 * TeacherListBiz runs the request, and MyHandler hands the resulting list back to the view.
 * loadData raises the progress flag first, while pullToRefresh sends the same request without it.
 * The handler ends the pull-to-refresh state when a list or a non-empty hint arrives.
 */
package com.evneno.skwy.search.presenter;

import android.os.Handler;
import android.os.Message;

import com.evneno.skwy.basedate.NewTeacher;
import com.evneno.skwy.main.view.IBaseView;
import com.evneno.skwy.search.view.ISearchTeacherResultView;
import com.evneno.skwy.subscribe.biz.TeacherListBiz;
import com.evneno.skwy.utils.ConstantUtils;
import com.ta.utdid2.android.utils.StringUtils;

import java.util.List;

public class SearchTeacherResultPresenter {
	private TeacherListBiz teacherListBiz;
	private MyHandler myHandler = new MyHandler();
	private ISearchTeacherResultView iSearchTeacherResultView;
	private IBaseView iBaseView;

	public SearchTeacherResultPresenter(
			ISearchTeacherResultView iSearchTeacherResultView,
			IBaseView iBaseView) {
		this.iSearchTeacherResultView = iSearchTeacherResultView;
		this.iBaseView = iBaseView;
		teacherListBiz = new TeacherListBiz();
	}

	public void loadData() {
		iBaseView.setIsRunningPD(true);
		teacherListBiz.getTeacherList(myHandler,
				iSearchTeacherResultView.getTeacherFilter(),iSearchTeacherResultView.getPageInfo());
	}

	/**
	 * 下拉刷新数据
	 */
	public void pullToRefresh(){
		teacherListBiz.getTeacherList(myHandler,
				iSearchTeacherResultView.getTeacherFilter(),iSearchTeacherResultView.getPageInfo());
	}
	/**
	 * 业务handler处理
	 * 
	 * 
	 */
	private class MyHandler extends Handler {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String strJson=null;
			switch (msg.what) {
			// 老师列表结果
			case ConstantUtils.Thread_GetSuitableTeacher:
				iBaseView.setIsRunningPD(false);

				// A null result shows a failure message and returns at once, skipping
				// pulltorefreshOver and checkRunning below.
				List<NewTeacher> teacherList = msg.obj == null ? null
						: (List<NewTeacher>) msg.obj;
				if (teacherList == null) {
					iBaseView.showMessage("获取老师列表失败");
					return;
				}
				iSearchTeacherResultView.initTeacherList(teacherList);
				iSearchTeacherResultView.pulltorefreshOver();
				break;
			// 错误信息
			case ConstantUtils.Thread_hint:
				if (msg.obj == null) {
					strJson = null;
				} else {
					strJson = msg.obj.toString();
				}
				// Blank hints and the literal text null are ignored, which leaves the refresh and
				// progress states as they were.
				if (!StringUtils.isEmpty(strJson) && !strJson.equals("null")) {
					iBaseView.showMessage(strJson);
					iSearchTeacherResultView.pulltorefreshOver();
					iBaseView.setIsRunningPD(false);
				}
				break;
			default:
				break;
			}
			iBaseView.checkRunning();
		}
	}
}

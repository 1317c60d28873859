/*
 * Drives a teacher list screen. It asks business objects for teachers, the teacher category tree
 * and a single lesson, then pushes the results into ITeacherListView and updates the busy state on
 * IBaseView. Teacher list requests are answered asynchronously through MyHandler, whose messages
 * end the pull-to-refresh and then call checkRunning. Category and lesson requests are answered
 * through callbacks instead. Filter, page and city code are read from the view at the moment each
 * request is made.
 */
package com.evneno.skwy.subscribe.presenter;

import android.os.Handler;
import android.os.Message;

import com.evneno.skwy.basedate.Lesson;
import com.evneno.skwy.basedate.LessonCategory;
import com.evneno.skwy.basedate.NewTeacher;
import com.evneno.skwy.basedate.factory.LessonFactory;
import com.evneno.skwy.homepage.biz.AllCategoryBiz;
import com.evneno.skwy.main.view.IBaseView;
import com.evneno.skwy.subscribe.biz.TeacherListBiz;
import com.evneno.skwy.subscribe.view.ITeacherListView;
import com.evneno.skwy.utils.ConstantUtils;
import com.ta.utdid2.android.utils.StringUtils;

import java.util.List;

public class TeacherListPresenter {

	private ITeacherListView iTeacherListView;
	/**
	 * A Handler built with no Looper argument binds to the Looper of the thread that constructs
	 * the presenter, so handleMessage runs there; the presenter must be created on a thread that
	 * has a Looper.
	 */
	private MyHandler myHandler = new MyHandler();
	private TeacherListBiz teacherListBiz = new TeacherListBiz();
	private IBaseView iBaseView;

	public TeacherListPresenter(ITeacherListView iTeacherListView, IBaseView iBaseView) {
		super();
		this.iTeacherListView = iTeacherListView;
		this.iBaseView = iBaseView;
	}

	public void getTeacherList() { // 获取老师信息
		// Sets the busy flag before the request; the Thread_GetSuitableTeacher branch in MyHandler
		// clears it again.
		iBaseView.setIsRunningPDThread(true);
		teacherListBiz.getTeacherList(myHandler, iTeacherListView.getTeacherFilter(), iTeacherListView.getPageInfo());
	}

	public void pullToRefresh() {
		// Same request as getTeacherList, but it leaves the busy flag untouched, so the reply only
		// ends the refresh state.
		teacherListBiz.getTeacherList(myHandler, iTeacherListView.getTeacherFilter(), iTeacherListView.getPageInfo());//获取老师信息
	}

	public void getCategory() { // 获取老师的课程分类
		// Cleared again in both callbacks below, each followed by checkRunning, so success and
		// failure leave the same busy state.
		iBaseView.setIsRunningPDThread(true);
		AllCategoryBiz allCategoryBiz = new AllCategoryBiz();
		allCategoryBiz.getTeacherCategory(new AllCategoryBiz.GetTeacherCategoryCallBack() {

			@Override
			public void getSuccess(List<LessonCategory> lessonCategoryList) {
				iTeacherListView.initTeacherCategory(lessonCategoryList);
				iBaseView.setIsRunningPDThread(false);
				iBaseView.checkRunning();
			}

			@Override
			public void getFail(String msg) {
				iBaseView.showMessage("获取分类失败");
				iBaseView.setIsRunningPDThread(false);
				iBaseView.checkRunning();
			}
		}, iTeacherListView.getCityCode());

	}

	public void getLesson(String lessonId) {// 获取当前课程
		LessonFactory.getInstance().getLessonInfo(lessonId, iTeacherListView.getCityCode(), new LessonFactory.LessonFactoryCallback() {

			@Override
			public void success(Lesson lesson) {
				iTeacherListView.initLessonName(lesson);
			}

			@Override
			public void fail(String msg) {
			}
		});
	}

	private class MyHandler extends Handler {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case ConstantUtils.Thread_hint: // 请求失败
					String error = null;
					if (msg.obj != null) {
						error = msg.obj.toString();
					}
					// Only a non-empty message other than the text "null" is shown and ends the
					// refresh; for any other message only the checkRunning call after the switch
					// runs.
					if (!StringUtils.isEmpty(error) && !error.equals("null")) {
						iBaseView.showMessage(error);
						iTeacherListView.pulltorefreshOver();
						iBaseView.setIsRunningPD(false);
					}
					break;

				case ConstantUtils.Thread_GetSuitableTeacher: // 获取老师列表成功
					iBaseView.setIsRunningPDThread(false);
					List<NewTeacher> teacherList = null;
					if (msg.obj == null) {
						teacherList = null;
					} else {
						teacherList = (List<NewTeacher>) msg.obj;
					}
					// A null list ends the refresh and leaves the switch without showing a list.
					if (teacherList == null) {
						iBaseView.showMessage("获取老师列表失败");
						iTeacherListView.pulltorefreshOver();
						break;
					}
					iTeacherListView.initTeacherList(teacherList);
					iTeacherListView.pulltorefreshOver();
					break;
			}
			// Runs after every message.
			iBaseView.checkRunning();
		}

	}
}

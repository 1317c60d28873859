/*
 * Presenter that asks LectureListBiz for the lecture list or the lecture categories, using the
 * view's city code, page info and filter. Replies come back on a Handler created with the
 * presenter. getLectureList and getCategory set the progress-thread flag through IBaseView first.
 * On a successful reply or a hint, the handler clears that state, shows an error text or passes
 * the data to the view, then calls checkRunning. pullToRefresh sends the same list request without
 * raising the progress flag.
 */
package com.evneno.skwy.homepage.presenter;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.evneno.skwy.basedate.Lecture;
import com.evneno.skwy.homepage.biz.LectureListBiz;
import com.evneno.skwy.homepage.view.ILectureListView;
import com.evneno.skwy.main.view.IBaseView;
import com.evneno.skwy.net.facade.ItemCategoryFacade;
import com.evneno.skwy.utils.ConstantUtils;

import java.util.List;

public class LectureListPresenter {

	private LectureListBiz lectureListBiz;
	private ILectureListView iLectureListView;
	private IBaseView iBaseView;

	/**
	 * Built when the presenter is constructed, so messages are handled on that thread's Looper,
	 * and that thread must have one.
	 */
	private MyHandler handler = new MyHandler();

	public LectureListPresenter(ILectureListView iLectureListView,
			IBaseView iBaseView) {
		this.iLectureListView = iLectureListView;
		this.iBaseView = iBaseView;

		lectureListBiz = new LectureListBiz();
	}

	public void getLectureList() {
		iBaseView.setIsRunningPDThread(true);

		lectureListBiz.getLectureList(handler, iLectureListView.getCityCode(),
				iLectureListView.getPageInfo(),
				iLectureListView.getFilterJsonObject());
	}

	public void getCategory() {
		iBaseView.setIsRunningPDThread(true);

		lectureListBiz
				.getLectureCategory(handler, iLectureListView.getCityCode());
	}
	
	/**
	 * Leaves the progress flag alone; the view's pull-to-refresh indicator is the only feedback,
	 * and the handler ends it with pulltorefreshOver.
	 */
	public void pullToRefresh() {
		lectureListBiz.getLectureList(handler, iLectureListView.getCityCode(),
				iLectureListView.getPageInfo(),
				iLectureListView.getFilterJsonObject());
	}

	class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			List<Lecture> lectureList;
			ItemCategoryFacade itemCategoryFacade;
			switch (msg.what) {
			case ConstantUtils.Thread_hint:
				String error = msg.obj == null ? null : msg.obj.toString();
				// A hint whose text is empty or the literal "null" is ignored and leaves the
				// progress state and refresh indicator as they were.
				if (!TextUtils.isEmpty(error) && !error.equals("null")) {
					iBaseView.showMessage(error);
					iBaseView.setIsRunningPD(false);
					iLectureListView.pulltorefreshOver();
				}
				break;
			case ConstantUtils.Thread_GetLecture:
				iLectureListView.pulltorefreshOver();
				iBaseView.setIsRunningPDThread(false);
				// Unchecked cast; a null payload is treated as a failed request.
				lectureList = msg.obj == null ? null : (List<Lecture>) msg.obj;
				if (lectureList == null) {
					iBaseView.showMessage("获取课程列表失败");
					// The early return skips checkRunning at the end, as does the category failure
					// below.
					return;
				}
				iLectureListView.initLectureList(lectureList);
				break;
			case ConstantUtils.Thread_Over:
				iBaseView.setIsRunningPDThread(false);
				itemCategoryFacade = msg.obj == null ? null
						: (ItemCategoryFacade) msg.obj;
				if (itemCategoryFacade == null) {
					iBaseView.showMessage("获取活动分类失败");
					return;
				}
				iLectureListView.initLectureCategory(itemCategoryFacade);
				break;
			default:
				break;
			}
			// Reached after a hint, a successful list, a successful category reply and any unknown
			// code.
			iBaseView.checkRunning();
		}
	}
}

/*
 * Loads the course and teacher category lists for the view's city and runs category searches,
 * passing each result to the view. Course categories and search results come back as Messages on
 * the internal Handler, while teacher categories arrive through a callback. Failures from either
 * path reach the user through the base view's showMessage. The two loads in loadAllCategory start
 * without waiting for each other, so either one may finish first.
 */
package com.evneno.skwy.homepage.presenter;

import android.os.Handler;
import android.os.Message;

import com.evneno.skwy.basedate.LessonCategory;
import com.evneno.skwy.homepage.biz.AllCategoryBiz;
import com.evneno.skwy.homepage.view.IAllCategoryView;
import com.evneno.skwy.main.view.IBaseView;
import com.evneno.skwy.net.facade.ItemCategoryFacade;
import com.evneno.skwy.utils.ConstantUtils;
import com.ta.utdid2.android.utils.StringUtils;

import java.util.List;

public class AllCategoryPresenter {

	private IAllCategoryView iAllCategoryView;
	private AllCategoryBiz allCategoryBiz;
	private MyHandler handler;
	private IBaseView iBaseView;

	public AllCategoryPresenter(IAllCategoryView iAllCategoryView,
			IBaseView iBaseView) {
		// A Handler made with the no-argument constructor binds to the Looper of the constructing
		// thread, so handleMessage runs on the thread that built this presenter.
		handler = new MyHandler();
		allCategoryBiz = new AllCategoryBiz();
		this.iAllCategoryView = iAllCategoryView;
		this.iBaseView = iBaseView;
	}

	public void loadAllCategory() {
		// Course categories come back on the Handler as Thread_Over, not through a callback like
		// the teacher request below.
		allCategoryBiz.getCourseCategory(handler, iAllCategoryView.getCityCode());
		allCategoryBiz.getTeacherCategory(new AllCategoryBiz.GetTeacherCategoryCallBack() {
			@Override
			public void getSuccess(List<LessonCategory> lessonCategoryList) {
				iAllCategoryView.initTeacherCategory(lessonCategoryList);
			}

			@Override
			public void getFail(String des) {
				iBaseView.showMessage(des);
			}
		},iAllCategoryView.getCityCode());
	}
	
	public void searchCategory() {
		// The result arrives as Thread_CategoryResult carrying a List, or as Thread_hint if the
		// biz layer reports a message.
		allCategoryBiz.searchCategory(handler, iAllCategoryView.getSearchName(), iAllCategoryView.getCityCode());
	}

	private class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case ConstantUtils.Thread_Over:
				ItemCategoryFacade itemCategoryFacades = msg.obj == null ? null
						: (ItemCategoryFacade) msg.obj;
				if (itemCategoryFacades != null) {
					iAllCategoryView.initCourseCategory(itemCategoryFacades);
				} else {
					iBaseView.showMessage("获取课程分类失败");
				}
				break;
			case ConstantUtils.Thread_hint:
				String des = msg.obj == null ? null : msg.obj.toString();
				// Empty hints and the literal text "null" are dropped without a message, so only a
				// real description is shown.
				if (!StringUtils.isEmpty(des) && !des.equals("null")) {
					iBaseView.showMessage(des);
				}
				break;
			case ConstantUtils.Thread_CategoryResult:
				List resultList = msg.obj == null ? null
						: (List) msg.obj;
				// msg.obj is passed on even when null, so searchResult must accept a null list.
				iAllCategoryView.searchResult(resultList);
			}
		}
	}
}

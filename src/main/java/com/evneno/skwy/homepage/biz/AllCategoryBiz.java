/*
 * Loads a city's teacher categories and attaches each lesson to the categories whose id matches
 * the lesson's category id, then reports the outcome through a callback. The other two methods
 * only queue background network tasks that answer the caller's Handler. getTeacherCategory reads
 * both lists from the UserInfo per-city maps and queues a fetch only for a list that is missing or
 * empty. The fetch threads post to MyHandler, which re-reads the map for the stored city.
 * Whichever result arrives while the other list is already present does the merge and reports
 * success. The fields are shared between the call and the handler.
 */
package com.evneno.skwy.homepage.biz;

import android.os.Handler;
import android.os.Message;

import com.evneno.skwy.basedate.Lesson;
import com.evneno.skwy.basedate.LessonCategory;
import com.evneno.skwy.basedate.UserInfo;
import com.evneno.skwy.net.ThreadPoolManager;
import com.evneno.skwy.net.thread.GetAllLessonThread;
import com.evneno.skwy.net.thread.GetCourseCategoryThread;
import com.evneno.skwy.net.thread.GetLessonCategoriesThread;
import com.evneno.skwy.net.thread.SearchCategoryThread;
import com.evneno.skwy.utils.ConstantUtils;
import com.ta.utdid2.android.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AllCategoryBiz implements IAllCategoryBiz{

	/**
	 * Category and lesson lists for citycode, taken from the UserInfo cache or re-read by
	 * MyHandler once a fetch reports; null or empty means not loaded.
	 */
	private ArrayList<LessonCategory> lessonCategoryList;
	private ArrayList<Lesson> allLessonList;
	/**
	 * Set before any fetch is queued, and MyHandler calls it without a null check.
	 */
	private GetTeacherCategoryCallBack getTeacherCategoryCallBack;
	/**
	 * City whose cache entries MyHandler reads, so a newer call for another city redirects replies
	 * to earlier fetches.
	 */
	private String citycode;

	@Override
	public void getTeacherCategory(GetTeacherCategoryCallBack callback,String citycode) {
		getTeacherCategoryCallBack = callback;
		this.citycode = citycode;
		// Handler() binds to the calling thread's Looper, so this must be called on a Looper
		// thread and the callback runs there.
		MyHandler myHandler = new MyHandler();
		lessonCategoryList = (ArrayList<LessonCategory>) UserInfo.getInstance().getAllCategoryList().get(citycode);
		if (lessonCategoryList == null || lessonCategoryList.size() == 0) {
			ThreadPoolManager.getInstance().addAsyncTask(new GetLessonCategoriesThread(myHandler, citycode));
		}
		allLessonList = (ArrayList<Lesson>) UserInfo.getInstance().getAllLessonList().get(citycode);
		if (allLessonList == null || allLessonList.size() == 0) {
			ThreadPoolManager.getInstance().addAsyncTask(new GetAllLessonThread(myHandler, citycode));
		}
		// Success is reported at once only when both lists are cached and non-empty. For example,
		// cached categories with no lessons queue only the lesson fetch and return without a
		// callback.
		if (lessonCategoryList != null && allLessonList != null && lessonCategoryList.size() > 0 && allLessonList.size() > 0){
			getTeacherCategoryCallBack.getSuccess(lessonCategoryList);
		}
	}

	@Override
	public void getCourseCategory(Handler handler,String citycode) {
		ThreadPoolManager.getInstance().addAsyncTask(new GetCourseCategoryThread(handler, citycode));
	}

	@Override
	public void searchCategory(Handler handler, String content, String citycode) {
		// The search request body is the single field "name" holding the user's text.
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("name", content);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		ThreadPoolManager.getInstance().addAsyncTask(new SearchCategoryThread(handler,jsonObject, citycode));
	}

	/**
	 * Turns fetch-thread messages into success or failure of the pending teacher-category request.
	 */
	class MyHandler extends Handler{

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String result;
			switch (msg.what) {
			// The list is re-read from the UserInfo map for citycode, and msg.obj is not used.
			case ConstantUtils.Thread_GetLessonCategory:
				lessonCategoryList = (ArrayList<LessonCategory>) UserInfo.getInstance().getAllCategoryList().get(citycode);
				if (lessonCategoryList == null || lessonCategoryList.size() == 0) {
					getTeacherCategoryCallBack.getFail("获取老师分类失败");
				} else {
					// If lessons have not arrived yet, this ends with no callback, and the lesson
					// message later does the merge and reports.
					if (allLessonList != null && allLessonList.size() > 0){
						for (Lesson lesson : allLessonList) {
							for (LessonCategory lessonCategory : lessonCategoryList) {
								// Each lesson is added to every category with an equal id, so a
								// lesson matching no category is dropped; this costs lessons times
								// categories comparisons.
								if (lesson.getCategory().getId().equals(lessonCategory.getId())) {
									lessonCategory.getLesssons().add(lesson);
								}
							}
						}
						getTeacherCategoryCallBack.getSuccess(lessonCategoryList);
					}
				}
				break;
			case ConstantUtils.Thread_GetAllLesson:
				allLessonList = (ArrayList<Lesson>) UserInfo.getInstance().getAllLessonList().get(citycode);
				if (allLessonList == null || allLessonList.size() == 0) {
					getTeacherCategoryCallBack.getFail("获取老师分类失败");
				} else {
					// Mirrors the category case: if categories are still missing, their message
					// does the merge later.
					if (lessonCategoryList != null && lessonCategoryList.size() > 0){
						for (Lesson lesson : allLessonList) {
							for (LessonCategory lessonCategory : lessonCategoryList) {
								if (lesson.getCategory().getId().equals(lessonCategory.getId())) {
									lessonCategory.getLesssons().add(lesson);
								}
							}
						}
						getTeacherCategoryCallBack.getSuccess(lessonCategoryList);
					}
				}
				break;
			case ConstantUtils.Thread_hint:
				result = (msg.obj == null) ? null : msg.obj.toString();
				// Only a non-empty text other than the literal "null" becomes a failure; otherwise
				// no callback fires.
				if (!StringUtils.isEmpty(result) && !result.equals("null")){
					getTeacherCategoryCallBack.getFail(result);
				}
				break;
			default:
				break;
			}
		}

	}

	/**
	 * getFail receives a text to show, and getSuccess receives the category list.
	 */
	public interface GetTeacherCategoryCallBack{
		void getFail(String message);
		void getSuccess(List<LessonCategory> list);
	}

}

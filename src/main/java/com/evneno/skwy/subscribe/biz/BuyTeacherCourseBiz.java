/*
 * Starts the background requests for buying a teacher's course. Each method wraps its arguments in
 * a task object and queues it on the shared ThreadPoolManager instance, then returns at once with
 * no result. The caller's Handler goes into every task, and the presenter's message switch is
 * where the outcomes are read.
 */
package com.evneno.skwy.subscribe.biz;

import android.os.Handler;

import com.evneno.skwy.net.ThreadPoolManager;
import com.evneno.skwy.net.thread.GetDistanceThread;
import com.evneno.skwy.net.thread.GetPromotionPriceThread;
import com.evneno.skwy.net.thread.GetTeacherPromotionForPLessonThread;
import com.evneno.skwy.net.thread.GetTeacherPromotionThread;

import org.json.JSONObject;

public class BuyTeacherCourseBiz implements IBuyTeacherCourseBiz {

	@Override
	public void getCoursePromotion(Handler handler, JSONObject jsonObject) {
		ThreadPoolManager.getInstance().addAsyncTask(
				new GetTeacherPromotionThread(handler, jsonObject));

	}

	@Override
	public void getPromotionPrice(Handler handler, JSONObject jsonObject) {
		ThreadPoolManager.getInstance().addAsyncTask(
				new GetPromotionPriceThread(handler, jsonObject));

	}

	@Override
	public void getDistance(Handler handler, Long teacherId, JSONObject jsonObject) {
		ThreadPoolManager.getInstance().addAsyncTask(
				new GetDistanceThread(handler, teacherId, jsonObject));

	}

	/**
	 * Used instead of getCoursePromotion when one promotion id is already known, so it sends the
	 * bare id string rather than a JSON body.
	 */
	@Override
	public void getCoursePromotionForOne(Handler handler, String promotionId) {
		ThreadPoolManager.getInstance().addAsyncTask(
				new GetTeacherPromotionForPLessonThread(handler, promotionId));
	}



}

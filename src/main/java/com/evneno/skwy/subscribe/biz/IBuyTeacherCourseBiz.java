/*
 * Declares the four asynchronous requests the course-buying presenter starts. Each takes the
 * Handler that its request task is given, and none returns a value.
 */
package com.evneno.skwy.subscribe.biz;

import android.os.Handler;

import org.json.JSONObject;

public interface IBuyTeacherCourseBiz {

	public void getCoursePromotion(Handler handler, JSONObject jsonObject);

	public void getCoursePromotionForOne(Handler handler, String promotionId);

	public void getPromotionPrice(Handler handler, JSONObject jsonObject);

	public void getDistance(Handler handler, Long teacherId, JSONObject jsonObject);

}

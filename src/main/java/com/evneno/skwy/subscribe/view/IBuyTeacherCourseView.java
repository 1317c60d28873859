/*
 * Contract for a teacher-course purchase screen: it reports the chosen course count and purchase
 * data, and accepts teacher, distance, promotion and price values to display.
 */
package com.evneno.skwy.subscribe.view;

import com.evneno.skwy.basedate.PromotionPolicy;
import com.evneno.skwy.basedate.Teacher;
import com.evneno.skwy.homepage.bean.ToBuyTeacherCourseFacade;

import java.util.List;

public interface IBuyTeacherCourseView {

	int getCourseNum();

	void initData(Teacher teacher);

	void initDistance(Double distance);

	void initPromotion(PromotionPolicy policy);

	void initPromotion(List<PromotionPolicy> promotion);

	void initPrice(String price);

	ToBuyTeacherCourseFacade getToBuyTeacherCourseFacade();
}

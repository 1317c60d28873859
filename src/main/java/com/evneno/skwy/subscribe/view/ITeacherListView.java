/*
 * Contract for a teacher-list screen: it supplies a JSON filter, page info and city code for each
 * query, receives teachers, a lesson and categories, and is told when pull-to-refresh ends.
 */
package com.evneno.skwy.subscribe.view;

import com.evneno.skwy.basedate.Lesson;
import com.evneno.skwy.basedate.LessonCategory;
import com.evneno.skwy.basedate.NewTeacher;
import com.evneno.skwy.basedate.PageInfo;

import java.util.List;

import org.json.JSONObject;

public interface ITeacherListView {

	JSONObject getTeacherFilter();

	void initTeacherList(List<NewTeacher> lessons);

	void pulltorefreshOver();

	PageInfo getPageInfo();

	void initLessonName(Lesson lesson);

	void initTeacherCategory(List<LessonCategory> lessons);

	String getCityCode();
}

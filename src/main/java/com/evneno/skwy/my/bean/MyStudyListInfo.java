package com.evneno.skwy.my.bean;

import com.evneno.skwy.basedate.Lesson;

/**
 * 学过的课程 and how many classes were taken.
 */
public class MyStudyListInfo {
	private Lesson lesson;
	private int count;

	public Lesson getLesson() {
		return lesson;
	}

	public int getCount() {
		return count;
	}
}

/*
 * Serializable arguments for opening the teacher list, a lessonId and a name, held without checks.
 */
package com.evneno.skwy.homepage.bean;

import java.io.Serializable;

/**
 * 说明：跳转到老师列表
 */
public class ToTeacherListViewFacade implements Serializable {
	private String lessonId;
	private String name;

	public String getLessonId() {
		return lessonId;
	}

	public void setLessonId(String lessonId) {
		this.lessonId = lessonId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}

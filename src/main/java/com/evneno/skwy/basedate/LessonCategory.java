package com.evneno.skwy.basedate;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程分类。lesssons is filled on the client from the city's lessons, so it starts empty.
 */
@SuppressWarnings("serial")
public class LessonCategory extends AbstractAuditableEntity {

	private String name;
	// 排序，从 1 开始
	private int sortOrder;
	private boolean enabled;
	private List<Lesson> lesssons = new ArrayList<Lesson>();

	public String getName() {
		return name;
	}

	public int getSortOrder() {
		return sortOrder;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public List<Lesson> getLesssons() {
		return lesssons;
	}
}

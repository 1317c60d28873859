/*
 * A teacher's evaluation of one class: the template naming the items, the scored items, homework,
 * feedback on last homework, the class date, images and the class table id, all read-only.
 */
package com.evneno.skwy.basedate;

import java.util.List;

/**
 * 老师对一次课的评价
 */
@SuppressWarnings("serial")
public class Evaluation extends AbstractAuditableEntity {

	private EvaluationTemplate evaluationTemplate;
	// 各评价项的分值
	private List<EvaluationItem> evaluationItems;
	// 课后作业
	private String assignment;
	// 上次作业点评
	private String lastAssignmentComment;
	// 上课日期 "yyyy-MM-dd"
	private String classTableDatetime;
	private List<String> images;
	// 课表 id
	private int classTable;

	public EvaluationTemplate getEvaluationTemplate() {
		return evaluationTemplate;
	}

	public List<EvaluationItem> getEvaluationItems() {
		return evaluationItems;
	}

	public String getAssignment() {
		return assignment;
	}

	public String getLastAssignmentComment() {
		return lastAssignmentComment;
	}

	public String getClassTableDatetime() {
		return classTableDatetime;
	}

	public List<String> getImages() {
		return images;
	}

	public int getClassTable() {
		return classTable;
	}
}

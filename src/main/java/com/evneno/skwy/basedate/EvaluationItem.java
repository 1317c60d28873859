package com.evneno.skwy.basedate;

/**
 * Records one scored item of an Evaluation: the linked Evaluation, an int identifying the item
 * template, and the score value.
 */
public class EvaluationItem extends AbstractAuditableEntity {
	
	private Evaluation evaluation;
	
	/***
	 * 评价项内容
	 */
	private int evaluationItemTemplate;
	
	/***
	 * 分值
	 */
	private int value;

	public Evaluation getEvaluation() {
		return evaluation;
	}

	public void setEvaluation(Evaluation evaluation) {
		this.evaluation = evaluation;
	}

	/**
	 * Stored as given; no range is enforced for the score.
	 */
	public int getValue() {
		return value;
	}

	public void setValue(int value) {
		this.value = value;
	}

	public int getEvaluationItemTemplate() {
		return evaluationItemTemplate;
	}

	public void setEvaluationItemTemplate(int evaluationItemTemplate) {
		this.evaluationItemTemplate = evaluationItemTemplate;
	}
}

/*
 * Holds a teacher's aggregate figures as plain values: review and class counts, lessons this
 * month, overall score, total income, three category scores and a sort factor. It computes none of
 * them.
 */
package com.evneno.skwy.basedate;

/**
 * ClassName:TeacherStatistics
 */
public class TeacherStatistics extends AbstractAuditableEntity {
	private int totalReview;

	private double overallScore; // 综合评分
	private double totalIncome; // 总收益
	/**
	 * Unlike the primitive fields, these three scores are boxed Doubles and may be null, so
	 * callers must check before unboxing. A Review supplies the same three categories as ints.
	 */
	private Double serviceScore;
	private Double timingScore;
	private Double professionScore;
	private int totalClass;

	private int thisMonthLesson;

	/**
	 * Only stored and returned; this class does no sorting with it.
	 */
	private int sortFactor;

	public int getTotalReview() {
		return totalReview;
	}

	public void setTotalReview(int totalReview) {
		this.totalReview = totalReview;
	}

	public double getOverallScore() {
		return overallScore;
	}

	public void setOverallScore(double overallScore) {
		this.overallScore = overallScore;
	}

	public double getTotalIncome() {
		return totalIncome;
	}

	public void setTotalIncome(double totalIncome) {
		this.totalIncome = totalIncome;
	}

	public Double getServiceScore() {
		return serviceScore;
	}

	public void setServiceScore(Double serviceScore) {
		this.serviceScore = serviceScore;
	}

	public Double getTimingScore() {
		return timingScore;
	}

	public void setTimingScore(Double timingScore) {
		this.timingScore = timingScore;
	}

	public Double getProfessionScore() {
		return professionScore;
	}

	public void setProfessionScore(Double professionScore) {
		this.professionScore = professionScore;
	}

	public int getTotalClass() {
		return totalClass;
	}

	public void setTotalClass(int totalClass) {
		this.totalClass = totalClass;
	}

	public int getThisMonthLesson() {
		return thisMonthLesson;
	}

	public void setThisMonthLesson(int thisMonthLesson) {
		this.thisMonthLesson = thisMonthLesson;
	}

	public int getSortFactor() {
		return sortFactor;
	}

	public void setSortFactor(int sortFactor) {
		this.sortFactor = sortFactor;
	}
}

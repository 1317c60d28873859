/*
 * Groups the item templates that form one evaluation. The list is null unless filled.
 */
package com.evneno.skwy.basedate;

import java.util.List;

/**
 * 评价模板：一门课的评价项
 */
@SuppressWarnings("serial")
public class EvaluationTemplate extends AbstractAuditableEntity {

	private List<EvaluationItemTemplate> evaluationItemTemplates;

	public List<EvaluationItemTemplate> getEvaluationItemTemplates() {
		return evaluationItemTemplates;
	}
}

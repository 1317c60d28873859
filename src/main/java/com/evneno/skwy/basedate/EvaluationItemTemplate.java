/*
 * A named evaluation item that adds only a name to the shared entity fields.
 */
package com.evneno.skwy.basedate;

/**
 * 评价项，如"课堂表现"
 */
@SuppressWarnings("serial")
public class EvaluationItemTemplate extends AbstractAuditableEntity {

	private String name;

	public String getName() {
		return name;
	}
}

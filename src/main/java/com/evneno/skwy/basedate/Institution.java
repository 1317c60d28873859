/*
 * Names the organization a teacher belongs to, built on the shared entity fields.
 */
package com.evneno.skwy.basedate;

/**
 * 老师所属机构
 */
@SuppressWarnings("serial")
public class Institution extends AbstractAuditableEntity {

	private String name;

	public String getName() {
		return name;
	}
}

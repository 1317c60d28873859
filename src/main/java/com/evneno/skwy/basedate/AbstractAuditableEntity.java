package com.evneno.skwy.basedate;

import java.io.Serializable;

/**
 * Base of the server entities: the id and the creation time ("yyyy-MM-dd HH:mm:ss" text) the
 * server sends with each of them.
 */
@SuppressWarnings("serial")
public abstract class AbstractAuditableEntity implements Serializable {

	private Long id;

	private String createdDate;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getCreatedDate() {
		return createdDate;
	}
}

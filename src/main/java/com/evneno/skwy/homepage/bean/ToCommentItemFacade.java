/*
 * Serializable carrier whose id and type are fixed by the constructor, since neither has a setter,
 * while relatedReviewId is optional and null until set.
 */
package com.evneno.skwy.homepage.bean;

import java.io.Serializable;

public class ToCommentItemFacade implements Serializable {
	private String id;
	private String type;
	private String relatedReviewId;

	public ToCommentItemFacade(String id, String type) {
		this.id = id;
		this.type = type;
	}

	public String getRelatedReviewId() {
		return relatedReviewId;
	}

	public void setRelatedReviewId(String relatedReviewId) {
		this.relatedReviewId = relatedReviewId;
	}

	public String getId() {
		return id;
	}

	public String getType() {
		return type;
	}
}

package com.evneno.skwy.homepage.bean;

import java.io.Serializable;

/**
 * 说明：跳转到班课列表; referenceId is a category id, name a search name.
 */
public class ToLectureListFacade implements Serializable {
	private String referenceId;
	private String name;

	public String getReferenceId() {
		return referenceId;
	}

	public void setReferenceId(String referenceId) {
		this.referenceId = referenceId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}

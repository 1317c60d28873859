/*
 * Serializable pair of a bottomIndex, 0 unless set, and a referenceId, null unless set.
 */
package com.evneno.skwy.homepage.bean;

import java.io.Serializable;

public class ToMainViewFacade implements Serializable{
	private int bottomIndex;
	private String referenceId ;
	public int getBottomIndex() {
		return bottomIndex;
	}
	public void setBottomIndex(int bottomIndex) {
		this.bottomIndex = bottomIndex;
	}
	public String getReferenceId() {
		return referenceId;
	}
	public void setReferenceId(String referenceId) {
		this.referenceId = referenceId;
	}

}

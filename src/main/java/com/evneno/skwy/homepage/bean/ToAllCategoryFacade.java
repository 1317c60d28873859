/*
 * Serializable holder of two flags, onlyTeacher and isReturnItem, both false until their setters
 * are called, so the two can travel together as one object.
 */
package com.evneno.skwy.homepage.bean;

import java.io.Serializable;

public class ToAllCategoryFacade implements Serializable{
	
	private boolean onlyTeacher = false;
	private boolean isReturnItem = false; 
	
	public boolean isReturnItem() {
		return isReturnItem;
	}
	public void setIsReturnItem(boolean isReturnItem) {
		this.isReturnItem = isReturnItem;
	}

	public boolean isOnlyTeacher() {
		return onlyTeacher;
	}

	public void setOnlyTeacher(boolean onlyTeacher) {
		this.onlyTeacher = onlyTeacher;
	}

}

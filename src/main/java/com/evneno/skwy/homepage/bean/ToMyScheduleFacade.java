/*
 * Serializable holder of one index, fixed at construction since it has no setter.
 */
package com.evneno.skwy.homepage.bean;

import java.io.Serializable;

public class ToMyScheduleFacade implements Serializable{
	private int index = 0;

	public ToMyScheduleFacade(int index) {
		this.index = index;
	}

	public int getIndex() {
		return index;
	} 

}

/*
 * Carries a course order with a parameter string; the order is stored as CourseOrderInfo and
 * returned typed as Order.
 */
package com.evneno.skwy.basedate;

public class PostOrderFacade {
	
	private CourseOrderInfo order;
	private String parameterStr;
	public Order getOrder() {
		return order;
	}
	public void setOrder(CourseOrderInfo order) {
		this.order = order;
	}
	public String getParameterStr() {
		return parameterStr;
	}
	public void setParameterStr(String parameterStr) {
		this.parameterStr = parameterStr;
	}
	
	
}

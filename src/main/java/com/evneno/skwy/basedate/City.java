/*
 * A code and name pair with setters, built on the shared id and creation date.
 */
package com.evneno.skwy.basedate;

/**
 * 城市（也用作地址选择器中的省、市、区）
 */
@SuppressWarnings("serial")
public class City extends AbstractAuditableEntity {

	private String code;
	private String name;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}

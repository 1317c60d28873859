package com.evneno.skwy.basedate;

/**
 * 排序方式: value is sent as "sort".
 */
public class SortOrder {
	private String displayName;
	private String value;

	public String getDisplayName() {
		return displayName;
	}

	public String getValue() {
		return value;
	}
}

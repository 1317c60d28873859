package com.evneno.skwy.basedate;

/**
 * 分页信息. Pages count from 1; a new instance is on the first page. isLast is set from the
 * server's "last" flag.
 */
public class PageInfo {
	private int page = 1;
	private boolean isLast = false;

	public void firstPage() {
		page = 1;
	}

	public void next() {
		page++;
	}

	public boolean isFirstPage() {
		return page == 1;
	}

	public int getPage() {
		return page;
	}

	public boolean isLast() {
		return isLast;
	}

	public void setIsLast(boolean isLast) {
		this.isLast = isLast;
	}
}

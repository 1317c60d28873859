/*
 * Holds a student's account alongside the couponAvailable and remainClassTable counts. The counts
 * are plain ints that read 0 when never set, and the class performs no computation.
 */
package com.evneno.skwy.basedate;

 public class StudentOtherInfo extends AbstractAuditableEntity{
	private Account account;
	private int couponAvailable;
	private int remainClassTable;

	public Account getAccount() {
		return account;
	}

	public void setAccount(Account account) {
		this.account = account;
	}

	
	

	public int getCouponAvailable() {
		return couponAvailable;
	}

	public void setCouponAvailable(int couponAvailable) {
		this.couponAvailable = couponAvailable;
	}

	public int getRemainClassTable() {
		return remainClassTable;
	}

	public void setRemainClassTable(int remainClassTable) {
		this.remainClassTable = remainClassTable;
	}


}

package com.evneno.skwy.basedate;

/**
 * 优惠券。Two coupons are equal when their ids are, so a copy returned through an Intent matches
 * the selected one.
 */
@SuppressWarnings("serial")
public class Coupon extends AbstractAuditableEntity {

	// 面额，如 "50元"
	private String name;
	// 使用条件
	private String title;
	// 使用规则
	private String description;
	// 来源
	private String source;
	// 使用限制
	private String restriction;
	// "yyyy-MM-dd HH:mm:ss"
	private String startDate;
	private String expireDate;
	private boolean frozen;
	private boolean expired;
	private boolean used;
	// 是否展开规则（仅本地）
	private boolean visRule;

	public String getName() {
		return name;
	}

	public String getTitle() {
		return title;
	}

	public String getDescription() {
		return description;
	}

	public String getSource() {
		return source;
	}

	public String getRestriction() {
		return restriction;
	}

	public String getStartDate() {
		return startDate;
	}

	public String getExpireDate() {
		return expireDate;
	}

	public boolean isFrozen() {
		return frozen;
	}

	public boolean isExpired() {
		return expired;
	}

	public boolean isUsed() {
		return used;
	}

	public boolean isVisRule() {
		return visRule;
	}

	public void setVisRule(boolean visRule) {
		this.visRule = visRule;
	}

	@Override
	public boolean equals(Object object) {
		if (!(object instanceof Coupon) || getId() == null) {
			return false;
		}
		return getId().equals(((Coupon) object).getId());
	}

	@Override
	public int hashCode() {
		return getId() == null ? 0 : getId().hashCode();
	}
}

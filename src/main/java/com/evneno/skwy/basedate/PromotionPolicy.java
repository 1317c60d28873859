/*
 * A promotion policy with its type, titles and description. PolicyType gives a display name for
 * trial lessons and trial videos.
 */
package com.evneno.skwy.basedate;

import java.io.Serializable;

/**
 * 优惠政策
 */
public class PromotionPolicy implements Serializable {
	private long id;
	private PolicyType type;
	private String policyTitle;
	private String quantityTitle;
	private String description;

	public long getId() {
		return id;
	}

	public PolicyType getType() {
		return type;
	}

	public String getPolicyTitle() {
		return policyTitle;
	}

	public String getQuantityTitle() {
		return quantityTitle;
	}

	public String getDescription() {
		return description;
	}

	/**
	 * This enum does not override toString, so printing a value gives TRIAL or TRIAL_VIDEO. Use
	 * getDisplayName for the label.
	 */
	public enum PolicyType {
		TRIAL("试课"),
		TRIAL_VIDEO("试课视频");

		private String displayName;

		private PolicyType(String displayName) {
			this.displayName = displayName;
		}

		public String getDisplayName() {
			return displayName;
		}
	}
}

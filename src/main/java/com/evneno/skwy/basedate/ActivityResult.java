/*
 * Holds one parsed page call. functionname picks the action, success and error hold the callback
 * names, and args carries the inputs. JoinActivityInfo takes one of two shapes: view plus info for
 * a screen jump, or total, activityId and quantity for an activity sign-up. Info gathers the
 * optional fields that any jump may use, and Msgtype wraps a UserTrailInfo.
 */
package com.evneno.skwy.basedate;

import java.io.Serializable;

/**
 * A call from a web page: the JSON after the last "//" of a "skwy2app" URL, such as
 * {"functionname":"redirectToView","success":"cb","error":"err","args":{"view":"...","info":{...}}}.
 * success and error name the page's JavaScript callbacks.
 */
@SuppressWarnings("serial")
public class ActivityResult implements Serializable {

	private String functionname;
	private String success;
	private String error;
	/**
	 * This stays null unless the call supplied args, so check it before reading view or info.
	 */
	private JoinActivityInfo args;

	public String getFunctionname() {
		return functionname;
	}

	public String getSuccess() {
		return success;
	}

	public String getError() {
		return error;
	}

	public JoinActivityInfo getArgs() {
		return args;
	}

	/**
	 * 参数：跳转的界面及其信息，或活动报名的金额和数量
	 */
	public static class JoinActivityInfo implements Serializable {
		private String view;
		private Info info;
		// 活动报名
		private double total;
		/**
		 * This is a boxed Long, so it stays null when omitted, while the primitive total and
		 * quantity default to 0.
		 */
		private Long activityId;
		private int quantity;

		public String getView() {
			return view;
		}

		public Info getInfo() {
			return info;
		}

		public double getTotal() {
			return total;
		}

		public Long getActivityId() {
			return activityId;
		}

		public int getQuantity() {
			return quantity;
		}
	}

	public static class Info implements Serializable {
		/**
		 * The boxed ids here stay null when absent, which lets callers tell "not sent" from 0.
		 * lat, lon and quantity are primitives and default to 0.
		 */
		private Long id;
		private String title;
		private String type;
		private String hashId;
		private Long courseId;
		private Long promotionId;
		private String relatedReviewId;
		private double lat;
		private double lon;
		// 客服分组
		private String groupType;
		/**
		 * This is null unless the call included a trail, so read getTrack only after a null check.
		 */
		private Msgtype msgtype;
		private String extInfo;
		// payForSKU
		private Long itemId;
		private Long skuId;
		private Long addresseeId;
		private int quantity;

		public Long getId() {
			return id;
		}

		public String getTitle() {
			return title;
		}

		public String getType() {
			return type;
		}

		public String getHashId() {
			return hashId;
		}

		public Long getCourseId() {
			return courseId;
		}

		public Long getPromotionId() {
			return promotionId;
		}

		public String getRelatedReviewId() {
			return relatedReviewId;
		}

		public double getLat() {
			return lat;
		}

		public double getLon() {
			return lon;
		}

		public String getGroupType() {
			return groupType;
		}

		public Msgtype getMsgtype() {
			return msgtype;
		}

		public String getExtInfo() {
			return extInfo;
		}

		public Long getItemId() {
			return itemId;
		}

		public Long getSkuId() {
			return skuId;
		}

		public Long getAddresseeId() {
			return addresseeId;
		}

		public int getQuantity() {
			return quantity;
		}
	}

	/**
	 * 发给客服的商品轨迹
	 */
	public static class Msgtype implements Serializable {
		private UserTrailInfo track;

		public UserTrailInfo getTrack() {
			return track;
		}
	}
}

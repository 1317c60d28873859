/*
 * Order kinds, each given a one-bit int value so that sets of kinds can be combined by buildMask
 * and tested with mask or contain.
 */
package com.evneno.skwy.basedate.baseenum;

public enum OrderType {
	// 约课
		CLASS_TABLE_ORDER("约课型"),
		// 充值
		RECHARGE("充值订单"),
		//注意！！！ 增加新的订单类型，一定要往后增加！！
		// 活动
		ACTIVITY_ORDER("活动订单"),
		// 课程
		COURSE_ORDER("课程订单"),
		// 班课
		LECTURE_ORDER("班课订单"),
		// 商品
		PRODUCT_ORDER("商品订单");
		private String displayName; // 显示名称
		private int value; // 数值
		private OrderType(String displayName) {
			this.displayName = displayName;
			// The bit comes from the ordinal: CLASS_TABLE_ORDER 1, RECHARGE 2, ACTIVITY_ORDER 4,
			// COURSE_ORDER 8, LECTURE_ORDER 16, PRODUCT_ORDER 32. Reordering the constants changes
			// these values.
			this.value = 1 << this.ordinal();
		}
		/**
		 * @param flag 掩码 本类型包含在掩码中返回真，否则返回假
		 */
		public boolean mask(int flag) {
			// True when this bit lies inside flag. Example: COURSE_ORDER 8 with flag 12 gives 8 &
			// ~12 = 0, so true.
			return (value & (~flag)) == 0;
			
		}
		
		/**
		 * @param flag 掩码 本类型包含掩码的全部位返回真，否则返回假
		 */
		public boolean contain(int flag) {
			// Since value has a single bit, this is true only for flag 0 or flag equal to value.
			return (value & flag) == flag;
			
		}
		
		/**
		 * 根据OrderType建立掩码
		 */
		public static int buildMask(OrderType... jiDes) {
			int m = 0;
			for (OrderType jiDe : jiDes) {
				m |= jiDe.value;
			}
			return m;
		}
		
		public String getDisplayName() {
			return displayName;
		}
		
		public void setDisplayName(String displayName) {
			this.displayName = displayName;
		}
		public int getValue() {
			return value;
		}
		public void setValue(int value) {
			this.value = value;
		}
		
}

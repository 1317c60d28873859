/*
 * Holds only two enums: item kinds for the nearby map, and class kinds whose toString returns the
 * display name.
 */
package com.evneno.skwy.basedate;

/**
 * 条目的类型
 */
public class Item {

	/**
	 * 附近地图上的条目类型：活动、老师、班课
	 */
	public enum ItemType {
		ACTIVITY, TEACHER, LECTURE
	}

	/**
	 * 班课的类型
	 */
	public enum CourseType {

		COURSE("课程"), LECTURE("讲座");

		private CourseType(String displayName) {
			this.displayName = displayName;
		}

		private String displayName;

		public String getDisplayName() {
			return displayName;
		}

		@Override
		public String toString() {
			return displayName;
		}
	}
}

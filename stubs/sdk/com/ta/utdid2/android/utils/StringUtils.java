/*
 * Stand-in for StringUtils of the UTDID library shipped with the old Alipay SDK
 * (com.ta.utdid2.android.utils); the app calls only isEmpty.
 */
package com.ta.utdid2.android.utils;

public class StringUtils {

	/** True for null or "" (blank text is not empty; callers trim where they mean it). */
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}
}

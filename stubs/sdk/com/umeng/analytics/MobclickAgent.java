/*
 * Stand-in for Umeng analytics' MobclickAgent (com.umeng.analytics): events are not reported
 * anywhere.
 */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

	public static void onEvent(Context context, String eventId) {
	}
}

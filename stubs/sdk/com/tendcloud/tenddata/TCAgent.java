/*
 * Stand-in for TalkingData's TCAgent (com.tendcloud.tenddata): analytics are not reported
 * anywhere.
 */
package com.tendcloud.tenddata;

import android.content.Context;

public class TCAgent {

	public static void init(Context context) {
	}

	public static void setReportUncaughtExceptions(boolean report) {
	}
}

/*
 * Both overloads have empty bodies, so every call returns at once with no effect.
 */
package com.evneno.skwy.common;

import android.content.Context;

/**
 * 统计事件。没有接入统计服务，事件不做上报。
 */
public class CountUtils {

	public static void onEvent(Context context, String eventId) {
	}

	public static void onEvent(Context context, String eventId, String label) {
	}
}

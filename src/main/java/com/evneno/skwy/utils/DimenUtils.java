/*
 * Converts dp to pixels by the display density, rounding half up: 30dp at density 1.5 gives 45.
 */
package com.evneno.skwy.utils;

import android.content.Context;

/**
 * 尺寸换算
 */
public class DimenUtils {

	// dp 转 px
	public static int dip2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}
}

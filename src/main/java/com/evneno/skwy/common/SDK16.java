/*
 * Runs a Runnable on the view's next animation frame; needs API 16.
 */
package com.evneno.skwy.common;

import android.annotation.TargetApi;
import android.view.View;

@TargetApi(16)
public class SDK16 {
	public static void postOnAnimation(View view, Runnable r) {
		view.postOnAnimation(r);
	}
}

/*
 * Computes one side of an image so that it keeps a drawable's minimum-size aspect ratio.
 */
package com.evneno.skwy.utils;

import android.graphics.drawable.Drawable;

public class ImageUtils {

	public static int adjustImageHeight(int width, Drawable d) {
		// Width 300 on a 200x100 drawable gives 300*100/200 = 150; any fraction is truncated.
		int targetHeight = (int) ((float) width * d.getMinimumHeight() / d
				.getMinimumWidth());
		return targetHeight;
	}

	public static int adjustImageWidth(int height, Drawable d) {
		int targetWidth = (int) ((float) height * d.getMinimumWidth() / d
				.getMinimumHeight());
		return targetWidth;
	}
}

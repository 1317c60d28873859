/*
 * Changes only measurement. With a bounded width, the view takes that whole width and scales its
 * height to the drawable's proportions. Otherwise ImageView measures as usual.
 */
package com.evneno.skwy.common;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that fills its width and takes the height that keeps the image's aspect ratio.
 */
public class AdjustableImageView extends ImageView {

	public AdjustableImageView(Context context) {
		super(context);
	}

	public AdjustableImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		Drawable drawable = getDrawable();
		// A drawable with no positive intrinsic size, or an unbounded width, falls back to the
		// normal measure, which also avoids dividing by zero.
		if (drawable != null && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0
				&& MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
			int width = MeasureSpec.getSize(widthMeasureSpec);
			// Integer math truncates: a 1080-wide view with a 400x300 image gets 1080*300/400 =
			// 810.
			int height = width * drawable.getIntrinsicHeight() / drawable.getIntrinsicWidth();
			setMeasuredDimension(width, height);
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}
}

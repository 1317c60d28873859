/*
 * Reads drawableWidth and drawableHieght from the XML attributes and resizes every compound
 * drawable given in that XML to exactly that size. If either value is missing or zero, the
 * drawables keep their usual bounds.
 */
package com.evneno.skwy.common.commonview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.evneno.skwy.R;

/**
 * TextView whose compound drawables (android:drawableLeft etc.) are shown drawableWidth by
 * drawableHieght.
 */
public class AdjustDrawableTextView extends TextView {

	public AdjustDrawableTextView(Context context) {
		super(context);
	}

	public AdjustDrawableTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AdjustDrawableTextView);
		int width = a.getDimensionPixelSize(R.styleable.AdjustDrawableTextView_drawableWidth, 0);
		int height = a.getDimensionPixelSize(R.styleable.AdjustDrawableTextView_drawableHieght, 0);
		a.recycle();
		if (width > 0 && height > 0) {
			Drawable[] drawables = getCompoundDrawables();
			for (Drawable drawable : drawables) {
				if (drawable != null) {
					drawable.setBounds(0, 0, width, height);
				}
			}
			// setCompoundDrawables keeps the bounds just set, whereas the WithIntrinsicBounds
			// variant would reset them.
			setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);
		}
	}
}

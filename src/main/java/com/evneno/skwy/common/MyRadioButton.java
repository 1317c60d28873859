/*
 * Reads four drawables and one size from its own styleable attributes, sizes the drawables and
 * installs them as compound drawables. The one-argument constructor applies none of this.
 */
package com.evneno.skwy.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.RadioButton;

import com.evneno.skwy.R;

/**
 * RadioButton whose drawables (drawableTop/Left/Right/Bottom) are shown drawableSize square.
 */
public class MyRadioButton extends RadioButton {

	public MyRadioButton(Context context) {
		super(context);
	}

	public MyRadioButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MyRadioButton);
		int size = a.getDimensionPixelSize(R.styleable.MyRadioButton_drawableSize, 0);
		Drawable top = a.getDrawable(R.styleable.MyRadioButton_drawableTop);
		Drawable left = a.getDrawable(R.styleable.MyRadioButton_drawableLeft);
		Drawable right = a.getDrawable(R.styleable.MyRadioButton_drawableRight);
		Drawable bottom = a.getDrawable(R.styleable.MyRadioButton_drawableBottom);
		a.recycle();
		// setCompoundDrawables uses the bounds already set on each drawable, which is why sized()
		// must run first. Its arguments run left, top, right, bottom, unlike the order in which
		// they were read.
		setCompoundDrawables(sized(left, size), sized(top, size), sized(right, size), sized(bottom, size));
	}

	/** A size of 0 keeps the drawable's own size. */
	private static Drawable sized(Drawable drawable, int size) {
		// A missing drawable stays null, which leaves that side empty.
		if (drawable != null) {
			if (size > 0) {
				drawable.setBounds(0, 0, size, size);
			} else {
				drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
			}
		}
		return drawable;
	}
}

package com.evneno.skwy.my.address;

import android.content.Context;

/**
 * One button of a SwipeMenu: background and icon resources and a width in pixels.
 */
public class SwipeMenuItem {
	private int background;
	private int icon;
	private int width;

	public SwipeMenuItem(Context context) {
	}

	public int getBackground() {
		return background;
	}

	public void setBackground(int resId) {
		this.background = resId;
	}

	public int getIcon() {
		return icon;
	}

	public void setIcon(int resId) {
		this.icon = resId;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}
}

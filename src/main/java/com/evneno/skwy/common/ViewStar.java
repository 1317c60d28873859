/*
 * Inflates five star images; setScore swaps each of them between the selected and default small
 * star drawables.
 */
package com.evneno.skwy.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evneno.skwy.R;

/**
 * Read-only five-star rating (layout view_starview); StarBar is the tappable one.
 */
public class ViewStar extends LinearLayout {
	private ImageView[] imgStars;

	public ViewStar(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.view_starview, this);
		// The array runs from star 1 to star 5, so index i lights when i < score: a score of 3
		// lights indices 0, 1 and 2.
		imgStars = new ImageView[] { (ImageView) findViewById(R.id.imgStar1),
				(ImageView) findViewById(R.id.imgStar2), (ImageView) findViewById(R.id.imgStar3),
				(ImageView) findViewById(R.id.imgStar4), (ImageView) findViewById(R.id.imgStar5) };
	}

	/**
	 * Lights the first score stars (0 none, 5 or more all).
	 */
	public void setScore(int score) {
		// Negative scores light none. Each call resets all five stars, so a lower score clears the
		// extra ones.
		for (int i = 0; i < imgStars.length; i++) {
			imgStars[i].setImageResource(i < score ? R.drawable.icon_star_small_selected
					: R.drawable.icon_star_small_default);
		}
	}
}

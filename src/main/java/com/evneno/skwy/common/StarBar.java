/*
 * Five-star rating row. setScore lights the first score stars. Tapping a star lights it and every
 * star before it, stores its one-based position as the score and reports it to the ICoallBack, if
 * one is set.
 */
package com.evneno.skwy.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evneno.skwy.R;

import java.util.ArrayList;

/**
 * 星级评分
 * 
 */
public class StarBar extends LinearLayout {
	private ImageView imgStar1, imgStar2, imgStar3, imgStar4, imgStar5;
	/**
	 * Stars in imgStar1 to imgStar5 order; a star's index here decides the score it gives.
	 */
	private ArrayList<ImageView> imgStars;
	private Context ctx;
	private int score = 0;

	public StarBar(Context context) {
		super(context);
	}

	
	public StarBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.ctx = context;
		this.init();
	}
	
	private void init() {
		imgStars = new ArrayList<ImageView>();
		LayoutInflater.from(ctx).inflate(R.layout.view_star, this);
		imgStar1 = (ImageView) findViewById(R.id.imgStar1);
		imgStar2 = (ImageView) findViewById(R.id.imgStar2);
		imgStar3 = (ImageView) findViewById(R.id.imgStar3);
		imgStar4 = (ImageView) findViewById(R.id.imgStar4);
		imgStar5 = (ImageView) findViewById(R.id.imgStar5);
		imgStars.add(imgStar1);
		imgStars.add(imgStar2);
		imgStars.add(imgStar3);
		imgStars.add(imgStar4);
		imgStars.add(imgStar5);
		imgStar1.setOnClickListener(new StarOnClickListener());
		imgStar2.setOnClickListener(new StarOnClickListener());
		imgStar3.setOnClickListener(new StarOnClickListener());
		imgStar4.setOnClickListener(new StarOnClickListener());
		imgStar5.setOnClickListener(new StarOnClickListener());
	}
	
	public int getScore() {
		return score;
	}

	/**
	 * Values of 5 or more light every star and values of 0 or less light none; the callback is not
	 * invoked here.
	 */
	public void setScore(int score) {
		this.score = score;
		for (int i = 0; i < imgStars.size(); i++) {
			if (i < score) {
				imgStars.get(i).setImageResource(R.drawable.icon_star_small_selected);
			} else {
				imgStars.get(i).setImageResource(R.drawable.icon_star_small_default);
			}
		}
	}
	/**
	 * Optional listener; taps still update the stars when it is null.
	 */
	ICoallBack icallBack = null;

	public void setOnClick(ICoallBack iBack) {this.icallBack = iBack;}

	public interface ICoallBack {
		public void onClickButton(int score, View clickView);
	}

	class StarOnClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			// E.g. a tap on the third star gives index 2, lights stars 0 to 2 and sets score 3.
			int clickPos = imgStars.indexOf(v);
			for (int i = 0; i < imgStars.size(); i++) {
				if (i <= clickPos) {
					imgStars.get(i).setImageResource(R.drawable.icon_star_small_selected);
				} else {
					imgStars.get(i).setImageResource(R.drawable.icon_star_small_default);
				}
			}
			score = clickPos + 1;
			if (icallBack != null) {
				// The callback receives the whole bar, not the tapped star.
				icallBack.onClickButton(score, StarBar.this);
			}
		}

	}

}

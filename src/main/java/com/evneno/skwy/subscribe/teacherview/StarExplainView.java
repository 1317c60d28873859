/*
 * Explains the three teacher star ranks. A pager shows images taken from a lesson's SKUs,
 * alongside an icon, a label and index dots for the current page. updateData collects one image
 * URL for each of ranks 3, 4 and 5 and fills the pager only when all three are present. Page
 * changes update the icon, label and dots from the parallel arrays below.
 */
package com.evneno.skwy.subscribe.teacherview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evneno.skwy.R;
import com.evneno.skwy.basedate.Lesson;
import com.evneno.skwy.basedate.LessonSKU;
import com.evneno.skwy.basedate.UserInfo;
import com.evneno.skwy.common.commonview.ViewPageIndexPointView;
import com.evneno.skwy.common.viewpager.CycleViewPager;
import com.evneno.skwy.utils.ViewFactory;

import java.util.ArrayList;
import java.util.List;

public class StarExplainView extends LinearLayout {

	/**
	 * bigImages, names and smallImages share one indexing: 0 for three stars, 1 for four and 2 for
	 * five.
	 */
	private String[] bigImages = new String[3];
	private String[] names = new String[] { "三星级", "四星级", "五星级" };
	private int[] smallImages = new int[] { R.drawable.icon_three_star, R.drawable.icon_four_star, R.drawable.icon_five_star };

	private Context ctx;

	private ImageView imgStar;
	private TextView txtStarName;
	private CycleViewPager starViewPager;
	private ViewPageIndexPointView imgPointLayout;

	public StarExplainView(Context context) {
		super(context);
		ctx = context;
		init();
	}

	private void init() {
		LayoutInflater.from(ctx).inflate(R.layout.view_starexplain, this);
		imgStar = (ImageView) findViewById(R.id.imgStar);
		txtStarName = (TextView) findViewById(R.id.txtStarName);
		starViewPager = (CycleViewPager) findViewById(R.id.starViewPager);
		imgPointLayout = (ViewPageIndexPointView) findViewById(R.id.imgPointLayout);

		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		UserInfo userInfo = UserInfo.getInstance();
		lp.width = userInfo.getScreenWidth();
		// Keeps a 750 by 438 aspect ratio at full screen width; for example, a width of 1080 gives
		// 1080 / 750 * 438 = 630.72, truncated to 630.
		lp.height = (int) (userInfo.getScreenWidth() / 750.0f * 438.0f);
		starViewPager.setLayoutParams(lp);
		starViewPager.setWheel(false);
		starViewPager.setIndicatorGone();

		starViewPager.setOnPageSelectedListener(new CycleViewPager.OnPageSelectedListener() {

			@Override
			public void onPageSelected(int position) {
				// position is used directly as an index into smallImages and names, so only 0 to 2
				// are valid here.
				imgStar.setImageResource(smallImages[position]);
				txtStarName.setText(names[position]);
				imgPointLayout.setIndicator(position);
			}
		});

		imgPointLayout.setSize(bigImages.length);
	}

	public void updateData(Lesson lesson) {
		if (lesson == null)
			return;
		List<LessonSKU> lessonSKUList = lesson.getSkuList();
		bigImages = new String[3];
		// When several SKUs share a rank, the URL from the last one is kept.
		for (LessonSKU lessonSKU : lessonSKUList) {
			if (lessonSKU.getRank().equals("3")) {
				bigImages[0] = lessonSKU.getImageUrl();
			}
			if (lessonSKU.getRank().equals("4")) {
				bigImages[1] = lessonSKU.getImageUrl();
			}
			if (lessonSKU.getRank().equals("5")) {
				bigImages[2] = lessonSKU.getImageUrl();
			}
		}

		// All three ranks are needed to fill the pager; without them it is emptied. bigImages is
		// cleared on each call, so only this lesson's URLs are used.
		if (bigImages[0] == null || bigImages[1] == null || bigImages[2] == null) {
			starViewPager.setData(new ArrayList<View>(), null, null);
			return;
		}

		// 首尾各补一页，用于循环滑动
		List<View> viewpageViews = new ArrayList<View>();
		// The list becomes rank 5, 3, 4, 5, 3: five views for three real pages.
		viewpageViews.add(ViewFactory.getSimpleDraweeView(ctx, bigImages[2]));
		for (int i = 0; i < bigImages.length; i++) {
			viewpageViews.add(ViewFactory.getSimpleDraweeView(ctx, bigImages[i]));
		}
		viewpageViews.add(ViewFactory.getSimpleDraweeView(ctx, bigImages[0]));

		starViewPager.setWheel(false);
		starViewPager.setCycle(true);
		starViewPager.setData(viewpageViews, null, null);
	}

}

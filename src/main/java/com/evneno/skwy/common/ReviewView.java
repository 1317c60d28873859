/*
 * Custom LinearLayout that shows a teacher's overall score, a "more reviews" link carrying the
 * total review count, and one inflated row for each top review. The host calls
 * setTeacherStatistics to fill the header and updateData to add the review rows. A tap on the link
 * is passed to the MoreReviewListener set through setMoreReviewListener, if there is one.
 */
package com.evneno.skwy.common;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evneno.skwy.R;
import com.evneno.skwy.basedate.ImageModel;
import com.evneno.skwy.basedate.Review;
import com.evneno.skwy.basedate.TeacherStatistics;
import com.evneno.skwy.net.HttpUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 课程评论自定义View
 * 
 */
public class ReviewView extends LinearLayout {
	/**
	 * Optional; a tap on the more-reviews link does nothing while this is null.
	 */
	private MoreReviewListener moreReviewListener;
	private TextView txtMore, txtOverallScore;
	/**
	 * Container that receives one view_siglereview row for each review passed to updateData.
	 */
	private LinearLayout sigleReviewLayout;
	private Context ctx;

	public ReviewView(Context context) {
		super(context);
		this.ctx = context;
		this.init();
	}

	private void init() {
		LayoutInflater.from(ctx).inflate(R.layout.view_review, this);
		txtMore = (TextView) findViewById(R.id.txtMore); // 更多评论
		txtMore.setOnClickListener(new NoFastOnClickListener() {

			@Override
			public void noFastOnClick(View v) {
				if (moreReviewListener != null) {
					moreReviewListener.moreReview();
				}
			}
		});
		sigleReviewLayout = (LinearLayout) findViewById(R.id.sigleReviewLayout);
		txtOverallScore = (TextView) findViewById(R.id.txtOverallScore);
	}

	/**
	 * A null argument leaves both texts unchanged; e.g. a total of 12 reviews gives the link text
	 * "更多评价 (12条)".
	 */
	public void setTeacherStatistics(TeacherStatistics teacherStatistics) {
		if (teacherStatistics != null) {
			txtOverallScore.setText("" + teacherStatistics.getOverallScore());
			txtMore.setText("更多评价 (" + teacherStatistics.getTotalReview() + "条)");
		}
	}

	/**
	 * A null or empty list returns without touching the container; otherwise each review is
	 * appended as a new row, in list order.
	 */
	public void updateData(List<Review> topReviews) {
		if (topReviews == null || topReviews.size() == 0) {
			return;
		}
		for (int i = 0; i < topReviews.size(); i++) {
			Review review = topReviews.get(i);
			View view = LayoutInflater.from(ctx).inflate(R.layout.view_siglereview, null);
			CircleImageView imgStudent = (CircleImageView) view.findViewById(R.id.imgStudent);
			TextView txtLessonName = (TextView) view.findViewById(R.id.txtLessonName);
			TextView txtTopReviews = (TextView) view.findViewById(R.id.txtTopReviews);
			TextView txtStudentName = (TextView) view.findViewById(R.id.txtStudentName);

			// HttpUtil builds the avatar URL with the ImageModel.s_avatar_160 variant; when the
			// review has no URL, the default portrait is set right after this call.
			ImageLoader.getInstance().displayImage(
					HttpUtil.getImageUrl(review.getStudentImageUrl(), ImageModel.s_avatar_160), imgStudent);
			if (TextUtils.isEmpty(review.getStudentImageUrl())) {
				imgStudent.setImageResource(R.drawable.head_portrait_boy);
			}
			txtLessonName.setText(review.getLesson());
			txtTopReviews.setText(review.getMessage().trim());
			txtStudentName.setText(review.getStudentDisplayName());
			sigleReviewLayout.addView(view);
		}
	}

	public void setMoreReviewListener(MoreReviewListener moreReviewListener) {
		this.moreReviewListener = moreReviewListener;
	}

	public interface MoreReviewListener {
		abstract void moreReview();
	}
}

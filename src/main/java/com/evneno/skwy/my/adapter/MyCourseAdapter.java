/*
 * Feeds a list view with the student's purchased courses, one row per CourseInfo, using the shared
 * ViewHolder helper to reuse row views. Callers page data in through refreshAdapter, which changes
 * the list passed to the constructor in place, so caller and adapter hold the same list. Each
 * getView call resets every icon, visibility, color and text size on the row, because a recycled
 * row still carries the previous course's settings. Tapping a row's status label opens
 * SubscribeCourseActivity with that row's course.
 */
package com.evneno.skwy.my.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evneno.skwy.R;
import com.evneno.skwy.basedate.CourseInfo;
import com.evneno.skwy.basedate.ImageModel;
import com.evneno.skwy.basedate.PageInfo;
import com.evneno.skwy.common.NoFastOnClickListener;
import com.evneno.skwy.net.HttpUtil;
import com.evneno.skwy.schedule.SubscribeCourseActivity;
import com.evneno.skwy.utils.ViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/* 我的课程Adapter*/
public class MyCourseAdapter extends BaseAdapter {

	/**
	 * Used to inflate rows, read colors and drawables, and start the booking screen.
	 */
	private Context context;
	private List<CourseInfo> courseInfoList;

	public MyCourseAdapter(List<CourseInfo> courseInfoList, Context context) {
		this.courseInfoList = courseInfoList;
		this.context = context;
	}

	/**
	 * On the first page the held list is emptied before appending, so a refresh replaces the rows;
	 * later pages are appended after the existing ones. Example: with 10 rows shown, page 2
	 * bringing 10 more makes the count 20.
	 */
	public void refreshAdapter(List<CourseInfo> courseInfoList, PageInfo pageInfo) {
		if (pageInfo.isFirstPage()) {
			this.courseInfoList.clear();
		}
		this.courseInfoList.addAll(courseInfoList);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return courseInfoList == null ? 0 : courseInfoList.size();
	}

	@Override
	public Object getItem(int position) {
		return courseInfoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// The helper either inflates listview_mycourse or reuses convertView, so every child
		// lookup below hits the same row.
		ViewHolder viewHolder = ViewHolder.getViewHolder(context, R.layout.listview_mycourse, position, convertView, parent);
		SimpleDraweeView imgTeacher = (SimpleDraweeView) viewHolder.getView(R.id.imgTeacher);
		ImageView imgTryLesson = (ImageView) viewHolder.getView(R.id.imgTryLesson);
		ImageView imgRefund = (ImageView) viewHolder.getView(R.id.imgRefund);
		ImageView imgVideo = (ImageView) viewHolder.getView(R.id.imgVideo);
		TextView txtLocationType = (TextView) viewHolder.getView(R.id.txtLocationType);
		TextView txtCourseQty = (TextView) viewHolder.getView(R.id.txtCourseQty);
		TextView txtLessonName = (TextView) viewHolder.getView(R.id.txtLessonName);
		TextView txtStatus = (TextView) viewHolder.getView(R.id.txtStatus);
		final CourseInfo courseInfo = courseInfoList.get(position);

		// An empty or null path clears the image; otherwise a recycled row would keep the previous
		// teacher's avatar.
		if (!TextUtils.isEmpty(courseInfo.getTeacherImageUrl())) {
		imgTeacher.setImageURI(Uri.parse(HttpUtil.getImageUrl(courseInfo.getTeacherImageUrl(), ImageModel.s_avatar_160)));
		} else {
			imgTeacher.setImageURI((Uri) null);
		}

		// 课程星级图标
		if (courseInfo.getRank().equals("3")) {
			txtLessonName.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getResources().getDrawable(R.drawable.icon_three_star), null);
		} else if (courseInfo.getRank().equals("4")) {
			txtLessonName.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getResources().getDrawable(R.drawable.icon_four_star), null);
		} else if (courseInfo.getRank().equals("5")) {
			txtLessonName.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getResources().getDrawable(R.drawable.icon_five_star), null);
		} else {
			// Any rank other than 3, 4 or 5, such as "2", removes the right-hand drawable, so a
			// reused row shows no leftover star icon.
			txtLessonName.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
		}

		// Each badge sets its visibility in both branches, so recycled rows never keep a badge
		// that belongs to another course.
		if (courseInfo.isTrial()) {
			imgTryLesson.setVisibility(View.VISIBLE);
		} else {
			imgTryLesson.setVisibility(View.GONE);
		}

		if (courseInfo.isRefund()) {
			imgRefund.setVisibility(View.VISIBLE);
		} else {
			imgRefund.setVisibility(View.GONE);
		}

		// Video courses show a fixed label in place of the location type, which is read only for
		// non-video courses.
		if (courseInfo.isVideo()) {
			imgVideo.setVisibility(View.VISIBLE);
			txtLocationType.setText("视频试课");
		} else {
			txtLocationType.setText(courseInfo.getLocationType().getDisplayName());
			imgVideo.setVisibility(View.GONE);
		}

		// Concatenating with "" turns a null value into the text "null" instead of throwing.
		viewHolder.setText(R.id.txtTeacherName, "" + courseInfo.getTeacherName());
		txtCourseQty.setText(""+courseInfo.getRemainBalance());
		// Remaining and total balances are shown as a fraction across two views: remaining 3 of
		// total 10 shows "3" and "/10".
		viewHolder.setText(R.id.txtCourseQtyTotal, "/"+courseInfo.getTotalBalance());
		viewHolder.setText(R.id.txtLessonName, "" + courseInfo.getLessonName());
		// The listener is bound again on every call, so a recycled label opens the course now at
		// this position, whatever status branch runs below.
		txtStatus.setOnClickListener(new MyOnClickListener(courseInfo));

		// The checks run in order, so refunded and finished states win over the balance test: a
		// refunded course with zero remaining shows the refund label, not the waiting label. Only
		// the last branch, a non-zero remaining balance, gets the larger 17sp count and the yellow
		// booking button.
		if (courseInfo.getStatus().equals(CourseInfo.CreditStatus.REFUND)) {
			txtCourseQty.setTextColor(context.getResources().getColor(R.color.textColor_general_assist));
			txtStatus.setVisibility(View.VISIBLE);
			txtStatus.setText("已退款");
			txtStatus.setBackgroundColor(context.getResources().getColor(R.color.white));
			txtCourseQty.setTextSize(12);
		} else if (courseInfo.getStatus().equals(CourseInfo.CreditStatus.FINISHED)) {
			txtCourseQty.setTextColor(context.getResources().getColor(R.color.textColor_general_assist));
			txtCourseQty.setTextSize(12);
			txtStatus.setVisibility(View.GONE);
		} else if (courseInfo.getRemainBalance() == 0) {
			txtCourseQty.setTextColor(context.getResources().getColor(R.color.textColor_general_assist));
			txtStatus.setText("等待上课");
			txtStatus.setVisibility(View.VISIBLE);
			txtStatus.setBackgroundColor(context.getResources().getColor(R.color.white));
			txtCourseQty.setTextSize(12);
		} else {
			txtCourseQty.setTextColor(context.getResources().getColor(R.color.btn_bg_general));
			txtStatus.setTextColor(context.getResources().getColor(R.color.theme_color));
			txtStatus.setVisibility(View.VISIBLE);
			txtStatus.setText("去约课");
			txtStatus.setBackgroundResource(R.drawable.frame_fillet_button_yellow_high40);
			txtCourseQty.setTextSize(17);
		}

		return viewHolder.getConvertView();
	}

	/**
	 * Holds one row's course; noFastOnClick starts SubscribeCourseActivity with it under the extra
	 * key courseInfo, using the adapter's context.
	 */
	private class MyOnClickListener extends NoFastOnClickListener {

		private CourseInfo courseInfo;

		MyOnClickListener(CourseInfo courseInfo) {
			this.courseInfo = courseInfo;
		}

		@Override
		public void noFastOnClick(View v) {
			Intent intent = new Intent(context, SubscribeCourseActivity.class);
			intent.putExtra("courseInfo", courseInfo);
			context.startActivity(intent);
		}

	}
}

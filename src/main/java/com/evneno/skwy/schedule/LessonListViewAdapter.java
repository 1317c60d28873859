/*
 * Shows a list of lesson records as rows built from the listview_lesson layout, reusing each row's
 * child views through a ViewHolder kept in the row's tag. For every row, getView turns the
 * record's date and time slots into a millisecond instant and fills the teacher avatar, rank
 * stars, day, month and time. It also shows or hides the trial, video and location parts and
 * either a status label or an evaluation button. That button opens CommentClassTableActivity for a
 * result through the stored context, so the adapter must be built with an Activity.
 */
package com.evneno.skwy.schedule;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.evneno.skwy.R;
import com.evneno.skwy.basedate.ClassTableInfo;
import com.evneno.skwy.basedate.ImageModel;
import com.evneno.skwy.common.NoFastOnClickListener;
import com.evneno.skwy.net.HttpUtil;
import com.evneno.skwy.utils.ConstantUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class LessonListViewAdapter extends BaseAdapter {

	private LayoutInflater listContainer;

	private Context ctx;

	private ArrayList<ClassTableInfo> classTableList;

	public LessonListViewAdapter(Context context,
			ArrayList<ClassTableInfo> classTables) {
		// The context is kept for colour resources and for starting the comment screen from the
		// row button.
		ctx = context;
		this.classTableList = classTables;
		listContainer = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list yields zero rows, so getItem and getView are then never asked for a
		// position.
		return classTableList == null ? 0 : classTableList.size();
	}

	@Override
	public ClassTableInfo getItem(int position) {
		return classTableList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so callers identify a row by its position through getItem.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder listItemView = null;
		// Rows are inflated only when there is no recycled view; the holder is stored in the tag
		// so recycled rows skip every findViewById lookup.
		if (convertView == null) {
			convertView = listContainer
					.inflate(R.layout.listview_lesson, null);
			listItemView = new ViewHolder();
			listItemView.txtDay = (TextView) convertView
					.findViewById(R.id.txtDay);
			listItemView.lineView = convertView.findViewById(R.id.lineView);
			listItemView.imgTeacher = (ImageView) convertView
					.findViewById(R.id.imgTeacher);
			listItemView.imgStar = (ImageView) convertView
					.findViewById(R.id.imgStar);
			listItemView.imgVideo = (ImageView) convertView
					.findViewById(R.id.imgVideo);
			listItemView.imgTryLesson = (ImageView) convertView
					.findViewById(R.id.imgTryLesson);
			listItemView.txtMonth = (TextView) convertView
					.findViewById(R.id.txtMonth);
			listItemView.txtTime = (TextView) convertView
					.findViewById(R.id.txtTime);
			listItemView.txtAddress = (TextView) convertView
					.findViewById(R.id.txtAddress);
			listItemView.txtLessonName = (TextView) convertView
					.findViewById(R.id.txtLessonName);
			listItemView.txtTeacherName = (TextView) convertView
					.findViewById(R.id.txtTeacherName);
			listItemView.txtLocationType = (TextView) convertView
					.findViewById(R.id.txtLocationType);
			listItemView.txtStatus = (TextView) convertView
					.findViewById(R.id.txtStatus);
			listItemView.btnSubscribe = (Button) convertView
					.findViewById(R.id.btnSubscribe);
			convertView.setTag(listItemView);
		} else {
			listItemView = (ViewHolder) convertView.getTag();
		}

		ClassTableInfo lInfo = classTableList.get(position);

		// The combined string must match the pattern below, for example a yyyy-MM-dd date slot and
		// a 14:30:00 time slot joined by one space.
		String date = lInfo.getDateSlot() + " " + lInfo.getTimeSlot();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		long timeLong=0;
		try {
			// If parsing fails, timeLong stays 0, so the day, month and time shown are those of
			// the epoch instant in the default time zone.
			timeLong = sdf.parse(date).getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// The Locale argument only sets calendar rules such as week start; the fields read below
		// still come from the device's default time zone.
		Calendar cal = Calendar.getInstance(Locale.CHINA);
		cal.setTimeInMillis(timeLong);

		ImageLoader.getInstance().displayImage(HttpUtil.getImageUrl(lInfo.getImageUrl(), ImageModel.s_avatar_160), listItemView.imgTeacher);
		// When the record has no image URL, a fixed placeholder drawable is set on the avatar view
		// after the load request.
		if (TextUtils.isEmpty(lInfo.getImageUrl())) {
			listItemView.imgTeacher.setImageResource(R.drawable.male_teacher_pic_bg);
		}
		listItemView.txtAddress.setText(lInfo.getAddress());
		if (lInfo.isTrial()) {
			listItemView.imgTryLesson.setVisibility(View.VISIBLE);
		} else {
			listItemView.imgTryLesson.setVisibility(View.GONE);
		}
		// Both branches set every visibility they touch, because a recycled row may still carry
		// the video or non-video state of an earlier record.
		if (lInfo.isVideo()) {
			listItemView.imgVideo.setVisibility(View.VISIBLE);
			// For video lessons this fixed label replaces the address written just above.
			listItemView.txtAddress.setText("视频试课");
			listItemView.lineView.setVisibility(View.GONE);
			listItemView.txtLocationType.setVisibility(View.GONE);
		} else {
			listItemView.imgVideo.setVisibility(View.GONE);
			listItemView.lineView.setVisibility(View.VISIBLE);
			listItemView.txtAddress.setText(lInfo.getAddress());
			listItemView.txtLocationType.setVisibility(View.VISIBLE);
			listItemView.txtLocationType.setText(lInfo.getLocationType().getDisplayName());
		}

		listItemView.txtLessonName.setText(lInfo.getLessonName());
		listItemView.txtTeacherName.setText(lInfo.getName());
		// Only the rank strings "3", "4" and "5" choose a star image; any other value leaves the
		// image view as it was. getRank must not return null here.
		if (lInfo.getRank().equals("3")) {
			listItemView.imgStar.setImageResource(R.drawable.icon_three_star);
		} else if (lInfo.getRank().equals("4")) {
			listItemView.imgStar.setImageResource(R.drawable.icon_four_star);
		} else if (lInfo.getRank().equals("5")) {
			listItemView.imgStar.setImageResource(R.drawable.icon_five_star);
		}

		// The day is padded to two digits, so day 7 shows "07" and day 12 shows "12".
		listItemView.txtDay.setText((cal.get(Calendar.DAY_OF_MONTH)>9 ? cal.get(Calendar.DAY_OF_MONTH) : "0"+cal.get(Calendar.DAY_OF_MONTH))+ "");
		// Calendar.MONTH counts from 0, so a March instant gives 2, shown as 3 followed by the
		// month character.
		listItemView.txtMonth.setText(cal.get(Calendar.MONTH) + 1 + "月");
		SimpleDateFormat sdf2 = new SimpleDateFormat("HH:mm");
		listItemView.txtTime.setText(sdf2.format(timeLong));

		// Each status branch sets both the label and the button visibility for the same
		// recycled-row reason. ATTENDED and EVALUATED show the button instead of a label, and any
		// status not listed falls to the final branch. getStatus must not return null.
		if (lInfo.getStatus().equals(ClassTableInfo.ClassTableStatus.APPOINTED)) {
			// 待确认
			listItemView.txtStatus.setVisibility(View.VISIBLE);
			listItemView.btnSubscribe.setVisibility(View.GONE);
			listItemView.txtStatus.setText("待老师确认");
			listItemView.txtStatus.setTextColor(ctx.getResources().getColor(R.color.btn_bg_general));
		} else if (lInfo.getStatus().equals(ClassTableInfo.ClassTableStatus.CONFIRMED)) {
			// 待上课
			listItemView.txtStatus.setVisibility(View.VISIBLE);
			listItemView.btnSubscribe.setVisibility(View.GONE);
			listItemView.txtStatus.setText("待上课");
			listItemView.txtStatus.setTextColor(Color.parseColor("#9dc815"));
		} else if (lInfo.getStatus().equals(ClassTableInfo.ClassTableStatus.CANCELED)) {
			// 课程已取消
			listItemView.txtStatus.setVisibility(View.VISIBLE);
			listItemView.btnSubscribe.setVisibility(View.GONE);
			listItemView.txtStatus.setText("课程已取消");
			listItemView.txtStatus.setTextColor(ctx.getResources().getColor(R.color.textColor_general_assist));
		} else if (lInfo.getStatus().equals(ClassTableInfo.ClassTableStatus.ATTENDING)) {
			// 待下课
			listItemView.txtStatus.setVisibility(View.VISIBLE);
			listItemView.btnSubscribe.setVisibility(View.GONE);
			listItemView.txtStatus.setText("待下课");
			listItemView.txtStatus.setTextColor(Color.parseColor("#9dc815"));
		} else if (lInfo.getStatus().equals(ClassTableInfo.ClassTableStatus.ATTENDED) || lInfo.getStatus().equals(ClassTableInfo.ClassTableStatus.EVALUATED)) {
			// 待我评价
			listItemView.txtStatus.setVisibility(View.GONE);
			listItemView.btnSubscribe.setVisibility(View.VISIBLE);
		} else if (lInfo.getStatus().equals(ClassTableInfo.ClassTableStatus.REVIEWED)) {
			// 待老师评价
			listItemView.txtStatus.setText("等待老师评价");
			listItemView.txtStatus.setTextColor(ctx.getResources().getColor(R.color.btn_bg_general));
			listItemView.txtStatus.setVisibility(View.VISIBLE);
			listItemView.btnSubscribe.setVisibility(View.GONE);
		} else {
			listItemView.txtStatus.setVisibility(View.VISIBLE);
			listItemView.btnSubscribe.setVisibility(View.GONE);
			listItemView.txtStatus.setText("课程完成");
			listItemView.txtStatus.setTextColor(ctx.getResources().getColor(R.color.textColor_general_assist));
		}

		// The listener is replaced on every bind so that a recycled button always carries the
		// current row's record.
		listItemView.btnSubscribe.setOnClickListener(new MyOnClickLisener(lInfo));

		return convertView;
	}

	/**
	 * Holds the row's child views, looked up once when the row is inflated.
	 */
	class ViewHolder {
		TextView txtDay,txtMonth, txtTime, txtAddress, txtLessonName,
				txtTeacherName, txtLocationType,txtStatus;
		Button btnSubscribe;

		ImageView imgVideo, imgStar, imgTeacher,imgTryLesson;

		View lineView;
	}

	/**
	 * Carries the record of the row whose button was pressed into the comment screen.
	 */
	class MyOnClickLisener extends NoFastOnClickListener {
		private ClassTableInfo classTable;

		public MyOnClickLisener(ClassTableInfo classTable) {
			this.classTable = classTable;
		}

		@Override
		public void noFastOnClick(View v) {
			Intent intent = new Intent();
			intent.setClass(ctx,
					CommentClassTableActivity.class);
			// The whole record travels as the "classTable" extra. Because of the cast below, ctx
			// must be an Activity, so the comment screen's result returns to that Activity.
			intent.putExtra("classTable", classTable);
			((Activity) ctx).startActivityForResult(intent,
					ConstantUtils.Request_CommentClassTable);
		}
	}
}

/*
 * Binds a list of ClassTableInfo lesson entries to rows of listview_lesson for an Android list
 * view. The adapter keeps the list passed to its constructor, and refreshAdapter changes that same
 * list in place before it notifies the view. getView reuses rows through ViewHolder. For each row
 * it joins the entry's date and time slots into one timestamp, which feeds the day, month and time
 * labels. It then sets visibility and text from the trial flag, video flag, rank and status.
 */
package com.evneno.skwy.schedule;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evneno.skwy.R;
import com.evneno.skwy.basedate.ClassTableInfo;
import com.evneno.skwy.basedate.ImageModel;
import com.evneno.skwy.basedate.PageInfo;
import com.evneno.skwy.net.HttpUtil;
import com.evneno.skwy.utils.ViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class MyScheduleAdapter extends BaseAdapter {

	/**
	 * This is the caller's own list instance. refreshAdapter clears it and appends to it, so it
	 * must be mutable and non-null before refreshAdapter runs.
	 */
	private List<ClassTableInfo> classTableInfoList;
	private Context context;
	
	public MyScheduleAdapter(List<ClassTableInfo> classTableInfoList, Context context) {
		this.classTableInfoList = classTableInfoList;
		this.context = context;
	}
	
	/**
	 * A first page replaces all rows, and any other page is appended after the existing rows. For
	 * example, page 1 with 10 items and then page 2 with 10 items gives 20 rows.
	 */
	public void refreshAdapter(List<ClassTableInfo> classTableInfoList,PageInfo pageInfo){
		if(pageInfo.isFirstPage()){
			this.classTableInfoList.clear();
		}
		this.classTableInfoList.addAll(classTableInfoList);
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list reports zero rows instead of failing.
		return classTableInfoList == null ? 0 : classTableInfoList.size();
	}

	@Override
	public Object getItem(int position) {
		return classTableInfoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Rows have no stable ids; every row reports 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// ViewHolder may hand back a recycled convertView. Each widget below is therefore set in
		// both branches, so a reused row does not keep the previous entry's state.
		ViewHolder viewHolder = ViewHolder.getViewHolder(context, R.layout.listview_lesson, position, convertView, parent);
		SimpleDraweeView imgTeacher = (SimpleDraweeView) viewHolder.getView(R.id.imgTeacher);
		TextView txtAddress = (TextView) viewHolder.getView(R.id.txtAddress);
		TextView txtLocationType = (TextView) viewHolder.getView(R.id.txtLocationType);
		TextView txtStatus = (TextView) viewHolder.getView(R.id.txtStatus);
		ImageView imgTryLesson = (ImageView) viewHolder.getView(R.id.imgTryLesson);
		ImageView imgVideo = (ImageView) viewHolder.getView(R.id.imgVideo);
		ImageView imgStar = (ImageView) viewHolder.getView(R.id.imgStar);
		View lineView = viewHolder.getView(R.id.lineView);
		TextView btnSubscribe = (TextView) viewHolder.getView(R.id.btnSubscribe);
		
		ClassTableInfo lInfo = classTableInfoList.get(position);
		// The date slot must be in yyyy-MM-dd form and the time slot in HH:mm:ss form, joined by
		// one space, for the formatter below to parse them.
		String date = lInfo.getDateSlot() + " " + lInfo.getTimeSlot();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// If parsing fails, the stack trace is printed and timeLong stays 0, so the day, month and
		// time labels show the epoch instant in the device time zone.
		long timeLong = 0;
		try {
			timeLong = formatter.parse(date).getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		Calendar cal = Calendar.getInstance(Locale.CHINA);
		cal.setTimeInMillis(timeLong);
		imgTeacher.setImageURI(Uri.parse(HttpUtil.getImageUrl(lInfo.getTeacherImageUrl(), ImageModel.s_avatar_160)));
		if(lInfo.isTrial()){
			imgTryLesson.setVisibility(View.VISIBLE);
		}else{
			imgTryLesson.setVisibility(View.GONE);
		}
		// Video lessons show a fixed label in place of the address and hide the location type and
		// its divider line. Other lessons show the address and the location type's display name.
		if(lInfo.isVideo()){
			imgVideo.setVisibility(View.VISIBLE);
			txtAddress.setText("视频试课");
			lineView.setVisibility(View.GONE);
			txtLocationType.setVisibility(View.GONE);
		}else{
			imgVideo.setVisibility(View.GONE);
			lineView.setVisibility(View.VISIBLE);
			txtAddress.setText(lInfo.getAddress());
			txtLocationType.setVisibility(View.VISIBLE);
			txtLocationType.setText(lInfo.getLocationType().getDisplayName());
		}
		viewHolder.setText(R.id.txtLessonName, lInfo.getLessonName());
		viewHolder.setText(R.id.txtTeacherName, lInfo.getName());
		// Only ranks "3", "4" and "5" change the star image; any other rank leaves the image the
		// reused row already had.
		if (lInfo.getRank().equals("3")) {
			imgStar.setImageResource(R.drawable.icon_three_star);
		} else if (lInfo.getRank().equals("4")) {
			imgStar.setImageResource(R.drawable.icon_four_star);
		} else if (lInfo.getRank().equals("5")) {
			imgStar.setImageResource(R.drawable.icon_five_star);
		}
		// Days below 10 get a leading zero, e.g. day 7 becomes "07" while day 23 stays "23".
		viewHolder.setText(R.id.txtDay, cal.get(Calendar.DAY_OF_MONTH) > 9 ? cal.get(Calendar.DAY_OF_MONTH)+"" : "0" + cal.get(Calendar.DAY_OF_MONTH));
		// Calendar.MONTH counts from 0, so 1 is added: a March timestamp gives 2 + 1 = 3, followed
		// by the fixed suffix.
		viewHolder.setText(R.id.txtMonth, (cal.get(Calendar.MONTH)+1)+"月");
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
		viewHolder.setText(R.id.txtTime, sdf.format(timeLong));
		// Each branch sets the visibility of both txtStatus and btnSubscribe, so a recycled row
		// never keeps the other state. Attended and evaluated lessons show the button instead of
		// status text, and any status not listed falls into the last branch.
		if (lInfo.getStatus().equals(ClassTableInfo.ClassTableStatus.APPOINTED)) {
			txtStatus.setVisibility(View.VISIBLE);
			btnSubscribe.setVisibility(View.GONE);
			txtStatus.setText("待老师确认");
			txtStatus.setTextColor(context.getResources().getColor(R.color.btn_bg_general));
		} else if (lInfo.getStatus().equals(ClassTableInfo.ClassTableStatus.CONFIRMED)) {
			txtStatus.setVisibility(View.VISIBLE);
			btnSubscribe.setVisibility(View.GONE);
			txtStatus.setText("待上课");
			txtStatus.setTextColor(Color.parseColor("#9dc815"));
		} else if (lInfo.getStatus().equals(ClassTableInfo.ClassTableStatus.CANCELED)) {
			txtStatus.setVisibility(View.VISIBLE);
			btnSubscribe.setVisibility(View.GONE);
			txtStatus.setText("课程已取消");
			txtStatus.setTextColor(context.getResources().getColor(R.color.textColor_general_assist));
		} else if (lInfo.getStatus().equals(ClassTableInfo.ClassTableStatus.ATTENDING)) {
			txtStatus.setVisibility(View.VISIBLE);
			btnSubscribe.setVisibility(View.GONE);
			txtStatus.setText("待下课");
			txtStatus.setTextColor(Color.parseColor("#9dc815"));
		} else if (lInfo.getStatus().equals(ClassTableInfo.ClassTableStatus.ATTENDED) || lInfo.getStatus().equals(ClassTableInfo.ClassTableStatus.EVALUATED)) {
			txtStatus.setVisibility(View.GONE);
			btnSubscribe.setVisibility(View.VISIBLE);
		} else if (lInfo.getStatus().equals(ClassTableInfo.ClassTableStatus.REVIEWED)) {
			txtStatus.setText("等待老师评价");
			txtStatus.setTextColor(context.getResources().getColor(R.color.btn_bg_general));
			txtStatus.setVisibility(View.VISIBLE);
			btnSubscribe.setVisibility(View.GONE);
		} else {
			txtStatus.setVisibility(View.VISIBLE);
			btnSubscribe.setVisibility(View.GONE);
			txtStatus.setText("课程完成");
			txtStatus.setTextColor(context.getResources().getColor(R.color.textColor_general_assist));
		}
		
		return viewHolder.getConvertView();
	}
	
}

/*
 * Lists a teacher's courses. Each row shows the course name, description, price, rank stars and
 * four feature badges. The buy button opens BuyTeacherCourseActivity with a
 * ToBuyTeacherCourseFacade that carries the teacher and the row's course id. A click on the status
 * area is passed on to the registered OnCLickStatusListener. The fields index and visableStates
 * are shared by all rows: setDescriptionVisable stores them and redraws the list, so at most the
 * row at index shows its description.
 */
package com.evneno.skwy.homepage.teacher;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evneno.skwy.R;
import com.evneno.skwy.basedate.CourseFacade;
import com.evneno.skwy.basedate.Teacher;
import com.evneno.skwy.common.CountUtils;
import com.evneno.skwy.common.NoFastOnClickListener;
import com.evneno.skwy.homepage.bean.ToBuyTeacherCourseFacade;
import com.evneno.skwy.subscribe.BuyTeacherCourseActivity;
import com.evneno.skwy.utils.ToolUtils;
import com.evneno.skwy.utils.ViewHolder;

import java.util.ArrayList;

public class LessonAdapter extends BaseAdapter {
	private ArrayList<CourseFacade> courseFacades;
	private Context ctx;
	private Teacher teacher;

	/**
	 * -1 matches no position, so every description stays hidden until setDescriptionVisable is
	 * called.
	 */
	private int index = -1;
	/**
	 * Applies only to the row at index; GONE hides its description, and any other value shows it.
	 */
	private int visableStates = View.GONE;
	private OnCLickStatusListener onCLickStatusListener;

	public LessonAdapter(Context ctx, ArrayList<CourseFacade> courseFacades, Teacher teacher) {
		this.courseFacades = courseFacades;
		this.ctx = ctx;
		this.teacher = teacher;
	}

	@Override
	public int getCount() {
		return courseFacades == null ? 0 : courseFacades.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder = ViewHolder.getViewHolder(ctx,
				R.layout.view_lesson, position, convertView, parent);
		TextView btnBuy = viewHolder.getView(R.id.btnBuy);

		ImageView imgStar = viewHolder.getView(R.id.imgStar);
		ImageView imgTryLesson = viewHolder.getView(R.id.imgTryLesson);
		ImageView imgVideo = viewHolder.getView(R.id.imgVideo);
		ImageView imgPacket = viewHolder.getView(R.id.imgPacket);
		TextView txtDescription = viewHolder.getView(R.id.txtDescription);
		LinearLayout statusLayout=viewHolder.getView(R.id.statusLayout);
		ImageView imgRefund = viewHolder.getView(R.id.imgRefund);
		// getCount returns 0 for a null list, so getView is not reached in that case and
		// get(position) stays within the list's bounds.
		final CourseFacade courseFacade = courseFacades.get(position);

		// Listeners are set again on every getView because row views are recycled. The final
		// courseFacade capture makes the click use the course drawn in this row.
		btnBuy.setOnClickListener(new NoFastOnClickListener() {

			@Override
			public void noFastOnClick(View v) {
				CountUtils.onEvent(ctx, "click_buy_credit");
				Intent intent = new Intent(ctx, BuyTeacherCourseActivity.class);
				// Needs a non-null teacher with a non-null id when the button is clicked, because
				// getId().toString() is called directly.
				ToBuyTeacherCourseFacade  toBuyTeacherCourseFacade = new ToBuyTeacherCourseFacade(
						teacher.getId().toString());
				toBuyTeacherCourseFacade.setTeacher(teacher);
				toBuyTeacherCourseFacade.setCourseId(String.valueOf(courseFacade.getId()));
				intent.putExtra("facade", toBuyTeacherCourseFacade);
				ctx.startActivity(intent);
			}
		});
		
		statusLayout.setOnClickListener(new NoFastOnClickListener() {
			
			@Override
			public void noFastOnClick(View v) {
				if(onCLickStatusListener!=null){
					onCLickStatusListener.onCLickStatus();
				}
			}
		});

		viewHolder.setText(R.id.txtLessonName, courseFacade.getName());
		viewHolder.setText(R.id.txtDescription, courseFacade.getDescription());
		// Example: after setDescriptionVisable(2, View.VISIBLE), row 2 shows its description and
		// all other rows set it to GONE. View.INVISIBLE also counts as shown, because only GONE
		// hides it.
		if (index == position) {
			if (visableStates == View.GONE) {
				txtDescription.setVisibility(View.GONE);
			} else {
				txtDescription.setVisibility(View.VISIBLE);
			}
		} else {
			txtDescription.setVisibility(View.GONE);
		}
		viewHolder.setText(R.id.txtPrice, "¥" + ToolUtils.format(courseFacade.getMinPrice()));

		// Only ranks "3", "4" and "5" change the image. A null rank or any other value leaves
		// imgStar with whatever image it already had.
		if (courseFacade.getRank() != null) {
			if (courseFacade.getRank().equals("3")) {
				imgStar.setImageResource(R.drawable.icon_three_star);
			}
			if (courseFacade.getRank().equals("4")) {
				imgStar.setImageResource(R.drawable.icon_four_star);
			}
			if (courseFacade.getRank().equals("5")) {
				imgStar.setImageResource(R.drawable.icon_five_star);
			}
		}
		// Each badge is set in both branches, so a recycled row never keeps the visibility of the
		// course it showed before.
		if(courseFacade.isTrialable()){
			imgTryLesson.setVisibility(View.VISIBLE);
		}else{
			imgTryLesson.setVisibility(View.GONE);
		}
		if(courseFacade.isVideoable()){
			imgVideo.setVisibility(View.VISIBLE);
		}else{
			imgVideo.setVisibility(View.GONE);
		}
		if(courseFacade.isPacketable()){
			imgPacket.setVisibility(View.VISIBLE);
		}else{
			imgPacket.setVisibility(View.GONE);
		}
		if(courseFacade.isRefundable()){
			imgRefund.setVisibility(View.VISIBLE);
		}else{
			imgRefund.setVisibility(View.GONE);
		}
		return viewHolder.getConvertView();
	}

	/**
	 * Holds a single listener; a later call replaces the earlier one, and null turns status clicks
	 * into no-ops.
	 */
	public void setOnCLickStatusListener(
			OnCLickStatusListener onCLickStatusListener) {
		this.onCLickStatusListener = onCLickStatusListener;
	}

	interface OnCLickStatusListener{
		void onCLickStatus();
	}

	/**
	 * Stores the row and state, then notifyDataSetChanged redraws every row so the rule in getView
	 * hides the previous row's description.
	 */
	public void setDescriptionVisable(int index, int visable) {
		this.index = index;
		this.visableStates = visable;
		notifyDataSetChanged();
	}

}

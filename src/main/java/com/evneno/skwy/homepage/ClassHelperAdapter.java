/*
 * Binds each ForwardInfo in a list to a row of listview_forward. Each row shows the lesson, time
 * and address, the optional fields, and either a strip of teacher avatars or a plain status line.
 * Rows are fetched or reused through ViewHolder.getViewHolder. For that reason every bind sets
 * each optional view both ways, shown with content or hidden. A tap on the teacher strip passes
 * that row's ForwardInfo to the CallBack supplied by the owner.
 */
package com.evneno.skwy.homepage;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evneno.skwy.R;
import com.evneno.skwy.basedate.ForwardInfo;
import com.evneno.skwy.basedate.TeacherInfo;
import com.evneno.skwy.common.CircleImageView;
import com.evneno.skwy.common.NoFastOnClickListener;
import com.evneno.skwy.utils.DimenUtils;
import com.evneno.skwy.utils.ViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * The list is held by reference, so the owner's changes to it appear after notifyDataSetChanged. A
 * null list yields zero rows.
 */
public class ClassHelperAdapter extends BaseAdapter {

	private ArrayList<ForwardInfo> list;
	private Context context;
	private CallBack callBack;

	public ClassHelperAdapter(Context context, ArrayList<ForwardInfo> list, CallBack callBack) {
		this.context = context;
		this.list = list;
		this.callBack=callBack;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();

	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row still holds the previous item's visibility and text, so each optional
		// view below is set on both branches.
		ForwardInfo forwardInfo = list.get(position);
		ViewHolder viewHolder = ViewHolder.getViewHolder(this.context, R.layout.listview_forward, position, convertView, parent);
		TextView txtTime = (TextView) viewHolder.getView(R.id.txtTime);
		TextView txtClassName = (TextView) viewHolder.getView(R.id.txtClassName);
		TextView txtLocationType = (TextView) viewHolder.getView(R.id.txtLocationType);
		TextView txtPrice = (TextView) viewHolder.getView(R.id.txtPrice);
		TextView txtGender = (TextView) viewHolder.getView(R.id.txtGender);
		TextView txtTest = (TextView) viewHolder.getView(R.id.txtTest);
		TextView txtMsgContent = (TextView) viewHolder.getView(R.id.txtMsgContent);
		LinearLayout layoutTeacherImg = (LinearLayout) viewHolder.getView(R.id.layoutTeacherImg);
		LinearLayout layoutTeacher = (LinearLayout) viewHolder.getView(R.id.layoutTeacher);
		TextView txtStatus = (TextView) viewHolder.getView(R.id.txtStatus);
		TextView txtStatusNum = (TextView) viewHolder.getView(R.id.txtStatusNum);
		TextView txtAddress = (TextView) viewHolder.getView(R.id.txtAddress);
		LinearLayout layoutAddress = (LinearLayout) viewHolder.getView(R.id.layoutAddress);
		LinearLayout layoutNote = (LinearLayout) viewHolder.getView(R.id.layoutNote);

		txtAddress.setText(forwardInfo.getAddress());
		txtTime.setText(forwardInfo.getCreatedDate());	
		txtClassName.setText(forwardInfo.getLessonName());


		if(forwardInfo.getLocationType()!=null){
			txtLocationType.setVisibility(View.VISIBLE);	
			txtLocationType.setText(forwardInfo.getLocationType().getDisplayName());
		}else{
			txtLocationType.setVisibility(View.GONE);
		}
		if(!TextUtils.isEmpty(forwardInfo.getRankPrice())){
			txtPrice.setVisibility(View.VISIBLE);	
			txtPrice.setText(forwardInfo.getRankPrice());
		}else{
			txtPrice.setVisibility(View.GONE);
		}
		if(!TextUtils.isEmpty(forwardInfo.getGender())){
			txtGender.setVisibility(View.VISIBLE);
			// Any non-empty gender other than 男 is labelled as a female teacher.
			if(forwardInfo.getGender().equals("男")){
				txtGender.setText("男老师");
			}else{
				txtGender.setText("女老师");
			}
		}else{
			txtGender.setVisibility(View.GONE);
			
		}
		// The trial label is shown in both branches; only its text depends on isTrialable.
		if(forwardInfo.isTrialable()){

			txtTest.setVisibility(View.VISIBLE);
			txtTest.setText("希望试课");
		}else{
			txtTest.setVisibility(View.VISIBLE);
			txtTest.setText("不希望试课");
		}
		
		if(!TextUtils.isEmpty(forwardInfo.getNote())){
			layoutNote.setVisibility(View.VISIBLE);
			txtMsgContent.setText(forwardInfo.getNote());
		}else{
			layoutNote.setVisibility(View.GONE);		
		}
		
		// A new listener is made on every bind, so a tap reports the item now in this row, not the
		// item the recycled view first showed.
		MyOnclickListener myOnclickListener = new MyOnclickListener(forwardInfo);
		layoutTeacher.setOnClickListener(myOnclickListener);
		
		// When teachers are present, the status text goes into txtStatusNum inside the teacher
		// strip and the standalone txtStatus is hidden. Without teachers, the reverse holds.
		if(forwardInfo.getTeachers()!=null&&forwardInfo.getTeachers().size()>0){
			
			layoutTeacher.setVisibility(View.VISIBLE);
			txtStatus.setVisibility(View.GONE);
			txtStatusNum.setText(forwardInfo.getStatusText());
			
			// A recycled row keeps the avatars added for an earlier item, so they are cleared
			// before one avatar is added per teacher.
			if(layoutTeacherImg.getChildCount()>0){
				layoutTeacherImg.removeAllViews();
			}
			for (TeacherInfo t : forwardInfo.getTeachers()) {
				CircleImageView circleImageView = new CircleImageView(this.context);
				// Each avatar is 36 dp square with a 5 dp left margin, converted to pixels by
				// DimenUtils.
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DimenUtils.dip2px(this.context, 36),
						DimenUtils.dip2px(context, 36));
				layoutParams.leftMargin = DimenUtils.dip2px(context, 5);
				circleImageView.setLayoutParams(layoutParams);
				ImageLoader.getInstance().displayImage(t.getImageUrl(),circleImageView);
				layoutTeacherImg.addView(circleImageView);
			}

		}else{
			
			layoutTeacher.setVisibility(View.GONE);
			txtStatus.setVisibility(View.VISIBLE);
			txtStatus.setText(forwardInfo.getStatusText());

		}

		return viewHolder.getConvertView();
	}

	/**
	 * Holds the ForwardInfo captured at bind time. callBack comes from the enclosing adapter, so
	 * it must be non-null by the time the strip is tapped.
	 */
	class MyOnclickListener extends NoFastOnClickListener {
		private ForwardInfo fi;
		public MyOnclickListener(ForwardInfo fi){
			this.fi = fi;
		}

		@Override
		public void noFastOnClick(View v) {
			callBack.buttonOnClick(fi);
		}
	}
	
	/**
	 * Implemented by the screen that owns the list, to act on a tapped row.
	 */
	public interface CallBack{
		public void buttonOnClick(ForwardInfo forwardInfo);
	}
}

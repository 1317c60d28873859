/*
 * Binds the matched teachers of GetTeacherActivity into list rows, one card per teacher. Each row
 * is inflated once and its view lookups are cached in a ViewHolder on the tag. Each bind fills
 * text, images and video visibility from the NewTeacher at that position. The photo height follows
 * the screen width, and the video area starts a player activity with the teacher's cover video
 * URL.
 */
package com.evneno.skwy.subscribe;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evneno.skwy.R;
import com.evneno.skwy.basedate.ImageModel;
import com.evneno.skwy.basedate.NewTeacher;
import com.evneno.skwy.common.NoFastOnClickListener;
import com.evneno.skwy.media.VideoViewPlayingActivity;
import com.evneno.skwy.net.HttpUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class GetTeacherAdapter extends BaseAdapter {

	private ArrayList<NewTeacher> teacherList;
	private LayoutInflater listContainer;
	private Context ctx;
	/**
	 * Stored at construction, but getView reads the display width again when it creates a row.
	 */
	private int width;
	public GetTeacherAdapter(Context ctx, ArrayList<NewTeacher> teacherList) {
		this.ctx = ctx;
		this.teacherList = teacherList;
		this.listContainer = LayoutInflater.from(ctx);
		WindowManager wm = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
		width = wm.getDefaultDisplay().getWidth();
	}
	public int getCount() {
		// A null list shows as an empty list rather than failing.
		return teacherList == null ? 0 : teacherList.size();
	}

	/**
	 * Always null, so callers must read teachers from their own list by position.
	 */
	public Object getItem(int arg0) {
		return null;
	}

	public long getItemId(int arg0) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup viewGroup) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(ctx).inflate(R.layout.listview_newteacher, null);
			holder = new ViewHolder();
			holder.imgPhoto = (ImageView) convertView.findViewById(R.id.imgPhoto);
			holder.imgHead = (ImageView) convertView.findViewById(R.id.imgHead);
			holder.txtName = (TextView) convertView.findViewById(R.id.txtName);
			holder.txtDescription = (TextView) convertView.findViewById(R.id.txtDescription);
			holder.txtDistance = (TextView) convertView.findViewById(R.id.txtDistance);
			holder.txtTeacherAge = (TextView) convertView.findViewById(R.id.txtTeacherAge);
			holder.txtComment = (TextView) convertView.findViewById(R.id.txtComment);
			holder.txtPrice = (TextView) convertView.findViewById(R.id.txtPrice);
			holder.videoLayout = (LinearLayout)convertView.findViewById(R.id.videoLayout);
			WindowManager wm = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
			int width = wm.getDefaultDisplay().getWidth();
			// Keeps a 750:380 ratio. A 1080 px wide screen gives 1080 / 750 * 380 = 547.2, so the
			// photo is 547 px tall.
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, (int)((double)width / 750 * 380));
			holder.imgPhoto.setLayoutParams(lp);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Formats to one decimal, so a distance of 3 shows as "3.0km".
		DecimalFormat df = new DecimalFormat("######0.0");
		final NewTeacher mInfo = teacherList.get(position);
		// Without a large cover, the blurred avatar fills the photo area and the plain avatar
		// shows in the head view. With a cover, the cover fills the area and the head view is
		// hidden.
		if(TextUtils.isEmpty(mInfo.getBigImageUrl())){
			holder.imgHead.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(
					HttpUtil.getImageUrl(mInfo.getImageUrl(),ImageModel.s_avatar_240_gauss), holder.imgPhoto);
			ImageLoader.getInstance().displayImage(
					HttpUtil.getImageUrl(mInfo.getImageUrl(),ImageModel.s_album_240), holder.imgHead);
		}else{
			holder.imgHead.setVisibility(View.GONE);
			ImageLoader.getInstance().displayImage(HttpUtil.getImageUrl(mInfo.getBigImageUrl(),ImageModel.s_cover_750), holder.imgPhoto);
		}
		
		// The empty-string concatenation turns a null name or introduction into the text "null"
		// instead of throwing.
		holder.txtName.setText(""+mInfo.getName());
		holder.txtDescription.setText(""+mInfo.getIntroduction());
		holder.txtDistance.setText(df.format(mInfo.getDistance()) + "km");
		
		holder.txtTeacherAge.setText(mInfo.getTeachAge() + "年");
		holder.txtComment.setText(mInfo.getTotalReview() + "条");
		holder.txtPrice.setText(mInfo.getMinPrice());
		if(TextUtils.isEmpty(mInfo.getCoverVideoUrl())){
			holder.videoLayout.setVisibility(View.GONE);
		}else{
			holder.videoLayout.setVisibility(View.VISIBLE);
		}
		// The listener is set again on each bind, so a recycled row always plays the video of the
		// teacher now bound to it.
		holder.videoLayout.setOnClickListener(new NoFastOnClickListener(){

			@Override
			public void noFastOnClick(View v) {
				Intent intent = new Intent(ctx, VideoViewPlayingActivity.class);
				intent.putExtra(
						"userMedia",
						mInfo.getCoverVideoUrl());
				ctx.startActivity(intent);
			}});
		return convertView;
	}

	/**
	 * Created once per inflated row, so findViewById is not repeated when a row is reused.
	 */
	class ViewHolder {
		ImageView imgPhoto,imgHead;// 头像
		TextView txtName;// 老师名称
		TextView txtDescription; //老师描述
		TextView txtDistance;// 距离
		TextView txtTeacherAge; //老师教课年数
		TextView txtComment; //老师获得的评论数量
		TextView txtPrice; //老师最低价格
		LinearLayout videoLayout;
	}

}

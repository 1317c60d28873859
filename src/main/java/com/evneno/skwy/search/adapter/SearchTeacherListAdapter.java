/*
 * Adapts a pageable list of teachers to rows. Each row shows a photo, name, introduction,
 * distance, teaching age, review count, minimum price and four feature badges. Tapping a row's
 * cover-video area starts video playback. refreshAdapter is the paging entry point: a first page
 * replaces the rows and later pages append to them. In both cases it edits the same list object
 * the constructor received.
 */
package com.evneno.skwy.search.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evneno.skwy.R;
import com.evneno.skwy.basedate.ImageModel;
import com.evneno.skwy.basedate.NewTeacher;
import com.evneno.skwy.basedate.PageInfo;
import com.evneno.skwy.common.NoFastOnClickListener;
import com.evneno.skwy.media.VideoViewPlayingActivity;
import com.evneno.skwy.net.HttpUtil;
import com.evneno.skwy.utils.ViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 搜索老师列表适配器
 * 
 */
public class SearchTeacherListAdapter extends BaseAdapter {
	private List<NewTeacher> teacherList = new ArrayList<NewTeacher>();
	private Context ctx;

	/**
	 * 构造方法
	 * 
	 * @param teacherList
	 * @param ctx
	 */
	public SearchTeacherListAdapter(List<NewTeacher> teacherList, Context ctx) {
		this.ctx = ctx;
		this.teacherList = teacherList;
	}

	/**
	 * The constructor's list must be non-null and modifiable, because it is cleared and appended
	 * to in place. For example, with 20 rows shown, a first page of 10 leaves 10 rows, while a
	 * later page of 10 makes 30.
	 */
	public void refreshAdapter(List<NewTeacher> teacherList, PageInfo pageInfo) {
		if (pageInfo.isFirstPage()) {
			this.teacherList.clear();
		}
		this.teacherList.addAll(teacherList);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return teacherList == null ? 0 : teacherList.size();
	}

	@Override
	public Object getItem(int position) {
		return teacherList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = ViewHolder.getViewHolder(ctx,
				R.layout.listview_searchteacher, position, convertView, parent);
		SimpleDraweeView imgPhoto = viewHolder.getView(R.id.imgPhoto);
		SimpleDraweeView imgHead = viewHolder.getView(R.id.imgHead);
		ImageView imgTryLesson=viewHolder.getView(R.id.imgTryLesson);
		ImageView imgVideo=viewHolder.getView(R.id.imgVideo);
		ImageView imgRefund=viewHolder.getView(R.id.imgRefund);
		ImageView imgPacket=viewHolder.getView(R.id.imgPacket);
		LinearLayout videoLayout=viewHolder.getView(R.id.videoLayout);
		final NewTeacher mInfo = teacherList.get(position);
		// Without a large image, the head view shows the s_album_240 model of the small image and
		// the background photo loads the s_avatar_240_gauss model of the same URL. With a large
		// image, the head is hidden and the photo loads its s_album_750 model.
		if (TextUtils.isEmpty(mInfo.getBigImageUrl())) {
			imgHead.setVisibility(View.VISIBLE);
			imgPhoto.setImageURI(Uri.parse(HttpUtil.getImageUrl(
					mInfo.getImageUrl(), ImageModel.s_avatar_240_gauss)));
			imgHead.setImageURI(Uri.parse(HttpUtil.getImageUrl(
					mInfo.getImageUrl(), ImageModel.s_album_240)));
		} else {
			imgHead.setVisibility(View.GONE);
			imgPhoto.setImageURI(Uri.parse(HttpUtil.getImageUrl(
					mInfo.getBigImageUrl(), ImageModel.s_album_750)));
		}
		// Each badge is set both ways because rows are reused, so a badge left visible by an
		// earlier teacher would otherwise stay on.
		if(mInfo.isTrialable()){
			imgTryLesson.setVisibility(View.VISIBLE);
		}else{
			imgTryLesson.setVisibility(View.GONE);
		}
		
		if(mInfo.isVideoable()){
			imgVideo.setVisibility(View.VISIBLE);
		}else{
			imgVideo.setVisibility(View.GONE);
		}
		
		if(mInfo.isPacketable()){
			imgPacket.setVisibility(View.VISIBLE);
		}else{
			imgPacket.setVisibility(View.GONE);
		}
		
		if(mInfo.isRefundable()){
			imgRefund.setVisibility(View.VISIBLE);
		}else{
			imgRefund.setVisibility(View.GONE);
		}

		// Prefixing with an empty string turns the value into text, so a null name or introduction
		// appears as the word null.
		viewHolder.setText(R.id.txtName, ""+mInfo.getName());
		viewHolder.setText(R.id.txtDescription, ""+mInfo.getIntroduction());
		// The pattern keeps one decimal digit and at least one integer digit, so 3.46 shows as
		// 3.5km and 0.04 as 0.0km.
		DecimalFormat df=new DecimalFormat("######0.0");
		// A distance of -1 means unknown, and the distance text is cleared for it.
		if(mInfo.getDistance()!=-1){
			viewHolder.setText(R.id.txtDistance,df.format(mInfo.getDistance())+"km");
		}else{
			viewHolder.setText(R.id.txtDistance,"");
		}
		viewHolder.setText(R.id.txtTeacherAge, mInfo.getTeachAge() + "年");
		viewHolder.setText(R.id.txtComment, mInfo.getTotalReview() + "条");
		viewHolder.setText(R.id.txtPrice, mInfo.getMinPrice());
		if(TextUtils.isEmpty(mInfo.getCoverVideoUrl())){
			videoLayout.setVisibility(View.GONE);
		}else{
			videoLayout.setVisibility(View.VISIBLE);
		}
		// The listener is set on every bind, even when the layout is hidden; a hidden view takes
		// no taps. The captured teacher makes a reused row open its current teacher's video,
		// passed under the userMedia extra.
		videoLayout.setOnClickListener(new NoFastOnClickListener(){
			@Override
			public void noFastOnClick(View v) {
				Intent intent=new Intent(ctx,VideoViewPlayingActivity.class);
				intent.putExtra("userMedia", mInfo.getCoverVideoUrl());
				ctx.startActivity(intent);
			}
			
		});
		return viewHolder.getConvertView();
	}

}

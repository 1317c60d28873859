/*
 * Shows a user's media as a grid of square thumbnails, each a third of the screen width wide.
 * Photos load their media URL. Videos load their screenshot URL and show the imgVideo overlay. The
 * screen width is read once, in the constructor.
 */
package com.evneno.skwy.homepage.teacher;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evneno.skwy.R;
import com.evneno.skwy.basedate.ImageModel;
import com.evneno.skwy.basedate.UserInfo;
import com.evneno.skwy.basedate.UserMedia;
import com.evneno.skwy.net.HttpUtil;
import com.evneno.skwy.utils.ViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

public class PhotoGridViewAdapter extends BaseAdapter{
	private Context ctx;
	private ArrayList<UserMedia> userMedias;
	private int width;

	public PhotoGridViewAdapter(Context ctx, ArrayList<UserMedia> userMedias) {
		this.ctx = ctx;
		this.userMedias = userMedias;
		// Cached here, so cell sizes do not follow later changes to the screen width.
		this.width=UserInfo.getInstance().getScreenWidth();
	}

	@Override
	public int getCount() {
		return userMedias == null ? 0 : userMedias.size();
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
		ViewHolder viewHolder = ViewHolder.getViewHolder(ctx,
				R.layout.gridview_photo, position, convertView, parent);
		SimpleDraweeView imgPhoto = viewHolder.getView(R.id.imgPhoto);
		ImageView imgVideo = viewHolder.getView(R.id.imgVideo);
		// Integer division, so a 1080 width gives 360x360 cells and 1000 gives 333x333.
		RelativeLayout.LayoutParams lp=new RelativeLayout.LayoutParams(width/3,  width/3);
		imgPhoto.setLayoutParams(lp);
		UserMedia userMedia=userMedias.get(position);
		// getFileType() must be non-null because equals is called on it. A type that is neither
		// PHOTO nor VIDEO leaves the image and the overlay as the recycled cell had them.
		if(userMedia.getFileType().equals(UserMedia.FileType.PHOTO)){
			imgPhoto.setImageURI(Uri.parse(HttpUtil.getImageUrl(userMedia.getMediaUrl(),ImageModel.s_album_240))); 
			imgVideo.setVisibility(View.GONE);
		}else if(userMedia.getFileType().equals(UserMedia.FileType.VIDEO)){
			imgPhoto.setImageURI(Uri.parse(HttpUtil.getImageUrl(userMedia.getScreenshotUrl(),ImageModel.s_album_240))); 
			imgVideo.setVisibility(View.VISIBLE);
		}
		return viewHolder.getConvertView();
	}

}

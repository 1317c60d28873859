/*
 * Fills a grid with one photo cell per URL, loading each through HttpUtil.getImageUrl at the
 * s_album_240 size into the cell's SimpleDraweeView. Rows are reused through ViewHolder. The list
 * is held by reference, so a caller that changes it needs notifyDataSetChanged for the grid to
 * follow.
 */
package com.evneno.skwy.homepage.teacher.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.evneno.skwy.R;
import com.evneno.skwy.basedate.ImageModel;
import com.evneno.skwy.net.HttpUtil;
import com.evneno.skwy.utils.ViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * Grid of review or evaluation photos, one cell per image URL. Positions index the URL list, so
 * callers open GalleryActivity at the tapped position.
 */
public class ImageGridViewAdapter extends BaseAdapter {
	private List<String> imageUrls;
	private Context ctx;

	public ImageGridViewAdapter(List<String> imageUrls, Context ctx) {
		this.imageUrls = imageUrls;
		this.ctx = ctx;
	}

	@Override
	public int getCount() {
		// A null list gives an empty grid, so getItem and getView, which index the list directly,
		// are not reached with it.
		return imageUrls == null ? 0 : imageUrls.size();
	}

	@Override
	public Object getItem(int position) {
		return imageUrls.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, matching the index into imageUrls.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = ViewHolder.getViewHolder(ctx, R.layout.gridview_viewphoto, position, convertView, parent);
		SimpleDraweeView imgPhoto = viewHolder.getView(R.id.imgPhoto);
		imgPhoto.setImageURI(Uri.parse(HttpUtil.getImageUrl(imageUrls.get(position), ImageModel.s_album_240)));
		return viewHolder.getConvertView();
	}
}

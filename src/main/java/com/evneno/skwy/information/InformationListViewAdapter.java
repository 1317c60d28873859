/*
 * Renders each NewsFeed from the caller's list by position. It loads the image URL through
 * HttpUtil.getImageUrl with a null size argument and sets the title and short description on a row
 * reused through ViewHolder.
 */
package com.evneno.skwy.information;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.evneno.skwy.R;
import com.evneno.skwy.basedate.NewsFeed;
import com.evneno.skwy.net.HttpUtil;
import com.evneno.skwy.utils.ViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

/**
 * 资讯列表: image, title and short description per news item. It keeps the caller's list, which
 * the caller pages into before notifyDataSetChanged.
 */
public class InformationListViewAdapter extends BaseAdapter {
	private Context ctx;
	private ArrayList<NewsFeed> newsFeedList;

	public InformationListViewAdapter(Context ctx, ArrayList<NewsFeed> newsFeedList) {
		this.ctx = ctx;
		this.newsFeedList = newsFeedList;
	}

	@Override
	public int getCount() {
		// A null list gives zero rows, so getView's direct list access is not reached in that
		// case.
		return newsFeedList == null ? 0 : newsFeedList.size();
	}

	@Override
	public Object getItem(int position) {
		return newsFeedList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are just positions, so a row's id shifts when items are inserted ahead of it.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = ViewHolder.getViewHolder(ctx, R.layout.listview_information, position, convertView, parent);
		NewsFeed newsFeed = newsFeedList.get(position);
		SimpleDraweeView imgView = viewHolder.getView(R.id.imgView);
		imgView.setImageURI(Uri.parse(HttpUtil.getImageUrl(newsFeed.getImageUrl(), null)));
		viewHolder.setText(R.id.txtTitle, newsFeed.getTitle());
		viewHolder.setText(R.id.txtShortDescription, newsFeed.getShortDesc());
		return viewHolder.getConvertView();
	}
}

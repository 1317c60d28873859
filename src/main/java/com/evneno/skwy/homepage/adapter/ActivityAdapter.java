/*
 * Adapts a paged list of activities to rows that show a cover image through Fresco's
 * SimpleDraweeView, the name, the status text and either the price or a free label. refreshAdapter
 * merges each loaded page into the list given at construction and redraws the list.
 */
package com.evneno.skwy.homepage.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evneno.skwy.R;
import com.evneno.skwy.basedate.Activity;
import com.evneno.skwy.basedate.ImageModel;
import com.evneno.skwy.basedate.PageInfo;
import com.evneno.skwy.net.HttpUtil;
import com.evneno.skwy.utils.ToolUtils;
import com.evneno.skwy.utils.ViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class ActivityAdapter extends BaseAdapter {
	private List<Activity> activityList;
	private Context ctx;

	public ActivityAdapter(List<Activity> activityList, Context ctx) {
		this.activityList=activityList;
		this.ctx = ctx;
	}
	
	/**
	 * The first page replaces the contents; each later page is appended after what is already
	 * there. It works on the constructor's list, which must be non-null and modifiable.
	 */
	public void refreshAdapter(List<Activity> activityList, PageInfo pageInfo) {
		if(pageInfo.isFirstPage()){
			this.activityList.clear();
		}
		this.activityList.addAll(activityList);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return activityList==null?0:activityList.size();
	}

	@Override
	public Object getItem(int position) {
		return activityList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every item id is 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = ViewHolder.getViewHolder(ctx, R.layout.listview_hotactivity, position, convertView, parent);
		SimpleDraweeView imgActivity = (SimpleDraweeView) viewHolder.getView(R.id.imgActivity);
		TextView txtPrice = (TextView) viewHolder.getView(R.id.txtPrice);
		Activity activity = activityList.get(position);
		imgActivity.setImageURI(Uri.parse(HttpUtil.getImageUrl(activity.getBigImageUrl(),ImageModel.s_cover_750)));
		// Appending "" turns a null name or status into the text "null" instead of passing null to
		// setText.
		viewHolder.setText(R.id.txtName, activity.getName()+"");
		viewHolder.setText(R.id.txtActivityTime, activity.getStatusText()+"");
		// Only a price of exactly 0 shows the free label. Both branches set the same 12 sp text
		// size, so a reused row never keeps another size.
		if(activity.getPrice()==0){
			txtPrice.setTextSize(12);
			txtPrice.setText("免费");
		}else{
			txtPrice.setTextSize(12);
			txtPrice.setText( "¥" + ToolUtils.format(activity.getPrice()));
		}
		return viewHolder.getConvertView();
	}
}

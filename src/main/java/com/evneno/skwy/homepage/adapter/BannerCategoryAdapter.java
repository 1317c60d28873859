/*
 * Adapts a list of banners to tiles that show each banner's image through Fresco and its title.
 * Rows are reused through the shared ViewHolder helper, and a null list counts as empty.
 */
package com.evneno.skwy.homepage.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.evneno.skwy.R;
import com.evneno.skwy.basedate.Banner;
import com.evneno.skwy.net.HttpUtil;
import com.evneno.skwy.utils.ViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class BannerCategoryAdapter extends BaseAdapter {
	private List<Banner> bannerList;
	private Context ctx;

	public BannerCategoryAdapter(Context ctx,List<Banner> bannerList) {
		this.bannerList = bannerList;
		this.ctx = ctx;
	}
	@Override
	public int getCount() {
		return bannerList==null?0:bannerList.size();
	}

	@Override
	public Object getItem(int position) {
		return bannerList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every item id is 0, so ids cannot tell tiles apart.
		return 0;
	}

	@Override
	public View getView(int index, View convertView, ViewGroup parent) {
		ViewHolder holder = ViewHolder.getViewHolder(ctx, R.layout.view_course, index, convertView, parent);
		Banner banner = bannerList.get(index);
		SimpleDraweeView simpleDraweeView = (SimpleDraweeView) holder.getView(R.id.imgView);
		// HttpUtil.getImageUrl gets no size model here, unlike the cover images in the other
		// adapters.
		simpleDraweeView.setImageURI(Uri.parse(HttpUtil.getImageUrl(banner.getImageUrl(),null)));
		holder.setText(R.id.txtName, banner.getTitle());
		return holder.getConvertView();
	}
}

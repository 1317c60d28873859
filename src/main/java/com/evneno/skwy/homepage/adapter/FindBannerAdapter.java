/*
 * Shows banner tiles from a list this adapter owns after construction. A null list becomes an
 * empty one, and refreshAdapter copies new contents into that same list rather than swapping the
 * reference. Each tile loads the banner image through HttpUtil.getImageUrl with a null size
 * argument, then fills the title and short description on a row reused through ViewHolder.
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

import java.util.ArrayList;
import java.util.List;

/**
 * 发现页运营位: one tile (title, short description, image) per operation banner. The tile click
 * is handled by FindFragment.
 */
public class FindBannerAdapter extends BaseAdapter {

    private Context ctx;
    private List<Banner> bannerList;

    public FindBannerAdapter(List<Banner> bannerList, Context ctx) {
        this.bannerList = bannerList == null ? new ArrayList<Banner>() : bannerList;
        this.ctx = ctx;
    }

    /**
     * Replaces the contents of the list held since construction, in place, then redraws.
     */
    public void refreshAdapter(List<Banner> bannerList) {
        // When the caller passes back the very list held here, clearing it would empty both, so
        // the copy is skipped and only a redraw happens. A null argument just clears the tiles.
        if (this.bannerList != bannerList) {
            this.bannerList.clear();
            if (bannerList != null) {
                this.bannerList.addAll(bannerList);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return bannerList.size();
    }

    @Override
    public Object getItem(int position) {
        return bannerList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every item reports id 0, so ids do not tell tiles apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = ViewHolder.getViewHolder(ctx, R.layout.gridview_findbanner, position, convertView, parent);
        Banner banner = bannerList.get(position);
        SimpleDraweeView imgView = (SimpleDraweeView) viewHolder.getView(R.id.imgView);
        imgView.setImageURI(Uri.parse(HttpUtil.getImageUrl(banner.getImageUrl(), null)));
        viewHolder.setText(R.id.txtTitle, banner.getTitle());
        viewHolder.setText(R.id.txtDescription, banner.getShortDesc());
        return viewHolder.getConvertView();
    }
}

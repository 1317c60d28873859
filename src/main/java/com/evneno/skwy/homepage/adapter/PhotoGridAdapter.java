package com.evneno.skwy.homepage.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.evneno.skwy.R;
import com.evneno.skwy.utils.ViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * 拍的照片adapter
 */
public class PhotoGridAdapter extends BaseAdapter {
    /**
     * Owned list, created here so that the constructor can copy into it.
     */
    private List<Uri> photoList = new ArrayList<>();
    private Context context;

    public PhotoGridAdapter(List<Uri> photoList, Context context) {
        this.context = context;
        // The caller's Uris are copied, so later changes to that list show only after
        // refreshAdapter.
        this.photoList.addAll(photoList);
        // trailing resource image appended after the photos
        this.photoList.add(Uri.parse("res:///2130837505"));
    }

    /**
     * Rebuilds from scratch and adds the fixed image again so it stays last. Example: 3 photos
     * give 4 cells, and index 3 holds the fixed image.
     */
    public void refreshAdapter(List<Uri> photoList) {
        this.photoList.clear();
        this.photoList.addAll(photoList);
        this.photoList.add(Uri.parse("res:///2130837505"));
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return photoList == null ? 0 : photoList.size();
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
        ViewHolder viewHolder = ViewHolder.getViewHolder(context, R.layout.gridview_photo, position, convertView, parent);
        SimpleDraweeView imgPhoto = (SimpleDraweeView) viewHolder.getView(R.id.imgPhoto);
        ImageView imgVideo = (ImageView) viewHolder.getView(R.id.imgVideo);

        // The video marker is hidden for every cell, including the fixed image.
        imgVideo.setVisibility(View.GONE);
        Uri uri = photoList.get(position);
        // The Uri goes to the drawee view as it is, without the HttpUtil URL step the other
        // adapters use.
        imgPhoto.setImageURI(uri);
        return viewHolder.getConvertView();
    }
}

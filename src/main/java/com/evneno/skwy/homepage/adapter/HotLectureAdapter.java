/*
 * Shows a grid of Lecture items, each with its big image and name. refreshAdapter swaps the
 * contents by clearing and refilling the list given to the constructor, then redraws. That list
 * must be mutable, and the caller's list changes along with it.
 */
package com.evneno.skwy.homepage.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.evneno.skwy.R;
import com.evneno.skwy.basedate.Lecture;
import com.evneno.skwy.net.HttpUtil;
import com.evneno.skwy.utils.ViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class HotLectureAdapter extends BaseAdapter {

    private Context ctx;
    private List<Lecture> lectureList;

    public HotLectureAdapter(List<Lecture> lectureList, Context ctx) {
        this.lectureList = lectureList;
        this.ctx = ctx;
    }

    /**
     * If the argument is the same list instance the adapter holds, clear empties it before addAll,
     * and the grid ends up empty.
     */
    public void refreshAdapter(List<Lecture> lectureList) {
        this.lectureList.clear();
        this.lectureList.addAll(lectureList);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, though refreshAdapter on a null list would fail.
        return lectureList == null ? 0 : lectureList.size();
    }

    @Override
    public Object getItem(int position) {
        return lectureList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = ViewHolder.getViewHolder(ctx, R.layout.gridview_hotlecture, position, convertView, parent);
        SimpleDraweeView simpleDraweeView = (SimpleDraweeView) viewHolder.getView(R.id.imgIcon);
        Lecture lecture = lectureList.get(position);
        // Passing null as the second argument asks HttpUtil for the image URL without the extra
        // value that LectureAdapter passes.
        simpleDraweeView.setImageURI(Uri.parse(HttpUtil.getImageUrl(lecture.getBigImageUrl(), null)));
        viewHolder.setText(R.id.txtTitle, lecture.getName());
        return viewHolder.getConvertView();
    }
}

/*
 * Shows a paged list of lectures, each with a cover image, name, status text, unit, price and an
 * optional course-type tag. refreshAdapter adds each new page to the held list, clearing it first
 * only when the page info marks the first page. Pages must therefore arrive in order, and a
 * repeated later page adds its items twice.
 */
package com.evneno.skwy.homepage.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evneno.skwy.R;
import com.evneno.skwy.basedate.ImageModel;
import com.evneno.skwy.basedate.Item;
import com.evneno.skwy.basedate.Lecture;
import com.evneno.skwy.basedate.PageInfo;
import com.evneno.skwy.net.HttpUtil;
import com.evneno.skwy.utils.ViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class LectureAdapter extends BaseAdapter {

    private Context ctx;
    private List<Lecture> lectureList;

    public LectureAdapter(Context ctx, List<Lecture> lectureList) {
        this.lectureList = lectureList;
        this.ctx = ctx;
    }

    /**
     * Example: a first page of 10 items leaves 10 rows, and the next page of 10 makes 20. The list
     * held since construction must be mutable.
     */
    public void refreshAdapter(List<Lecture> lectureList, PageInfo pageInfo) {
        if (pageInfo.isFirstPage()) {
            this.lectureList.clear();
        }
        this.lectureList.addAll(lectureList);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return lectureList == null ? 0 : lectureList.size();
    }

    @Override
    public Object getItem(int position) {
        return lectureList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when the list is cleared or reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = ViewHolder.getViewHolder(ctx, R.layout.listview_lecture, position, convertView, parent);
        SimpleDraweeView imgLecture = (SimpleDraweeView) viewHolder.getView(R.id.imgLecture);
        TextView txtCourseType = (TextView) viewHolder.getView(R.id.txtCourseType);
        Lecture lecture = lectureList.get(position);
        // The cover URL asks for ImageModel.s_cover_750, whereas the other adapters pass null
        // here.
        imgLecture.setImageURI(Uri.parse(HttpUtil.getImageUrl(lecture.getBigImageUrl(), ImageModel.s_cover_750)));

        viewHolder.setText(R.id.txtClassName, lecture.getName());
        viewHolder.setText(R.id.txtClassTime, lecture.getStatusText());
        // The unit is shown after a slash and the price after a yen sign. The price is joined as
        // it is, with no formatting.
        viewHolder.setText(R.id.txtClassNum, "/" + lecture.getUnit());
        viewHolder.setText(R.id.txtClassPrice, "¥" + lecture.getPrice());

        // getCourseType must not return null, since equals is called on it. Only COURSE shows the
        // tag, and other types set it to GONE so that reused rows lose it.
        if (lecture.getCourseType().equals(Item.CourseType.COURSE)) {
            txtCourseType.setVisibility(View.VISIBLE);
            txtCourseType.setText(lecture.getCourseType().getDisplayName());
        } else {
            txtCourseType.setVisibility(View.GONE);
        }
        return viewHolder.getConvertView();
    }
}

/*
 * Shows a list of courses, each with its name, a star-rating image and a highlighted background
 * for the one selected course. The selection is held only as a course id, so setSelectCourseId
 * redraws the list to move the highlight.
 */
package com.evneno.skwy.subscribe.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evneno.skwy.R;
import com.evneno.skwy.basedate.CourseFacade;
import com.evneno.skwy.utils.ViewHolder;

import java.util.List;

public class TeacherCourseAdapter extends BaseAdapter {

    private List<CourseFacade> courseFacades;
    private Context context;
    /**
     * The id of the highlighted course. A value that matches no course leaves every row
     * unselected.
     */
    private long selectCourseId;

    public TeacherCourseAdapter(List<CourseFacade> courseFacades, long selectCourseId, Context context) {
        this.courseFacades = courseFacades;
        this.context = context;
        this.selectCourseId = selectCourseId;
    }

    public void setSelectCourseId(long selectCourseId) {
        this.selectCourseId = selectCourseId;
        // Redraws the visible rows, which clears the old highlight and draws the new one.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return courseFacades == null ? 0 : courseFacades.size();
    }

    @Override
    public Object getItem(int position) {
        return courseFacades.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder = ViewHolder.getViewHolder(context, R.layout.listview_teachercourse, position, convertView, parent);

        ImageView imgStar = viewHolder.getView(R.id.imgStar);

        LinearLayout viewLayout = viewHolder.getView(R.id.viewLayout);

        CourseFacade courseFacade = courseFacades.get(position);

        viewHolder.setText(R.id.txtLessonName, courseFacade.getName());

        // Rank is a string. Only "3", "4" and "5" pick a star drawable; any other value, or null,
        // leaves imgStar as this call found it.
        if (courseFacade.getRank() != null) {
            if (courseFacade.getRank().equals("3")) {
                imgStar.setImageResource(R.drawable.selector_drawable_threestar);
            }
            if (courseFacade.getRank().equals("4")) {
                imgStar.setImageResource(R.drawable.selector_drawable_fourstar);
            }
            if (courseFacade.getRank().equals("5")) {
                imgStar.setImageResource(R.drawable.selector_drawable_fivestar);
            }
        }
        // Both branches set the state, so a reused row view never keeps the highlight of the
        // course it showed before.
        if (selectCourseId == (courseFacade.getId())) {
            viewLayout.setSelected(true);
        } else
            viewLayout.setSelected(false);
        return viewHolder.getConvertView();
    }

}

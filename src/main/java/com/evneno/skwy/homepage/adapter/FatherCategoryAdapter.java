/*
 * Supplies rows for a category list that may hold LessonCategory or ItemCategory objects, showing
 * each one's name. The row at selectIndex gets a white background, a hidden divider line and a
 * selected label. Every other row gets a transparent background and a visible divider.
 * getSelectIndex and setSelectIndex let the owner read and move that highlight, and the setter
 * triggers a redraw.
 */
package com.evneno.skwy.homepage.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evneno.skwy.R;
import com.evneno.skwy.basedate.ItemCategory;
import com.evneno.skwy.basedate.LessonCategory;
import com.evneno.skwy.utils.ViewHolder;

import java.util.List;

public class FatherCategoryAdapter extends BaseAdapter {
    private Context ctx;
    /**
     * Raw List, so elements are told apart with instanceof in getView. Any other type gets no name
     * set.
     */
    private List lessonCategoryList;

    /**
     * Starting at 0 means a non-empty list opens with its first row highlighted.
     */
    private int selectIndex = 0;

    public FatherCategoryAdapter(List lessonCategoryList, Context ctx) {
        this.lessonCategoryList = lessonCategoryList;
        this.ctx = ctx;
    }

    public FatherCategoryAdapter(List lessonCategoryList, Context ctx, int defSelectIndex) {
        this.lessonCategoryList = lessonCategoryList;
        this.ctx = ctx;
        this.selectIndex = defSelectIndex;
    }

    /**
     * Returns the value last given to setSelectIndex or the constructor. It is not checked against
     * the list size.
     */
    public int getSelectIndex()
    {
        return selectIndex;
    }

    public void setSelectIndex(int select)
    {
        this.selectIndex = select;
        // Redrawing makes the old row lose its white background and the new one gain it.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return lessonCategoryList == null ? 0 : lessonCategoryList.size();
    }

    @Override
    public Object getItem(int position) {
        return lessonCategoryList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder = ViewHolder.getViewHolder(ctx, R.layout.listview_selectlessoncategory, position, convertView, viewGroup);

        TextView txtCategoryName = (TextView) viewHolder.getView(R.id.txtCategoryName);
        View line = viewHolder.getView(R.id.line);

        // The two type checks are separate ifs. Only one can match a given element, since the name
        // is set from whichever type it is.
        if (lessonCategoryList.get(position) instanceof LessonCategory) {
            LessonCategory mInfo = (LessonCategory) lessonCategoryList.get(position);
            txtCategoryName.setText(mInfo.getName());
        }
        if (lessonCategoryList.get(position) instanceof ItemCategory) {
            ItemCategory mInfo = (ItemCategory) lessonCategoryList.get(position);
            txtCategoryName.setText(mInfo.getName());
        }

        // All three properties are set in both branches, so a reused row cannot carry the look of
        // its previous position.
        if (position == selectIndex) {
            viewHolder.getConvertView().setBackgroundColor(ctx.getResources().getColor(R.color.white));
            line.setVisibility(View.GONE);
            txtCategoryName.setSelected(true);
        } else {
            viewHolder.getConvertView().setBackgroundColor(ctx.getResources().getColor(android.R.color.transparent));
            line.setVisibility(View.VISIBLE);
            txtCategoryName.setSelected(false);
        }
        return viewHolder.getConvertView();
    }
}

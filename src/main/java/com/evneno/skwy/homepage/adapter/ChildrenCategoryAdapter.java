/*
 * Turns a raw list that may mix Lesson and ItemCategory objects into a grid of name labels.
 * Element type is checked with instanceof to choose the name and the id. Elements of any other
 * type get no text and the id 0. The cell at selectIndex is drawn selected, and setSelectIndex
 * moves that highlight and redraws.
 */
package com.evneno.skwy.homepage.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evneno.skwy.R;
import com.evneno.skwy.basedate.ItemCategory;
import com.evneno.skwy.basedate.Lesson;
import com.evneno.skwy.utils.ViewHolder;

import java.util.List;

public class ChildrenCategoryAdapter extends BaseAdapter {
    private Context ctx;
    /**
     * Raw List, so its elements can be Lesson or ItemCategory objects. getItemId and getView sort
     * them out with instanceof.
     */
    private List lessonList;

    /**
     * The value -1 matches no position, so by default no cell is highlighted.
     */
    private int selectIndex = -1;

    public ChildrenCategoryAdapter(List lessonList, Context ctx) {
        this.ctx = ctx;
        this.lessonList = lessonList;
    }

    /**
     * defSelectIndex lets the caller highlight one entry from the start.
     */
    public ChildrenCategoryAdapter(List lessonList, Context ctx, int defSelectIndex) {
        this.ctx = ctx;
        this.lessonList = lessonList;
        this.selectIndex = defSelectIndex;
    }

    public void setSelectIndex(int newSelect)
    {
        this.selectIndex = newSelect;
        // notifyDataSetChanged makes the visible cells rebind, so the old highlight is cleared and
        // the new one is drawn.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return lessonList == null ? 0 : lessonList.size();
    }

    @Override
    public Object getItem(int position) {
        return lessonList.get(position);
    }

    @Override
    public long getItemId(int position) {

        // Example: a Lesson with id 42 yields 42, and an ItemCategory yields its own id. Any other
        // element keeps the starting value of 0.
        long id = 0;
        if (lessonList.get(position) instanceof Lesson) {
            Lesson childrenCategory = (Lesson) lessonList.get(position);
            id = childrenCategory.getId();
        }
        else if (lessonList.get(position) instanceof ItemCategory) {
            ItemCategory childrenCategory = (ItemCategory) lessonList.get(position);
            id = childrenCategory.getId();
        }
        return id;
    }

    @Override
    public View getView(int index, View view, ViewGroup viewGroup) {

        ViewHolder viewHolder = ViewHolder.getViewHolder(ctx, R.layout.gridview_childrencategory, index, view, viewGroup);
        TextView txtName = (TextView) viewHolder.getView(R.id.txtName);
        if (lessonList.get(index) instanceof Lesson) {
            Lesson childrenCategory = (Lesson) lessonList.get(index);
            txtName.setText(childrenCategory.getName());
        }
        if (lessonList.get(index) instanceof ItemCategory) {
            ItemCategory childrenCategory = (ItemCategory) lessonList.get(index);
            txtName.setText(childrenCategory.getName());
        }
        // Selected state is set both ways so that a reused cell does not keep the highlight of an
        // earlier position.
        if (index == selectIndex) {
            txtName.setSelected(true);
        } else {
            txtName.setSelected(false);
        }
        return viewHolder.getConvertView();
    }
}

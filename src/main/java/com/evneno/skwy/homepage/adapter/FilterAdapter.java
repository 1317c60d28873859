/*
 * Renders one row per ItemSkuProperty, with the property name as a title and a flow layout holding
 * one check box per value. Ticked values from all rows are kept together in propertyValueList.
 * Each click adds or removes its value, and each rebind re-ticks boxes whose value is in that
 * list. getSelectItem hands out that list itself, and cleanSelectItem empties it and redraws so
 * that every box shows unchecked.
 */
package com.evneno.skwy.homepage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.evneno.skwy.R;
import com.evneno.skwy.basedate.ItemSkuProperty;
import com.evneno.skwy.common.commonview.XCFlowLayout;
import com.evneno.skwy.utils.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class FilterAdapter extends BaseAdapter {

    private Context context;
    private List<ItemSkuProperty> itemSkuPropertyList;
    /**
     * Selection shared across all properties. contains and remove rely on PropertyValue's equals
     * to find entries.
     */
    private List<ItemSkuProperty.PropertyValue> propertyValueList = new ArrayList<>();

    public FilterAdapter(List<ItemSkuProperty> itemSkuPropertyList, Context context){
        this.context = context;
        this.itemSkuPropertyList = itemSkuPropertyList;
    }

    /**
     * Returns the live list, not a copy, so later clicks change what the caller holds.
     */
    public List<ItemSkuProperty.PropertyValue> getSelectItem(){
        return propertyValueList;
    }

    public void cleanSelectItem(){
        propertyValueList.clear();
        // Redrawing rebuilds every visible row, and the check boxes come back unchecked because
        // the list is now empty.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return itemSkuPropertyList == null ? 0 : itemSkuPropertyList.size();
    }

    @Override
    public Object getItem(int position) {
        return itemSkuPropertyList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = ViewHolder.getViewHolder(context,R.layout.listview_filter,position,convertView,parent);
        XCFlowLayout contentLayout = (XCFlowLayout) viewHolder.getView(R.id.contentLayout);
        ItemSkuProperty itemSkuProperty = itemSkuPropertyList.get(position);

        viewHolder.setText(R.id.txtTitle,itemSkuProperty.getName());

        // Margins are raw pixels, 10 px on each side, not dp. The same params object is passed to
        // every check box added below.
        ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.leftMargin = 10;
        lp.rightMargin = 10;
        lp.topMargin = 10;
        lp.bottomMargin = 10;

        // A reused row's flow layout still holds the previous property's boxes. Clearing it first
        // keeps boxes from piling up.
        if (contentLayout.getChildCount() > 0) {
            contentLayout.removeAllViews();
        }

        for (int i = 0; i < itemSkuProperty.getValueList().size(); i++) {
            // With a null parent, the root layout attributes in the XML are not applied, so lp
            // supplies the sizing in addView.
            CheckBox view = (CheckBox) LayoutInflater.from(context).inflate(R.layout.view_item_itemfilter, null);
            final ItemSkuProperty.PropertyValue propertyValue = (ItemSkuProperty.PropertyValue) itemSkuProperty.getValueList().get(i);
            view.setText(propertyValue.getName());
            // Each value is tagged with the id of its owning property, so entries in the shared
            // selection keep track of which property they came from.
            propertyValue.setParentId(itemSkuProperty.getId());
            // Checked state is restored from the selection, because the boxes are recreated on
            // every bind.
            if (propertyValueList.contains(propertyValue)) {
                view.setChecked(true);
            } else {
                view.setChecked(false);
            }
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CheckBox checkBox = (CheckBox) v;
                    // A CheckBox has already toggled itself when onClick runs, so isChecked gives
                    // the new state. No redraw is needed, because the box shows its own state.
                    if(checkBox.isChecked()){
                        propertyValueList.add(propertyValue);
                    } else {
                        propertyValueList.remove(propertyValue);
                    }
                }
            });
            contentLayout.addView(view, lp);
        }
        return viewHolder.getConvertView();
    }
}

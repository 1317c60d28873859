/*
 * List of sort orders the user picks from. updateData installs a new SortOrderAdapter over the
 * given list. An item click reports the chosen SortOrder to a host listener and then records that
 * row as the selected index in the adapter.
 */
package com.evneno.skwy.homepage.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.evneno.skwy.R;
import com.evneno.skwy.basedate.SortOrder;
import com.evneno.skwy.common.NoFastOnItemClickListener;
import com.evneno.skwy.homepage.adapter.SortOrderAdapter;

import java.util.List;

public class SortOrderListView extends LinearLayout {
    private Context ctx;
    private ListView listView;
    private OnclickSortOrderListener onclickSortOrderListener;

    public SortOrderListView(Context context) {
        super(context);
        this.ctx = context;
        init();
    }

    private void init() {
        LayoutInflater.from(ctx).inflate(R.layout.view_orderlist, this);
        listView = (ListView) findViewById(R.id.selectList);
        // The item is read back from the current adapter, so position indexes the list last passed
        // to updateData. Selection is recorded only when a listener is set.
        listView.setOnItemClickListener(new NoFastOnItemClickListener() {
            @Override
            public void noFastOnItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (onclickSortOrderListener != null) {
                    onclickSortOrderListener.returnSortOrder((SortOrder) listView.getAdapter().getItem(position));
                    ((SortOrderAdapter) listView.getAdapter()).setSelectIndex(position);
                }
            }
        });
    }

    /**
     * An empty list keeps the current adapter and its selection. A non-empty list replaces the
     * adapter, along with any selection recorded on the old one. A null list throws
     * NullPointerException at isEmpty.
     */
    public void updateData(List<SortOrder> sortOrders) {
        if (!sortOrders.isEmpty()) {
            SortOrderAdapter sortOrderAdapter = new SortOrderAdapter(ctx, sortOrders);
            listView.setAdapter(sortOrderAdapter);
        }
    }

    /**
     * Until this is set, item clicks neither report an order nor change the selected row.
     */
    public void setOnclickSortOrderListener(OnclickSortOrderListener onclickSortOrderListener) {
        this.onclickSortOrderListener = onclickSortOrderListener;
    }

    public interface OnclickSortOrderListener {
        void returnSortOrder(SortOrder sortOrder);
    }
}

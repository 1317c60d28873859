/*
 * Lists coupons with their name, expiry date and a selection marker. It tracks one selected
 * coupon, which setSelectCoupon changes before redrawing the list.
 */
package com.evneno.skwy.subscribe.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.evneno.skwy.R;
import com.evneno.skwy.basedate.Coupon;
import com.evneno.skwy.utils.ViewHolder;

import java.util.List;

public class UseCouponAdapter extends BaseAdapter {

    private List<Coupon> couponList;
    private Context context;
    /**
     * May be null, which means no row is marked.
     */
    private Coupon selectCoupon;

    public UseCouponAdapter(List<Coupon> couponList, Coupon selectCoupon, Context context) {
        this.couponList = couponList;
        this.context = context;
        this.selectCoupon = selectCoupon;
    }

    public void setSelectCoupon(Coupon selectCoupon) {
        this.selectCoupon = selectCoupon;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return couponList == null ? 0 : couponList.size();
    }

    @Override
    public Object getItem(int position) {
        return couponList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder = ViewHolder.getViewHolder(context, R.layout.listview_usecoupon, position, convertView, parent);

        ImageView rdoBtnSelect = viewHolder.getView(R.id.rdoBtnSelect);

        Coupon coupon = couponList.get(position);

        viewHolder.setText(R.id.txtName, "" + coupon.getName());

        // A null expiry date clears txtDate.
        if (coupon.getExpireDate() != null) {
            // Keeps the first ten characters of the expiry string, so the string must have at
            // least that many; any text after the tenth character is dropped.
            viewHolder.setText(R.id.txtDate, "" + coupon.getExpireDate().substring(0, 10));
        } else {
            viewHolder.setText(R.id.txtDate, "");
        }

        // Coupons are matched by equal getId values, not by object reference, so a selection that
        // is a separate object still marks the right row. Both branches reset the marker, so
        // reused row views start clean.
        if (selectCoupon != null && selectCoupon.getId().equals(coupon.getId())) {
            rdoBtnSelect.setSelected(true);
        } else
            rdoBtnSelect.setSelected(false);

        return viewHolder.getConvertView();
    }

}

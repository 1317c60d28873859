/*
 * Turns a list of Coupon objects into coupon rows showing name, title, description, source,
 * restriction, a date line, a status look and a rule panel that each item toggles. It keeps the
 * list it was given and changes it in place through refreshAdapter, addCoupon and
 * clickVisableRule. Each of these calls notifyDataSetChanged, so the ListView redraws.
 */
package com.evneno.skwy.my;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evneno.skwy.R;
import com.evneno.skwy.basedate.Coupon;
import com.evneno.skwy.basedate.PageInfo;
import com.evneno.skwy.utils.ViewHolder;

import java.util.List;

public class MyCouponListAdapter extends BaseAdapter {
    private Context ctx;
    private List<Coupon> couponList;

    public MyCouponListAdapter(Context ctx, List<Coupon> couponList) {
        this.ctx = ctx;
        this.couponList = couponList;
    }


    public void refreshAdapter(List<Coupon> couponList, PageInfo pageInfo) {
        // When the given PageInfo reports isFirstPage, the current rows are cleared before the new
        // ones are added; otherwise the new rows are appended. For example, 10 rows plus a later
        // page of 10 gives 20, while a first page of 10 leaves 10.
        if (pageInfo.isFirstPage()) {
            this.couponList.clear();
        }
        this.couponList.addAll(couponList);
        notifyDataSetChanged();
    }

    public void addCoupon(Coupon coupon) {
        // Index 0 puts a newly redeemed coupon at the top of the list.
        this.couponList.add(0, coupon);
        notifyDataSetChanged();
    }

    public void clickVisableRule(int index) {
        // Flips the coupon's visRule flag, which getView uses to show or hide ruleLayout.
        this.couponList.get(index).setVisRule(!this.couponList.get(index).isVisRule());
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return couponList == null ? 0 : couponList.size();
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
        ViewHolder viewHolder = ViewHolder.getViewHolder(ctx, R.layout.listview_mycoupon, position, convertView, parent);
        TextView txtStarTime = (TextView) viewHolder.getView(R.id.txtStarTime);
        TextView txtEndTime = (TextView) viewHolder.getView(R.id.txtEndTime);
        TextView txtAmount = (TextView) viewHolder.getView(R.id.txtAmount);
        ImageView bgLayout = (ImageView) viewHolder.getView(R.id.bgLayout);
        ImageView imgIcon = (ImageView) viewHolder.getView(R.id.imgIcon);
        LinearLayout ruleLayout = (LinearLayout) viewHolder.getView(R.id.ruleLayout);

        final Coupon cInfo = couponList.get(position);
        viewHolder.setText(R.id.txtAmount, "" + cInfo.getName());
        viewHolder.setText(R.id.txtCondition, "" + cInfo.getTitle());
        viewHolder.setText(R.id.txtRule, "" + cInfo.getDescription());
        viewHolder.setText(R.id.txtSource, "来源:" + cInfo.getSource());
        viewHolder.setText(R.id.txtRestriction, cInfo.getRestriction());

        // With no expiry, the start line is blank and the end line hidden. With an expiry but no
        // start date, the start line reads "valid until" and the expiry, and the end line is
        // hidden. With both, the lines show start and end. Each date keeps only its first ten
        // characters, so it must be at least that long.
        if (cInfo.getExpireDate() != null) {
            if (cInfo.getStartDate() == null) {
                txtStarTime.setText("有效期至:" + cInfo.getExpireDate().substring(0, 10));
            } else {
                txtStarTime.setText("开始时间:" + cInfo.getStartDate().substring(0, 10));

            }
            if (cInfo.getStartDate() != null) {
                txtEndTime.setText("结束时间:" + cInfo.getExpireDate().substring(0, 10));
                txtEndTime.setVisibility(View.VISIBLE);
            } else {
                txtEndTime.setVisibility(View.GONE);
            }
        } else {
            txtStarTime.setText("");
            txtEndTime.setVisibility(View.GONE);
        }

        // Rows are recycled through ViewHolder, so the default background, empty icon and white
        // amount text are set before the status checks. Otherwise a reused row could keep another
        // coupon's look.
        bgLayout.setImageResource(R.drawable.bg_ticket);
        imgIcon.setImageDrawable(null);
        txtAmount.setTextColor(ctx.getResources().getColor(R.color.white));
        // The checks run in the order frozen, expired, used, and each later one overwrites the
        // earlier ones. A coupon that is both expired and used therefore shows the used icon and
        // the grey history background.
        if (cInfo.isFrozen()) {
            bgLayout.setImageResource(R.drawable.bg_ticket);
            imgIcon.setImageResource(R.drawable.img_frozen);
            txtAmount.setTextColor(ctx.getResources().getColor(R.color.white));
        }
        if (cInfo.isExpired()) {
            bgLayout.setImageResource(R.drawable.bg_ticket_history);
            imgIcon.setImageResource(R.drawable.img_expired);
            txtAmount.setTextColor(ctx.getResources().getColor(R.color.textColor_assist));
        }
        if (cInfo.isUsed()) {
            bgLayout.setImageResource(R.drawable.bg_ticket_history);
            imgIcon.setImageResource(R.drawable.img_used);
            txtAmount.setTextColor(ctx.getResources().getColor(R.color.textColor_assist));
        }

        if (cInfo.isVisRule()) {
            ruleLayout.setVisibility(View.VISIBLE);
        } else {
            ruleLayout.setVisibility(View.GONE);
        }

        return viewHolder.getConvertView();
    }
}

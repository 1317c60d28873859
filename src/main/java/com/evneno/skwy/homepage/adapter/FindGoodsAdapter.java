/*
 * Shows a grid of Goods, each with an image, name, formatted price and a sold-state line with a
 * progress bar. refreshAdapter replaces the contents in place, inside the list passed to the
 * constructor. That list must be non-null and mutable, and the caller's copy changes with it.
 */
package com.evneno.skwy.homepage.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;

import com.evneno.skwy.R;
import com.evneno.skwy.basedate.Goods;
import com.evneno.skwy.net.HttpUtil;
import com.evneno.skwy.utils.ToolUtils;
import com.evneno.skwy.utils.ViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class FindGoodsAdapter extends BaseAdapter {

    private Context ctx;
    private List<Goods> goodsList;

    public FindGoodsAdapter(List<Goods> goodsList, Context ctx) {
        this.goodsList = goodsList;
        this.ctx = ctx;
    }

    /**
     * Clears and then refills the held list. If the argument is the very list this adapter holds,
     * the clear empties it first and nothing is added back.
     */
    public void refreshAdapter(List<Goods> goodsList) {
        this.goodsList.clear();
        this.goodsList.addAll(goodsList);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return goodsList == null ? 0 : goodsList.size();
    }

    @Override
    public Object getItem(int position) {
        return goodsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = ViewHolder.getViewHolder(ctx, R.layout.gridview_product, position, convertView, parent);
        SimpleDraweeView simpleDraweeView = (SimpleDraweeView) viewHolder.getView(R.id.imgIcon);
        ProgressBar pb_progressbar = (ProgressBar) viewHolder.getView(R.id.pb_progressbar);
        Goods goods = goodsList.get(position);
        simpleDraweeView.setImageURI(Uri.parse(HttpUtil.getImageUrl(goods.getBigImageUrl(), null)));
        viewHolder.setText(R.id.txtTitle, goods.getName());
        viewHolder.setText(R.id.txtPrice, ToolUtils.format(goods.getPrice()));
        // Sold out only when sales equal inventory exactly, e.g. 50 of 50. That case shows the
        // sold-out text and a full secondary bar.
        if (goods.getSales() == goods.getInventory()) {
            viewHolder.setText(R.id.txtSold, "抢光了！");
            pb_progressbar.setSecondaryProgress(100);
        } else {
            // Otherwise the label shows the formatted stock rate plus "%". The bar takes the rate
            // as an int, so 37.9 becomes 37.
            viewHolder.setText(R.id.txtSold, "已售" + ToolUtils.format(goods.getStockRate()) + "%");
            // The secondary bar is reset to 0 so that a reused cell does not keep the full
            // sold-out bar.
            pb_progressbar.setSecondaryProgress(0);
            pb_progressbar.setProgress((int) goods.getStockRate());
        }
        return viewHolder.getConvertView();
    }
}

/*
 * Builds a weekly availability grid entirely in code: 4 stacked horizontal rows of 8 equal-weight
 * cells, where row 0 holds a corner image and the seven day labels, and rows 1 to 3 hold a
 * time-of-day label followed by one cell per day. Each day cell is painted green when its bit in
 * the publishedTime mask is set and white otherwise. The constructor stores the mask and then
 * calls init, which builds the grid once; publishedTime is read only during that build.
 */
package com.evneno.skwy.common;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evneno.skwy.R;
import com.evneno.skwy.utils.DimenUtils;

/**
 * [教练接教表]
 * 
 */
public class ClassTableView extends LinearLayout {
    private Context ctx;
    /**
     * Row count includes the header row, so times must hold exactly rowNum - 1 labels; otherwise
     * times[rownum - 1] goes out of bounds.
     */
    private int rowNum = 4;
    /**
     * Column count includes the label column, so days must hold exactly columNum - 1 labels for
     * days[columnum - 1] to stay in range.
     */
    private int columNum = 8;
    private String[] days = { "一", "二", "三", "四", "五", "六", "日" };
    private String[] times = { "上午", "下午", "晚上" };
    private long publishedTime;

    public ClassTableView(Context context, long publishedTime) {
        super(context);
        this.ctx = context;
        this.publishedTime = publishedTime;
        init();
    }

    private void init() {
        LayoutParams lps = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        setLayoutParams(lps);
        setOrientation(VERTICAL);

        for (int i = 0; i < rowNum; i++) {
            LinearLayout colum = new LinearLayout(ctx);
            // Each row is 30dp high with a 1dp top gap, and each cell below gets a 1dp left gap,
            // so adjacent cells are separated by 1dp.
            LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, DimenUtils.dip2px(ctx, 30));
            lp.topMargin = DimenUtils.dip2px(ctx, 1);
            colum.setLayoutParams(lp);
            colum.setOrientation(HORIZONTAL);
            for (int j = 0; j < columNum; j++) {
                View item = null;
                // Row 0 gets the header cells; every later row gets a time label plus per-day
                // status cells.
                if (i == 0) {
                    item = initFristRow(j);
                } else {
                    item = initOtherRow(j, i);
                }
                colum.addView(item);
            }
            addView(colum);
        }

    }

    /**
     * Column 0 is the corner image, stretched with FIT_XY to fill its weighted cell; columns 1 to
     * 7 show days[0] to days[6].
     */
    private View initFristRow(int columnum) {
        View view = null;
        if (columnum == 0) {
            ImageView imgView = new ImageView(ctx);
            view = imgView;
            LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            lp.weight = 1;
            lp.leftMargin = DimenUtils.dip2px(ctx, 1);
            imgView.setLayoutParams(lp);
            imgView.setImageResource(R.drawable.img_timetable);
            imgView.setScaleType(ImageView.ScaleType.FIT_XY);
            imgView.setBackgroundColor(getResources().getColor(R.color.white));
        } else {
            TextView txtView = new TextView(ctx);
            LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            lp.weight = 1;
            lp.leftMargin = DimenUtils.dip2px(ctx, 1);
            txtView.setLayoutParams(lp);
            txtView.setGravity(Gravity.CENTER);
            txtView.setText(days[columnum - 1]);
            txtView.setTextColor(getResources().getColor(R.color.textColor_general));
            txtView.setBackgroundColor(getResources().getColor(R.color.white));
            view = txtView;
        }
        return view;
    }

    /**
     * Column 0 shows the time label for this row; the other columns are plain views whose colour
     * comes from the mask.
     */
    private View initOtherRow(int columnum, int rownum) {
        View view = null;
        if (columnum == 0) {
            TextView txtView = new TextView(ctx);
            view = txtView;
            LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            lp.weight = 1;
            lp.leftMargin = DimenUtils.dip2px(ctx, 1);
            txtView.setLayoutParams(lp);
            txtView.setGravity(Gravity.CENTER);
            txtView.setText(times[rownum - 1]);
            txtView.setTextColor(getResources().getColor(R.color.textColor_general));
            txtView.setBackgroundColor(getResources().getColor(R.color.white));
        } else {
            view = new View(ctx);
            LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            lp.weight = 1;
            lp.leftMargin = DimenUtils.dip2px(ctx, 1);
            view.setLayoutParams(lp);

            // one bit per (day, time slot) cell
            long data = (1L << ((columnum - 1) * (rowNum - 1) + rownum - 1));
            // Bit index = day index * 3 + slot index. For example, columnum 2 and rownum 3 give (1
            // * 3) + 2 = 5, and the last cell (7, 3) gives 20, so bits 0 to 20 are used; a cell is
            // green only when its bit is 1.
            if ((publishedTime & data) == data) {
                view.setBackgroundColor(Color.parseColor("#9dc815"));
            } else {
                view.setBackgroundColor(getResources().getColor(R.color.white));
            }
        }
        return view;
    }

}

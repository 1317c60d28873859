/*
 * Card for one course showing its name, a "¥" price, a star image chosen by rank and a trial
 * badge. updateData binds a CourseFacade and keeps it, so the buy button's click can hand that
 * same object to the registered BuyListener. Clicks before any updateData pass a null course, and
 * clicks without a listener are ignored.
 */
package com.evneno.skwy.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evneno.skwy.R;
import com.evneno.skwy.basedate.CourseFacade;
import com.evneno.skwy.utils.ToolUtils;

/**
 * [教练课程View]
 * 
 */
public class LessonView extends LinearLayout {
    private Context ctx;
    private ImageView imgTryLesson;
    private TextView txtLessonName;
    private ImageView imgStar;
    private TextView txtPrice;
    private Button btnBuy;
    private CourseFacade courseFacade;
    private BuyListener buyListener;

    public interface BuyListener {
        void buyLesson(CourseFacade courseFacade);
    }

    public LessonView(Context context) {
        super(context);
        this.ctx = context;
        init();
    }

    private void init() {
        LayoutInflater.from(ctx).inflate(R.layout.view_lesson, this);
        txtLessonName = (TextView) findViewById(R.id.txtLessonName);
        imgStar = (ImageView) findViewById(R.id.imgStar);
        txtPrice = (TextView) findViewById(R.id.txtPrice);
        btnBuy = (Button) findViewById(R.id.btnBuy);
        imgTryLesson = (ImageView) findViewById(R.id.imgTryLesson);
        btnBuy.setOnClickListener(new NoFastOnClickListener() {

            @Override
            public void noFastOnClick(View v) {
                if (buyListener != null) {
                    buyListener.buyLesson(courseFacade);
                }
            }
        });
    }

    public void updateData(CourseFacade courseFacade) {
        // Kept so the buy click reports the most recently bound course.
        this.courseFacade = courseFacade;
        txtLessonName.setText(courseFacade.getName());
        txtPrice.setText("¥" + ToolUtils.format(courseFacade.getMinPrice()));
        // Only ranks "3", "4" and "5" change the image; null or any other value leaves whatever
        // image was set before, so a reused view can keep a stale rating.
        if (courseFacade.getRank() != null) {
            if (courseFacade.getRank().equals("3")) {
                imgStar.setImageResource(R.drawable.icon_three_star);
            }
            if (courseFacade.getRank().equals("4")) {
                imgStar.setImageResource(R.drawable.icon_four_star);
            }
            if (courseFacade.getRank().equals("5")) {
                imgStar.setImageResource(R.drawable.icon_five_star);
            }
        }

        // The trial badge is shown or hidden explicitly on every call, so it never carries over
        // from a previous course.
        if (courseFacade.isTrialable()) {
            imgTryLesson.setVisibility(View.VISIBLE);
        } else {
            imgTryLesson.setVisibility(View.GONE);
        }
    }

    public void setBuyListener(BuyListener buyListener) {
        this.buyListener = buyListener;
    }

}

/*
 * Shows one or more experience entries, each with a title and a "start ~ end" period, plus a
 * "more" link showing the total count. viewNum caps how many entries are drawn. A tap on the link
 * is forwarded to an optional MoreExperienceListener. updateData rebuilds the rows from scratch on
 * each call with a non-empty list.
 */
package com.evneno.skwy.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evneno.skwy.R;
import com.evneno.skwy.basedate.TeExtExperience;

import java.util.List;

/**
 * [经验控件（暂时默认只显示一条，如果要添加更多！！！）]
 * 
 */
public class ExperienceView extends LinearLayout {
    private Context ctx;
    /**
     * Maximum number of entries drawn, regardless of list size.
     */
    private int viewNum = 1;
    private TextView txtMore;
    private LinearLayout sigleExperienceLayout;
    private MoreExperienceListener moreExperienceListener;

    public interface MoreExperienceListener {
        void moreExperience();
    }

    public ExperienceView(Context context) {
        super(context);
        this.ctx = context;
        init();
    }

    private void init() {
        LayoutInflater.from(ctx).inflate(R.layout.view_experience, this);
        txtMore = (TextView) findViewById(R.id.txtMore);
        sigleExperienceLayout = (LinearLayout) findViewById(R.id.sigleExperienceLayout);
        txtMore.setOnClickListener(new NoFastOnClickListener() {

            @Override
            public void noFastOnClick(View v) {
                // With no listener registered, taps on the "more" link are ignored.
                if (moreExperienceListener != null) {
                    moreExperienceListener.moreExperience();
                }
            }
        });
    }

    public void updateData(List<TeExtExperience> experienceList) {
        // A null or empty list returns early, so the previously shown rows and count text stay
        // unchanged.
        if (experienceList == null || experienceList.size() == 0) {
            return;
        }
        if (sigleExperienceLayout.getChildCount() > 0) {
            sigleExperienceLayout.removeAllViews();
        }
        // Loops min(size, viewNum) times. For example, 3 entries with viewNum 1 draw only the
        // first row, while the link reads "查看更多 (3条)".
        for (int i = 0; i < (experienceList.size() > viewNum ? viewNum : experienceList.size()); i++) {
            TeExtExperience experience = experienceList.get(i);
            View view = LayoutInflater.from(ctx).inflate(R.layout.view_school_experience, null);
            TextView txtName = (TextView) view.findViewById(R.id.txtName);
            TextView txtTime = (TextView) view.findViewById(R.id.txtTime);

            txtName.setText(experience.getTitle());
            // A null end time is shown as "至今", giving e.g. "2015 ~ 至今".
            txtTime.setText(experience.getStartTime() + " ~ " + (experience.getEndTime() == null ? "至今" : experience.getEndTime()));
            sigleExperienceLayout.addView(view);
        }
        txtMore.setText("查看更多 (" + experienceList.size() + "条)");
    }

    public void setMoreExperienceListener(MoreExperienceListener moreExperienceListener) {
        this.moreExperienceListener = moreExperienceListener;
    }
}

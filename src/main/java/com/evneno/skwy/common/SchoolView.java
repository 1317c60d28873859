/*
 * Custom LinearLayout listing a teacher's education entries. updateData rebuilds the rows from a
 * list and shows at most viewNum of them. A "see more" link shows the total count and passes taps
 * to the MoreSchoolListener, if one is set.
 */
package com.evneno.skwy.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evneno.skwy.R;
import com.evneno.skwy.basedate.TeExtSchool;

import java.util.List;

/**
 * 教育背景自定义View
 * 
 */
public class SchoolView extends LinearLayout {
	private MoreSchoolListener moreSchoolListener;
	private TextView txtMore;
	private LinearLayout sigleSchoolLayout;
	private Context ctx;
	/**
	 * With 1, only the first school is rendered even when more are passed.
	 */
	private int viewNum = 1; // 显示几个view

	public SchoolView(Context context) {
		super(context);
		this.ctx = context;
		this.init();
	}

	private void init() {
		LayoutInflater.from(ctx).inflate(R.layout.view_school, this);
		txtMore = (TextView) findViewById(R.id.txtMore); // 查看更多
		sigleSchoolLayout = (LinearLayout) findViewById(R.id.sigleSchoolLayout);
		txtMore.setOnClickListener(new NoFastOnClickListener() {

			@Override
			public void noFastOnClick(View v) {
				if (moreSchoolListener != null) {
					moreSchoolListener.moreSchool();
				}
			}
		});
	}

	/**
	 * A null or empty list returns early and keeps the rows from the previous call; otherwise the
	 * old rows are removed first. E.g. three schools render one row and show the link as "查看更多
	 * (3条)".
	 */
	public void updateData(List<TeExtSchool> schoolList) {
		if (schoolList == null || schoolList.size() == 0) {
			return;
		}

		if (sigleSchoolLayout.getChildCount() > 0) {
			sigleSchoolLayout.removeAllViews();
		}
		// 超过viewNum个则只显示前viewNum个 否则显示全部
		for (int i = 0; i < (schoolList.size() > viewNum ? viewNum : schoolList.size()); i++) {
			TeExtSchool school = schoolList.get(i);
			View view = LayoutInflater.from(ctx).inflate(R.layout.view_school_experience, null);
			TextView txtName = (TextView) view.findViewById(R.id.txtName);
			TextView txtTime = (TextView) view.findViewById(R.id.txtTime);

			txtName.setText(school.getSchool());
			// A null end time is shown as "至今", marking the entry as ongoing.
			txtTime.setText(school.getStartTime() + " ~ " + (school.getEndTime() == null ? "至今" : school.getEndTime()));
			sigleSchoolLayout.addView(view);
		}
		if (schoolList.size() <= 1) {
			txtMore.setVisibility(View.GONE);
		} else {
			txtMore.setVisibility(View.VISIBLE);
		}
		txtMore.setText("查看更多 (" + schoolList.size() + "条)");
	}

	public void setMoreSchoolListener(MoreSchoolListener moreSchoolListener) {
		this.moreSchoolListener = moreSchoolListener;
	}

	public interface MoreSchoolListener {
		abstract void moreSchool();
	}
}

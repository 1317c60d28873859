/*
 * Shows a list of TeExtSchool entries received in the intent extra "schoolLists", each row with
 * school name, study period, and major with degree. The inner MyAdapter reads the activity's
 * schoolLists field directly. The return image closes the screen.
 */
package com.evneno.skwy.homepage.teacher;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evneno.skwy.R;
import com.evneno.skwy.basedate.TeExtSchool;
import com.evneno.skwy.common.NoFastOnClickListener;
import com.evneno.skwy.main.BaseActivity;

import java.util.List;

public class SchoolListActivity extends BaseActivity {
	private Context ctx;

	private ImageView imgReturn;
	private ListView schoolList;
	private List<TeExtSchool> schoolLists;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_schoollist);
		ctx = this;
		// Unchecked cast of the serialized extra; if the extra is absent the field is null and
		// MyAdapter reports zero rows.
		schoolLists = (List<TeExtSchool>) getIntent().getSerializableExtra(
				"schoolLists");
		init();
	}

	private void init() {
		imgReturn = (ImageView) findViewById(R.id.imgReturn);
		schoolList = (ListView) findViewById(R.id.schoolList);

		imgReturn.setOnClickListener(new NoFastOnClickListener() {
			@Override
			public void noFastOnClick(View v) {
				finish();
			}
		});
		// The adapter is set once, so the list it reads is fixed for the life of the activity.
		schoolList.setAdapter(new MyAdapter());
	}

	private class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return schoolLists == null ? 0 : schoolLists.size();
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
			ViewHolder holder;
			// A new row is inflated and its three TextViews cached in a tag only when no recycled
			// view is offered. Recycled rows reuse the cached views instead of calling
			// findViewById again.
			if (convertView == null) {
				convertView = LayoutInflater.from(ctx).inflate(
						R.layout.listview_school, null);
				holder = new ViewHolder();
				holder.txtName = (TextView) convertView
						.findViewById(R.id.txtName);
				holder.txtTime = (TextView) convertView
						.findViewById(R.id.txtTime);
				holder.txtContent = (TextView) convertView
						.findViewById(R.id.txtContent);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			TeExtSchool school = schoolLists.get(position);
			holder.txtName.setText(school.getSchool());
			// Joins major and degree with a single space, e.g. "Physics Bachelor".
			holder.txtContent.setText(school.getMajor() + " "
					+ school.getDegree());
			// Example: start "2010.09" with a null end time prints "2010.09 ~ 至今"; a non-null end
			// prints that end instead.
			holder.txtTime
					.setText(school.getStartTime()
							+ " ~ "
							+ (school.getEndTime() == null ? "至今" : school
									.getEndTime()));
			return convertView;
		}

		private class ViewHolder {
			TextView txtName;
			TextView txtTime;
			TextView txtContent;
		}
	}
}

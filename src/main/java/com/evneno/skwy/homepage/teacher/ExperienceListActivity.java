/*
 * Shows a read-only list of TeExtExperience entries passed in the launching Intent under
 * "experienceLists". onCreate reads the extra before init attaches the adapter, and the adapter
 * reads the activity's field directly. Each row shows a title, a time range and an introduction,
 * and recycled rows reuse their views through a ViewHolder tag. The return icon finishes the
 * activity.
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
import com.evneno.skwy.basedate.TeExtExperience;
import com.evneno.skwy.common.NoFastOnClickListener;
import com.evneno.skwy.main.BaseActivity;

import java.util.List;

public class ExperienceListActivity extends BaseActivity {

	private ImageView imgReturn;
	private ListView experienceList;

	private List<TeExtExperience> experienceLists;

	private Context ctx;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_experiencelist);
		ctx = this;

		// Unchecked cast; if the extra is missing the field stays null, and getCount shows zero
		// rows.
		experienceLists = (List<TeExtExperience>) getIntent()
				.getSerializableExtra("experienceLists");

		init();
	}

	private void init() {
		imgReturn = (ImageView) findViewById(R.id.imgReturn);
		experienceList = (ListView) findViewById(R.id.experienceList);

		imgReturn.setOnClickListener(new NoFastOnClickListener() {

			@Override
			public void noFastOnClick(View v) {
				finish();
			}
		});

		experienceList.setAdapter(new MyAdapter());
	}

	private class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return experienceLists == null ? 0 : experienceLists.size();
		}

		@Override
		public Object getItem(int position) {
			// getItem and getItemId return fixed placeholders, so callers get null and 0 for every
			// position.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				// Inflated with a null parent, so the layout_ attributes on the row's root are not
				// applied.
				convertView = LayoutInflater.from(ctx).inflate(
						R.layout.listview_experience, null);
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

			TeExtExperience experienceModel = experienceLists.get(position);

			holder.txtContent.setText(experienceModel.getIntroduction());
			holder.txtName.setText(experienceModel.getTitle());
			// A missing end time reads as "至今" ("until now"); for example, start A with a null end
			// shows "A ~ 至今".
			holder.txtTime.setText(experienceModel.getStartTime()
					+ " ~ "
					+ (experienceModel.getEndTime() == null ? "至今"
							: experienceModel.getEndTime()));

			return convertView;
		}

		private class ViewHolder {
			TextView txtName, txtTime, txtContent;

		}
	}
}

/*
 * Adapts a list of lessons to rows that show a banner image loaded through Universal Image Loader,
 * the name, class-hour count, timetable text and price. Rows are reused through a ViewHolder kept
 * as the view's tag. The banner size comes from the screen width read once in the constructor.
 */
package com.evneno.skwy.homepage.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evneno.skwy.R;
import com.evneno.skwy.basedate.Activity;
import com.evneno.skwy.basedate.ImageModel;
import com.evneno.skwy.net.HttpUtil;
import com.evneno.skwy.utils.ToolUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class MyCLassLessonListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private Context context;
	private ArrayList<Activity> list;
	private int  width;

	public MyCLassLessonListAdapter(Context context, ArrayList<Activity> list) {
		this.inflater = LayoutInflater.from(context);
		this.context = context;
		this.list = list;
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		// Display width in pixels, taken once at construction, so a later change in screen width
		// is not picked up.
		width = wm.getDefaultDisplay().getWidth();
	}

	@Override
	public int getCount() {
		// A null list counts as an empty one.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The item id is just the row position.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		final Activity info = list.get(position);
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = this.inflater.inflate(R.layout.listview_lecture, parent, false);
			holder.imgBanner = (ImageView) convertView.findViewById(R.id.imgBanner);
			holder.txtClassName = (TextView) convertView.findViewById(R.id.txtClassName);
			holder.txtClassNum = (TextView) convertView.findViewById(R.id.txtClassNum);
			holder.txtClassTime = (TextView) convertView.findViewById(R.id.txtClassTime);
			holder.txtClassPrice = (TextView) convertView.findViewById(R.id.txtClassPrice);
			
			// The banner fills the screen width at a 750:380 ratio. For a 1080-pixel screen, 1080
			// / 750 * 380 = 547.2, truncated to 547. This is set only on newly inflated rows;
			// reused rows keep the size they got then.
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width,(int)(width/750F*380));
			holder.imgBanner.setLayoutParams(lp);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The image URL is built by HttpUtil for the 750 cover size. The price is formatted by
		// ToolUtils behind a currency sign.
		ImageLoader.getInstance().displayImage(HttpUtil.getImageUrl(info.getBigImageUrl(), ImageModel.s_cover_750), holder.imgBanner);
		holder.txtClassName.setText(info.getName());
		holder.txtClassNum.setText("/"+info.getUnit()+"课时");
		holder.txtClassTime.setText(info.getTimeTableInfo());
		holder.txtClassPrice.setText("¥"+ToolUtils.format(info.getPrice()));
		return convertView;
	}

	class ViewHolder {
		private ImageView imgBanner;
		private TextView txtClassName;
		private TextView txtClassNum;
		private TextView txtClassTime;
		private TextView txtClassPrice;
	}
}

/*
 * Fills a list of study entries, with one row per entry showing the lesson image, the lesson name
 * and how many classes were attended. Each row's child views are found once, kept in a ViewHolder
 * stored as the view's tag, and reused when the list recycles the row.
 */
package com.evneno.skwy.my;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evneno.skwy.R;
import com.evneno.skwy.my.bean.MyStudyListInfo;
import com.evneno.skwy.net.HttpUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class MyClassListViewAdapter extends BaseAdapter {
	private Context ctx;
	private LayoutInflater listContainer;
	private ArrayList<MyStudyListInfo> myStudyListInfoList;
	
	public MyClassListViewAdapter(Context ctx,ArrayList<MyStudyListInfo> myStudyListInfoList){
		this.ctx = ctx;
		this.myStudyListInfoList = myStudyListInfoList;
		listContainer = LayoutInflater.from(ctx);
	}
	
	@Override
	public int getCount() {
		// The adapter keeps the caller's list by reference, so the row count follows whatever that
		// list holds at the time of the call.
		return myStudyListInfoList.size();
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
		// Inflates and looks up child views only when no recycled row is offered; a recycled row
		// gets its holder back from the tag.
		if(convertView == null){
			convertView = listContainer.inflate(R.layout.listview_myclass, null);  
			holder = new ViewHolder();  
			holder.imgClass = (ImageView) convertView.findViewById(R.id.imgClass);
			holder.txtClassName = (TextView) convertView.findViewById(R.id.txtClassName);
			holder.txtStudynum = (TextView) convertView.findViewById(R.id.txtStudynum);
			
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		MyStudyListInfo cInfo = myStudyListInfoList.get(position);
		//课程图片
		ImageLoader.getInstance().displayImage(HttpUtil.getImageUrl(cInfo.getLesson().getImageUrl()), holder.imgClass);
		//课程名称
		holder.txtClassName.setText(cInfo.getLesson().getName());
		//上课次数
		holder.txtStudynum.setText("已上课" + cInfo.getCount() + "次");
		
		return convertView;
	}
	
	class ViewHolder{
		ImageView imgClass;
		TextView txtClassName;
		TextView txtStudynum;
	}

}

/*
 * Binds message rows to a ListView. Each row shows a message's content, type display name and
 * creation date, and the title is greyed once the message has been viewed. The adapter keeps the
 * caller's list reference, so the caller changes that list in place and then calls
 * notifyDataSetChanged.
 */
package com.evneno.skwy.my;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evneno.skwy.R;
import com.evneno.skwy.basedate.Message;

import java.util.ArrayList;

public class MyMsgListViewAdapter extends BaseAdapter {
	private LayoutInflater listContainer; // 视图容器
	private ArrayList<Message> messageList;
	private Context ctx;

	public MyMsgListViewAdapter(Context context,
			ArrayList<Message> messageList) {
		this.ctx = context;
		this.messageList = messageList;
		listContainer = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so no rows are requested.
		return messageList == null ? 0 : messageList.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vHolder = null;
		// New rows are inflated and their child lookups cached in a ViewHolder; recycled rows
		// reuse the holder stored in their tag.
		if (convertView == null) {
			// 获取list_item布局文件的视图
			convertView = listContainer.inflate(R.layout.listview_mymsg, null);

			vHolder = new ViewHolder();
			vHolder.txtMsgTitle = (TextView) convertView
					.findViewById(R.id.txtMsgTitle);
			vHolder.txtMsgType = (TextView) convertView
					.findViewById(R.id.txtMsgType);
			vHolder.txtMsgDate = (TextView) convertView
					.findViewById(R.id.txtMsgDate);
			convertView.setTag(vHolder);
		} else {
			vHolder = (ViewHolder) convertView.getTag();
		}

		// 设置文字
		Message mInfo = messageList.get(position);
		vHolder.txtMsgTitle.setText(mInfo.getContent());
		vHolder.txtMsgType.setText(mInfo.getType().getDisplayName());
		vHolder.txtMsgDate.setText(mInfo.getCreatedDate());
		// Both branches set a colour because a recycled row keeps the colour of the message it
		// showed before. The values are opaque ARGB: light grey for viewed messages and dark grey
		// otherwise.
		if(mInfo.isViewed()){
			vHolder.txtMsgTitle.setTextColor(0xFFBBBBBB);
		}else{
			vHolder.txtMsgTitle.setTextColor(0xFF333333);
		}

		return convertView;
	}

	class ViewHolder {
		TextView txtMsgTitle;
		TextView txtMsgType;
		TextView txtMsgDate;
	}
}

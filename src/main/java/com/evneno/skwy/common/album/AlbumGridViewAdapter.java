/*
 * Binds a list of ImageItem to album cells and loads each picture from a local file through the
 * shared ImageLoader. The selection list is only read here: each getView checks membership to set
 * the tick. After the listener changes the selection, the cell shows the change only once it is
 * rebound or the button it was given is updated.
 */
package com.evneno.skwy.common.album;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;

import com.evneno.skwy.R;
import com.evneno.skwy.common.album.util.ImageItem;
import com.evneno.skwy.utils.ToolUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * Album grid (cells plugin_camera_select_imageview): each picture with a tick button that is shown
 * while the picture is in the selection. A tap on a cell goes to the OnItemClickListener, which
 * changes the selection and the tick.
 */
public class AlbumGridViewAdapter extends BaseAdapter {
	private Context ctx;
	private ArrayList<ImageItem> dataList;
	private ArrayList<ImageItem> selectedDataList;
	private OnItemClickListener onItemClickListener;

	/**
	 * Both lists are stored by reference, so changes the caller makes appear at the next getView.
	 */
	public AlbumGridViewAdapter(Context ctx, ArrayList<ImageItem> dataList, ArrayList<ImageItem> selectedDataList) {
		this.ctx = ctx;
		this.dataList = dataList;
		this.selectedDataList = selectedDataList;
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public ImageItem getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(ctx).inflate(R.layout.plugin_camera_select_imageview, parent, false);
		}
		ImageView imgPhoto = (ImageView) convertView.findViewById(R.id.imgPhoto);
		final Button chooseBt = (Button) convertView.findViewById(android.R.id.checkbox);
		ImageItem item = dataList.get(position);
		String path = ToolUtils.isExist(item.thumbnailPath) ? item.thumbnailPath : item.imagePath;
		ImageLoader.getInstance().displayImage("file://" + path, imgPhoto);

		boolean selected = selectedDataList.contains(item);
		chooseBt.setSelected(selected);
		chooseBt.setVisibility(selected ? View.VISIBLE : View.GONE);

		// A new listener is made for each bind and captures this position and button, so a
		// recycled cell reports its current item. Taps on the photo and on the tick reach the same
		// callback.
		View.OnClickListener clickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onItemClickListener != null) {
					onItemClickListener.onItemClick(position, chooseBt);
				}
			}
		};
		imgPhoto.setOnClickListener(clickListener);
		chooseBt.setOnClickListener(clickListener);
		return convertView;
	}

	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	public interface OnItemClickListener {
		void onItemClick(int position, Button chooseBt);
	}
}

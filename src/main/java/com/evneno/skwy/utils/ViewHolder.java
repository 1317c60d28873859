/*
 * Implements the list-adapter view-holder pattern: getViewHolder inflates an item layout once and
 * ties the holder to the row view through a tag, and later calls with that recycled row return the
 * same holder. getView caches child lookups by id, and setText and setImageView chain on it. Use
 * one getViewHolder variant consistently per row, because each reads the tag from where it stored
 * it.
 */
package com.evneno.skwy.utils;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

public class ViewHolder {

	/** 集合，存储布局组件对象 */
	private SparseArray<View> views = null;
	/** 组件布局视图 */
	private View convertView = null;
	/** 位置信息 */
	private int position = 0;

	/** 构造方法，私有化，不允许直接调用 */
	private ViewHolder(Context context, int itemLayoutResId, int position,
			ViewGroup parent) {
		views = new SparseArray<View>();
		this.position = position;
		this.convertView = LayoutInflater.from(context).inflate(
				itemLayoutResId, parent, false);
		// Storing the holder as the row's tag is what lets getViewHolder recover it when the row
		// is recycled.
		this.convertView.setTag(this);
	}
	private ViewHolder(Context context, int itemLayoutResId, int position,
			ViewGroup parent,int tag) {
		views = new SparseArray<View>();
		this.position = position;
		this.convertView = LayoutInflater.from(context).inflate(
				itemLayoutResId, parent, false);
		// View.setTag with a key requires an id resource as the key; otherwise it throws
		// IllegalArgumentException.
		this.convertView.setTag(tag,this);
	}

	/** 得到ViewHolder对象 */
	public static ViewHolder getViewHolder(Context context,
			int itemLayoutResId, int position, View convertView,
			ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder(context, itemLayoutResId, position, parent);
		} else {
			// The recycled row must come from this class with the same tag form, otherwise the
			// cast fails or yields null.
			viewHolder = (ViewHolder) convertView.getTag();
			viewHolder.position = position;
		}
		return viewHolder;
	}

	/** 得到ViewHolder对象 */
	public static ViewHolder getViewHolder(Context context,
			int itemLayoutResId, int position, View convertView,
			ViewGroup parent,int tag) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder(context, itemLayoutResId, position, parent,tag);
		} else {
			viewHolder = (ViewHolder) convertView.getTag(tag);
			viewHolder.position = position;
		}
		return viewHolder;
	}

	/** 返回组件布局视图对象 */
	public View getConvertView() {
		return convertView;
	}

	/** 返回组件对象 */
	public <T extends View> T getView(int viewResId) {
		View view = views.get(viewResId);
		// A missing id still stores null, which get treats as absent, so findViewById repeats on
		// every call for that id.
		if (view == null) {
			view = convertView.findViewById(viewResId);
			views.put(viewResId, view);
		}
		return (T) view;
	}

	/** 设置TextView文本 */
	public ViewHolder setText(int viewResId, String text) {
		TextView tv = getView(viewResId);
		tv.setText(text);
		return this;
	}

	/** 设置ImageView图片 */
	public ViewHolder setImageView(int viewResId, String url) {
		ImageView iv = getView(viewResId);
		// ImageLoader must be initialised with a configuration first; otherwise displayImage
		// throws IllegalStateException.
		ImageLoader.getInstance().displayImage(url, iv);
		return this;
	}
}

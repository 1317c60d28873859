/*
 * Binds stored search-history keywords to list rows, each showing the keyword's category display
 * name, a colon, and then its name. The adapter never changes the list itself: tapping a row's
 * clean icon only reports that row's position through CleanHistoryListener, and the caller does
 * the removal.
 */
package com.evneno.skwy.search.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.evneno.skwy.R;
import com.evneno.skwy.basedate.Keyword;
import com.evneno.skwy.common.NoFastOnClickListener;
import com.evneno.skwy.utils.ViewHolder;

import java.util.List;

/**
 * 搜索历史列表适配器
 * 
 */
public class SearchHistoryAdapter extends BaseAdapter {
	/**
	 * Stores the caller's own list reference, so changes the caller makes to that list appear
	 * after notifyDataSetChanged; a null list shows zero rows.
	 */
	private List<Keyword> keywordList;
	private Context ctx;
	private CleanHistoryListener cleanHistoryListener;

	/**
	 * 构造方法
	 * 
	 * 
	 * @param keywordList
	 * @param ctx
	 */
	public SearchHistoryAdapter(List<Keyword> keywordList, Context ctx) {
		this.keywordList = keywordList;
		this.ctx = ctx;
	}

	@Override
	public int getCount() {
		return keywordList == null ? 0 : keywordList.size();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = ViewHolder.getViewHolder(ctx,
				R.layout.listview_searchhistory, position, convertView, parent);
		ImageView imgClean = viewHolder.getView(R.id.imgClean);
		final Keyword keyword=keywordList.get(position);
		viewHolder.setText(R.id.txtCategory, keyword.getCategoryType().getDisplayName()+":");
		viewHolder.setText(R.id.txtName, keyword.getName());
		// A new listener is set on each bind, so a recycled row reports its current position
		// rather than the one it was first built for; if no listener has been set, taps do
		// nothing.
		imgClean.setOnClickListener(new NoFastOnClickListener() {
			@Override
			public void noFastOnClick(View v) {
				if (cleanHistoryListener != null) {
					cleanHistoryListener.clean(position);
				}
			}
		});

		return viewHolder.getConvertView();
	}

	/**
	 * 设置删除历史事件
	 * 
	 */
	public void setCleanHistoryListener(
			CleanHistoryListener cleanHistoryListener) {
		this.cleanHistoryListener = cleanHistoryListener;
	}

	public interface CleanHistoryListener {
		public void clean(int position);
	}

}

/*
 * Fills a list with one row per CategorySearchFacade: the row title is the group's name, and a
 * flow layout below it holds one tag TextView per CategoryBean. Tapping a tag passes that bean and
 * the group's Banner type to the OnClickListenner registered through setOnClickListener. The
 * adapter keeps the list reference given to its constructor, and refreshAdapter rewrites that
 * list's contents in place and then redraws.
 */
package com.evneno.skwy.homepage.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evneno.skwy.R;
import com.evneno.skwy.basedate.Banner;
import com.evneno.skwy.common.NoFastOnClickListener;
import com.evneno.skwy.common.commonview.XCFlowLayout;
import com.evneno.skwy.net.facade.CategorySearchFacade;
import com.evneno.skwy.utils.DimenUtils;
import com.evneno.skwy.utils.ViewHolder;

import java.util.List;

public class SearchResultAdapter extends BaseAdapter {
	private List<CategorySearchFacade> categorySearchFacades;
	private Context ctx;
	private OnClickListenner onClickListenner;
	/**
	 * Empties the held list and copies the new items into it, so the caller's list given to the
	 * constructor changes too; passing that same list here would empty it before the copy.
	 */
	public void refreshAdapter(List<CategorySearchFacade> categorySearchFacades) {
		this.categorySearchFacades.clear();
		this.categorySearchFacades.addAll(categorySearchFacades);
		notifyDataSetChanged();	
	}
	
	public void setOnClickListener(OnClickListenner onClickListenner) {
		this.onClickListenner = onClickListenner;
	}
	
	public interface OnClickListenner {
		void onClick(CategorySearchFacade.CategoryBean categoryBean,Banner.BannerType bannerType);
	}
	
	public SearchResultAdapter(List<CategorySearchFacade> categorySearchFacades,Context ctx) {
		this.ctx = ctx;
		this.categorySearchFacades = categorySearchFacades;
	}
	
	@Override
	public int getCount() {
		// A null list counts as zero rows, so no rows are drawn.
		return categorySearchFacades == null? 0:categorySearchFacades.size();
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
	public View getView(int index, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = ViewHolder.getViewHolder(ctx, R.layout.listview_searchresult, index, convertView, parent);
		XCFlowLayout contentLayout = viewHolder.getView(R.id.contentLayout);
		final CategorySearchFacade categorySearchFacade = categorySearchFacades.get(index);
		viewHolder.setText(R.id.txtTitle, categorySearchFacade.getName());
		ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// Margins of 10 pixels on every side separate the tags, and this one params object is
		// shared by every tag in the row.
		lp.leftMargin = 10;
		lp.rightMargin = 10;
		lp.topMargin = 10;
		lp.bottomMargin = 10;
		// A reused row can still hold tags from another item, so they are removed first and the
		// row shows only this item's categories.
		if (contentLayout.getChildCount()>0) {
			contentLayout.removeAllViews();
		}
		for (int i=0;i<categorySearchFacade.getCategories().size();i++) {
			final CategorySearchFacade.CategoryBean categoryBean = categorySearchFacade.getCategories().get(i);
			TextView view = new TextView(ctx);
			view.setPadding(
					DimenUtils.dip2px(ctx, 20),
					DimenUtils.dip2px(ctx, 5),
					DimenUtils.dip2px(ctx, 20),
					DimenUtils.dip2px(ctx, 5));
			view.setGravity(Gravity.CENTER);
			view.setTextColor(ctx.getResources().getColor(R.color.textColor_assist));
			view.setTextSize(12.0f);
			view.setText(categoryBean.getName());
			view.setBackgroundResource(R.drawable.drawable_tag);
			view.setOnClickListener(new NoFastOnClickListener() {

				@Override
				public void noFastOnClick(View v) {
					// The field is read when the tag is tapped, not when the row is built, so a
					// listener set after the rows exist still gets the click.
					onClickListenner.onClick(categoryBean,categorySearchFacade.getType());
				}
			});
			contentLayout.addView(view,lp);
		}
		return viewHolder.getConvertView();
	}

}

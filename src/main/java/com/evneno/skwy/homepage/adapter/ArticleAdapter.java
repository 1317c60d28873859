/*
 * Adapts a paged list of articles to cards that show the image, title, summary and like count.
 * Each card's height is set from the screen width and the image view's aspect ratio.
 * refreshAdapter merges loaded pages into the list given at construction, and setSelectIndex
 * stores a position and redraws the list.
 */
package com.evneno.skwy.homepage.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.evneno.skwy.R;
import com.evneno.skwy.basedate.Article;
import com.evneno.skwy.basedate.PageInfo;
import com.evneno.skwy.basedate.UserInfo;
import com.evneno.skwy.net.HttpUtil;
import com.evneno.skwy.utils.DimenUtils;
import com.evneno.skwy.utils.ViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class ArticleAdapter extends BaseAdapter {
	private List<Article> articleList;
	private Context ctx;

	private int viewWidth;

	public ArticleAdapter(List<Article> articleList, Context ctx) {
		this.articleList = articleList;
		this.ctx = ctx;

		// Screen width as kept by UserInfo, read once here.
		viewWidth = UserInfo.getInstance().getScreenWidth();
	}

	/**
	 * The first page clears the list, and later pages are appended; the constructor's list must be
	 * non-null and modifiable.
	 */
	public void refreshAdapter(List<Article> articleList, PageInfo pageInfo) {
		if (pageInfo.isFirstPage()) {
			this.articleList.clear();
		}
		this.articleList.addAll(articleList);
		notifyDataSetChanged();
	}

	private int selectIndex = 0;

	public int getSelectIndex() {
		return selectIndex;
	}

	/**
	 * Any change of index redraws every visible row.
	 */
	public void setSelectIndex(int selectIndex) {
		this.selectIndex = selectIndex;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return articleList == null ? 0 : articleList.size();
	}

	@Override
	public Object getItem(int position) {
		return articleList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = ViewHolder.getViewHolder(ctx, R.layout.view_categorytopics_value, position, convertView, parent);
		Article article = articleList.get(position);
		SimpleDraweeView imgCategorytopics = (SimpleDraweeView) viewHolder.getView(R.id.imgCategorytopics);
		imgCategorytopics.setImageURI(Uri.parse(HttpUtil.getImageUrl(article.getImageUrl(), null)));
		viewHolder.setText(R.id.txtArticleTitle, article.getTitle());
		viewHolder.setText(R.id.txtArticleSubtitle, article.getSummary());
		viewHolder.setText(R.id.txtArticleLike, article.getNumberOfLike() + "");
		// The height is the screen width minus 16 dp, divided by the image view's aspect ratio.
		// Example: with a 1080-pixel width, 16 dp converting to 48 pixels and a ratio of 2.0, the
		// height is (1080 - 48) / 2.0 = 516.
		viewHolder.getConvertView().getLayoutParams().height = (int) ((viewWidth - DimenUtils.dip2px(ctx, 16)) / imgCategorytopics.getAspectRatio());
		return viewHolder.getConvertView();
	}
}

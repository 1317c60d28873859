/*
 * Adapts the list of topic sections. Each row has a header with the topic's icon, name and
 * summary, and tapping it opens ArticleListActivity for that topic. Below the header, a
 * ScrollListView shows the topic's articles through a CategoryTopicsChildAdapter.
 * MyOnClickListener packs one article's web URL, images, title and summary into a ShareInfo and
 * opens WebDetailActivity with it.
 */
package com.evneno.skwy.homepage.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evneno.skwy.R;
import com.evneno.skwy.basedate.Article;
import com.evneno.skwy.basedate.CategoryTopic;
import com.evneno.skwy.basedate.ShareInfo;
import com.evneno.skwy.basedate.UserInfo;
import com.evneno.skwy.common.NoFastOnClickListener;
import com.evneno.skwy.common.ScrollListView;
import com.evneno.skwy.homepage.ArticleListActivity;
import com.evneno.skwy.homepage.bean.ToArticleListFacade;
import com.evneno.skwy.homepage.bean.ToWebDetaialFacade;
import com.evneno.skwy.net.HttpUtil;
import com.evneno.skwy.utils.ViewHolder;
import com.evneno.skwy.web.WebDetailActivity;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class CategoryTopicsAdapter extends BaseAdapter {
	private int width;
	private List<CategoryTopic> categoryTopicList;
	private Context ctx;

	public CategoryTopicsAdapter(Context ctx, List<CategoryTopic> categoryTopicList) {
		// Screen width as kept by UserInfo, read once at construction.
		width = UserInfo.getInstance().getScreenWidth();
		this.categoryTopicList = categoryTopicList;
		this.ctx = ctx;
	}

	@Override
	public int getCount() {
		// A null list counts as empty.
		return categoryTopicList == null ? 0 : categoryTopicList.size();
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
		final ViewHolder holder = ViewHolder.getViewHolder(ctx, R.layout.listview_categorytopics_homepage, index, convertView, parent);
		// categoryTopic is final so the header's click listener can capture it.
		final CategoryTopic categoryTopic = categoryTopicList.get(index);
		View titleView = holder.getView(R.id.titleView);
		TextView txtTitle = (TextView) titleView.findViewById(R.id.txtTitle);
		TextView txtSubtitle = (TextView) titleView.findViewById(R.id.txtSubtitle);
		SimpleDraweeView imgTitleIcon = (SimpleDraweeView) titleView.findViewById(R.id.imgTitleIcon);
		imgTitleIcon.setImageURI(Uri.parse(HttpUtil.getImageUrl(categoryTopic.getImageUrl(), null)));
		txtTitle.setText(categoryTopic.getName());
		txtSubtitle.setText(categoryTopic.getSummary());

		// A fresh listener is attached on every bind, so a reused row's header opens the topic now
		// shown in it.
		titleView.setOnClickListener(new NoFastOnClickListener() {
			
			@Override
			public void noFastOnClick(View v) {
				Intent intent = new Intent(ctx, ArticleListActivity.class);
				ToArticleListFacade toArticleListFacade = new ToArticleListFacade();
				toArticleListFacade.setCategoryTopic(categoryTopic);
				// putExtra takes the facade only as a Serializable or Parcelable value, and it
				// sits under the "facade" key. Starting an activity from ctx needs an Activity
				// context unless FLAG_ACTIVITY_NEW_TASK is set.
				intent.putExtra("facade", toArticleListFacade);
				ctx.startActivity(intent);	
			}
		});
		
		List<Article> topicArticleList = categoryTopicList.get(index).getTopicArticleList();
		ScrollListView childList = (ScrollListView) holder.getView(R.id.childList);
		// A new child adapter is built on every bind, so the nested list shows only this row's
		// articles.
		CategoryTopicsChildAdapter categoryTopicsChildAdapter = new CategoryTopicsChildAdapter(ctx, topicArticleList);
		childList.setAdapter(categoryTopicsChildAdapter);
		return holder.getConvertView();
	}

	/**
	 * Click handler bound to one article. Its url and url_view both get the article's web view
	 * URL, and the ShareInfo also carries the image, share image, title and summary.
	 */
	private class MyOnClickListener extends NoFastOnClickListener {
		private Article article;

		public MyOnClickListener(Article article) {
			this.article = article;
		}

		@Override
		public void noFastOnClick(View v) {
			Intent intent = new Intent(ctx, WebDetailActivity.class);
			ToWebDetaialFacade toWebDetaialFacade = new ToWebDetaialFacade();
			ShareInfo shareInfo = new ShareInfo();
			shareInfo.setUrl(article.getWebViewUrl());
			shareInfo.setUrl_view(article.getWebViewUrl());
			shareInfo.setImageUrl(article.getImageUrl());
			shareInfo.setTitle(article.getTitle());
			shareInfo.setShareImageUrl(article.getShareImageUrl());
			shareInfo.setSubtitle(article.getSummary());
			toWebDetaialFacade.setShareInfo(shareInfo);
			intent.putExtra("facade", toWebDetaialFacade);
			ctx.startActivity(intent);
		}
	};
}

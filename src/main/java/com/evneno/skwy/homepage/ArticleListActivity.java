/*
 * Paged list of articles for one topic, with pull-to-refresh and load-more. onCreate requires a
 * "facade" extra holding a CategoryTopic and starts the first load through the presenter.
 * Pull-to-refresh resets the shared pageInfo to the first page and load-more advances it; both
 * then make the same presenter request, which reads the page through getPageInfo. initListView
 * creates the adapter on the first result and refreshes it afterwards, pulltorefreshOver stops
 * both loading indicators, and tapping an article opens the web detail screen with share data
 * built from that article.
 */
package com.evneno.skwy.homepage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evneno.skwy.R;
import com.evneno.skwy.basedate.Article;
import com.evneno.skwy.basedate.CategoryTopic;
import com.evneno.skwy.basedate.PageInfo;
import com.evneno.skwy.basedate.ShareInfo;
import com.evneno.skwy.basedate.UserInfo;
import com.evneno.skwy.common.NoFastOnClickListener;
import com.evneno.skwy.common.NoFastOnItemClickListener;
import com.evneno.skwy.common.commonview.RefreshHeadView;
import com.evneno.skwy.homepage.adapter.ArticleAdapter;
import com.evneno.skwy.homepage.bean.ToArticleListFacade;
import com.evneno.skwy.homepage.bean.ToWebDetaialFacade;
import com.evneno.skwy.homepage.presenter.ArticleListPresenter;
import com.evneno.skwy.homepage.view.IArticleListView;
import com.evneno.skwy.main.BaseActivity;
import com.evneno.skwy.web.WebDetailActivity;

import in.srain.cube.views.loadmore.LoadMoreContainer;
import in.srain.cube.views.loadmore.LoadMoreHandler;
import in.srain.cube.views.loadmore.LoadMoreListViewContainer;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.List;

/**
 * 文章列表页面
 * 
 */
public class ArticleListActivity extends BaseActivity implements IArticleListView{
	private TextView txtTitle;
	private ListView articleList;
	/** 分页 */
	private PageInfo pageInfo = new PageInfo();
	/** 文章标题 */
	private CategoryTopic category;
	private Context ctx;

	/**
	 * Built as a field initializer, so it exists before onCreate runs.
	 */
	private ArticleListPresenter articleListPresenter = new ArticleListPresenter(
			this, this);
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ctx = this;
		setContentView(R.layout.activity_articlelist);
		init();
		// The extra is cast and dereferenced with no null check, so this screen must be started
		// with a ToArticleListFacade.
		ToArticleListFacade toArticleListFacade = (ToArticleListFacade) getIntent()
				.getSerializableExtra("facade");
		category = (CategoryTopic) toArticleListFacade
				.getCategoryTopic();
		// category is assigned first because getCategoryTopicsId and initListView both dereference
		// it.
		articleListPresenter.getArticleList();
	}

	/**
	 * Load-more wrapper around articleList; it raises onLoadMore when the user reaches the end of
	 * the list.
	 */
	private LoadMoreListViewContainer loadMoreListViewContainer; 
	private PtrFrameLayout mPtrFrame;
	private void init() {
		loadMoreListViewContainer= (LoadMoreListViewContainer) findViewById(R.id.load_more_list_view_container);
		mPtrFrame = (PtrFrameLayout) findViewById(R.id.store_house_ptr_frame);
		
		ImageView imgReturn = (ImageView) findViewById(R.id.imgReturn);
		txtTitle = (TextView) findViewById(R.id.txtTitle);
		articleList = (ListView) findViewById(R.id.articleList);

		mPtrFrame.setPtrHandler(new PtrHandler() {

			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content,
					View header) {
				// A pull is only allowed while articleList is scrolled to its top.
				return PtrDefaultHandler.checkContentCanBePulledDown(frame,
						articleList, header);
			}

			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				// The page must be reset before the request, since the presenter reads the page
				// number from this shared PageInfo.
				pageInfo.firstPage();
				articleListPresenter.pullToRefresh();
			}
		});
		// The custom header is both the shown header view and a UI handler, so it receives the
		// pull and refresh state changes.
		RefreshHeadView mh = new RefreshHeadView(ctx);
		mPtrFrame.setHeaderView(mh);
		mPtrFrame.addPtrUIHandler(mh);
		// 关键处，使用默认的头部
		loadMoreListViewContainer.useDefaultHeader();
		loadMoreListViewContainer
				.setLoadMoreHandler(new LoadMoreHandler() {
					@Override
					public void onLoadMore(LoadMoreContainer loadMoreContainer) {
						// Advances the page, then reuses the same presenter request as
						// pull-to-refresh.
						pageInfo.next();
						articleListPresenter.pullToRefresh();
					}
				});
		
		imgReturn.setOnClickListener(new NoFastOnClickListener() {
			@Override
			public void noFastOnClick(View v) {
				finish();
			}
		});
		// 事件
		articleList.setOnItemClickListener(new NoFastOnItemClickListener() {
			@Override
			public void noFastOnItemClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				// The list adapter is read as a HeaderViewListAdapter around the ArticleAdapter;
				// before the first data arrives there is none, and the tap is ignored.
				HeaderViewListAdapter adapter = articleList.getAdapter() == null ? null
						: (HeaderViewListAdapter) articleList.getAdapter();
				if (adapter != null) {
					ArticleAdapter articleAdapter = (ArticleAdapter) adapter
							.getWrappedAdapter();

					Article article = (Article)articleAdapter.getItem(arg2);
					Intent intent = new Intent(ctx, WebDetailActivity.class);
					ToWebDetaialFacade toWebDetaialFacade = new ToWebDetaialFacade();
					// The detail page can be shared and hides its own title; both share URL fields
					// get the article's web view URL.
					toWebDetaialFacade.setShareable(true);
					toWebDetaialFacade.setShowTitle(false);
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
			}
		});
	}

	@Override
	public String getCityCode() {
		return UserInfo.getInstance().getDeftCity(ctx).getCode();
	}

	@Override
	public PageInfo getPageInfo() {
		return pageInfo;
	}

	@Override
	public String getCategoryTopicsId() {
		// Assumes the topic has a non-null id.
		return category.getId().toString();
	}

	@Override
	public void pulltorefreshOver() {
		// The null checks cover a call that comes before init has found the views.
		if (mPtrFrame != null) {
			mPtrFrame.refreshComplete();
		}
		if (loadMoreListViewContainer != null) {
			// Using loadMoreFinish(emptyResult, hasMore), the result is never reported empty, and
			// more pages are offered until pageInfo says this is the last one.
			loadMoreListViewContainer.loadMoreFinish(false,
					!pageInfo.isLast());
		}
	}

	@Override
	public void initListView(List<Article> articles) {
		// The title is taken from the topic on every load, not once at start.
		txtTitle.setText(category.getName());
		HeaderViewListAdapter headerViewListAdapter = articleList
				.getAdapter() == null ? null : (HeaderViewListAdapter) articleList
				.getAdapter();
		if (headerViewListAdapter != null) {
			ArticleAdapter articleAdapter = (ArticleAdapter) headerViewListAdapter
					.getWrappedAdapter();
			// Later loads reuse the wrapped adapter and pass pageInfo along with the new articles;
			// only the first load creates the adapter.
			articleAdapter.refreshAdapter(articles, pageInfo);
		} else {

			ArticleAdapter articleAdapter = new ArticleAdapter(articles, ctx);
			articleList.setAdapter(articleAdapter);
		}
	}
}

/*
 * Requests a page of articles for a city and topic category and passes the list to the view,
 * managing both the progress dialog and the pull-to-refresh state. Both public methods send the
 * same request. getArticleList also raises the progress dialog, while pullToRefresh leaves it
 * alone. Replies come back as Thread_Over with a List of Article, or as Thread_hint with a
 * message.
 */
package com.evneno.skwy.homepage.presenter;

import android.os.Handler;
import android.os.Message;

import com.evneno.skwy.basedate.Article;
import com.evneno.skwy.homepage.biz.ArticleListBiz;
import com.evneno.skwy.homepage.view.IArticleListView;
import com.evneno.skwy.main.view.IBaseView;
import com.evneno.skwy.utils.ConstantUtils;
import com.ta.utdid2.android.utils.StringUtils;

import java.util.List;

public class ArticleListPresenter {
	private IArticleListView iArticleListView;
	private IBaseView iBaseView;
	private ArticleListBiz articleListBiz;
	private MyHandler myHandler;

	public ArticleListPresenter(IArticleListView iArticleListView,
			IBaseView iBaseView) {
		myHandler = new MyHandler();
		this.iArticleListView = iArticleListView;
		this.iBaseView = iBaseView;
		articleListBiz = new ArticleListBiz();
	}

	public void getArticleList() {
		// Cleared in the Handler on Thread_Over or on a non-empty hint.
		iBaseView.setIsRunningPD(true);
		articleListBiz.getArticleList(myHandler,
				iArticleListView.getCityCode(),
				iArticleListView.getCategoryTopicsId(),
				iArticleListView.getPageInfo());
	}
	
	public void pullToRefresh() {
		articleListBiz.getArticleList(myHandler,
				iArticleListView.getCityCode(),
				iArticleListView.getCategoryTopicsId(),
				iArticleListView.getPageInfo());
	}

	private class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String des;
			switch (msg.what) {
			case ConstantUtils.Thread_Over:
				// Progress and refresh end before the null check, so a failed load still stops
				// both indicators.
				iBaseView.setIsRunningPD(false);
				iArticleListView.pulltorefreshOver();
				List<Article> articleList = msg.obj == null ? null
						: (List<Article>) msg.obj;
				if (articleList == null) {
					iBaseView.showMessage("获取列表失败");
					// Returning here skips the checkRunning call at the end of handleMessage,
					// which the success path reaches.
					return;
				}
				iArticleListView.initListView(articleList);
				break;
			case ConstantUtils.Thread_hint:
				des = msg.obj == null ? null : msg.obj.toString();
				// Only a non-empty hint that is not the text "null" ends the refresh and progress
				// state; any other hint leaves both running.
				if (!StringUtils.isEmpty(des) && !des.equals("null")) {
					iBaseView.showMessage(des);
					iArticleListView.pulltorefreshOver();
					iBaseView.setIsRunningPD(false);
				}
				break;
			}
			iBaseView.checkRunning();
		}
	}

}

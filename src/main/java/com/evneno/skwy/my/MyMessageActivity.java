/*
 * Shows the user's messages in a paged list with pull-to-refresh and load-more. Each request runs
 * GetMsgForPageThread on the thread pool and replies to a MyHandler, which keeps the PageInfo that
 * was current when it was created and drops list results whose page has since been replaced. A
 * first-page result replaces the rows in messageList and a later page appends to them. Each
 * accepted result refreshes the adapter, ends both loading indicators and starts SetMsgReadThread.
 * The handler also opens the login screen and shows hint toasts.
 */
package com.evneno.skwy.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.evneno.skwy.R;
import com.evneno.skwy.basedate.Message;
import com.evneno.skwy.basedate.PageInfo;
import com.evneno.skwy.common.CountUtils;
import com.evneno.skwy.common.NoFastOnClickListener;
import com.evneno.skwy.common.commonview.RefreshHeadView;
import com.evneno.skwy.im.listener.ImMessageEvent;
import com.evneno.skwy.login.LoginActivity;
import com.evneno.skwy.main.BaseActivity;
import com.evneno.skwy.net.ThreadPoolManager;
import com.evneno.skwy.net.thread.GetMsgForPageThread;
import com.evneno.skwy.net.thread.SetMsgReadThread;
import com.evneno.skwy.utils.ConstantUtils;
import com.ta.utdid2.android.utils.StringUtils;

import in.srain.cube.views.loadmore.LoadMoreContainer;
import in.srain.cube.views.loadmore.LoadMoreHandler;
import in.srain.cube.views.loadmore.LoadMoreListViewContainer;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;

/**
 * 消息界面
 *
 */
public class MyMessageActivity extends BaseActivity {
	private ListView myMsgListView;
	private LoadMoreListViewContainer loadMoreListViewContainer;
	private PtrFrameLayout mPtrFrame;
	private ImageView imgReturn;
	private Context ctx;
	private MyHandler myHandler;
	/**
	 * The adapter holds this same list object, so results must be cleared and added in place;
	 * assigning a new list after the adapter exists would leave the adapter showing the old one.
	 */
	private ArrayList<Message> messageList;
	private MyMsgListViewAdapter myMsgListViewAdapter;
	/**
	 * Each pull-to-refresh starts a new PageInfo that later load-more requests advance. A result is
	 * used only while its request's PageInfo is still current, and its position decides whether the
	 * list is replaced or appended to.
	 */
	private PageInfo pageInfo = new PageInfo();
	private String strHint;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mymessage);
		ctx = this;
		CountUtils.onEvent(ctx,"message");
		// Created before loadData, so it captures the initial pageInfo; its list results are only
		// accepted until the first pull-to-refresh replaces pageInfo.
		myHandler = new MyHandler();
		messageList = new ArrayList<Message>();
		init();
		loadData();
	}

	private void init() {
		loadMoreListViewContainer = (LoadMoreListViewContainer) findViewById(R.id.load_more_list_view_container);
		mPtrFrame = (PtrFrameLayout) findViewById(R.id.store_house_ptr_frame);
		imgReturn = (ImageView) findViewById(R.id.imgReturn);
		myMsgListView = (ListView) findViewById(R.id.myMsgListView);

		MyOnClickListener myOnClickListener = new MyOnClickListener();
		imgReturn.setOnClickListener(myOnClickListener);

		mPtrFrame.setPtrHandler(new PtrHandler() {
			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				// A fresh PageInfo rather than a reset of the old one, so any handler made for an
				// earlier request no longer matches pageInfo and its list results are dropped.
				pageInfo = new PageInfo();
				pageInfo.firstPage();
				// A new MyHandler per request, built after pageInfo is replaced, so it captures
				// this refresh's page.
				ThreadPoolManager.getInstance().addAsyncTask(
						new GetMsgForPageThread(new MyHandler(), pageInfo));
			}

			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame,
					View content, View header) {
				// Checks myMsgListView rather than the passed content view, so a pull starts a
				// refresh only when the list itself can be pulled down.
				return PtrDefaultHandler.checkContentCanBePulledDown(frame,
						myMsgListView, header);
			}
		});

		RefreshHeadView mh = new RefreshHeadView(ctx);
		mPtrFrame.setHeaderView(mh);
		mPtrFrame.addPtrUIHandler(mh);

		// 上拉加载更多
		loadMoreListViewContainer.useDefaultHeader();
		loadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
			@Override
			public void onLoadMore(LoadMoreContainer loadMoreContainer) {
				// Advances the current PageInfo before the request. A refresh started meanwhile
				// replaces it, so this reply is then ignored.
				pageInfo.next();
				ThreadPoolManager.getInstance().addAsyncTask(
						new GetMsgForPageThread(new MyHandler(), pageInfo));
			}
		});
	}

	/**
	 *  上拉加载更多 下拉刷新
	 */
	private void pulltorefreshOver() {
		// Ends whichever indicator is active; the null checks cover a call before init has bound
		// the views.
		if (mPtrFrame != null) {
			// 刷新完成
			mPtrFrame.refreshComplete();
		}
		if (loadMoreListViewContainer != null) {
			// Passes false as the empty-result flag and reports more data unless the current page
			// is the last; once isLast() is true, load-more stops offering further pages.
			loadMoreListViewContainer.loadMoreFinish(false, !pageInfo.isLast());
		}
	}

	private void loadData() {
		// Unlike a refresh, this does not call firstPage(); it requests whatever page a new
		// PageInfo starts at.
		ThreadPoolManager.getInstance().addAsyncTask(
				new GetMsgForPageThread(myHandler, pageInfo));
	}

	/**
	 * 初始化我的消息
	 */
	private void initListView() {
		// The adapter is built once over messageList; later results only notify it, because it
		// reads the same list.
		if (myMsgListViewAdapter == null) {
			myMsgListViewAdapter = new MyMsgListViewAdapter(this, messageList);
			myMsgListView.setAdapter(myMsgListViewAdapter);
		} else {
			myMsgListViewAdapter.notifyDataSetChanged();
		}

		pulltorefreshOver();
	}

	class MyHandler extends Handler {
		/**
		 * Captured when the handler is constructed, which is just before its request is queued,
		 * and compared by identity with pageInfo below.
		 */
		private final PageInfo requestPage = pageInfo;

		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case ConstantUtils.Thread_AutoLogin:// 需要登录
				Intent it = new Intent(ctx, LoginActivity.class);
				// REORDER_TO_FRONT brings an existing LoginActivity in this task to the front
				// instead of stacking a new instance.
				it.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(it);
				break;

			// 获取消息成功
			case ConstantUtils.Thread_getMessageList: {
				ArrayList<Message> temp = msg.obj == null ? null
						: (ArrayList<Message>) msg.obj;
				// A null payload or a reply for a superseded page leaves the list and indicators
				// untouched.
				if (temp != null && requestPage == pageInfo) {
					if (messageList == null) {
						messageList = new ArrayList<Message>();
					}
					// For example, after a refresh isFirstPage() is true, so the old rows are
					// cleared before the new page is added; after next() it is false and rows are
					// appended.
					if (pageInfo.isFirstPage()) {
						messageList.clear();
					}
					messageList.addAll(temp);
					initListView();
					ThreadPoolManager.getInstance().addAsyncTask(
							new SetMsgReadThread(myHandler));
					ImMessageEvent.getInstance(ctx).setIsUnReadSysMsg(false);
				}
				break;
			}
			case ConstantUtils.ComputeScroll:
				// The same page check, so a late reply from an old request cannot end the
				// indicators of the current one.
				if (requestPage == pageInfo) {
					pulltorefreshOver();
				}
				break;
			case ConstantUtils.Thread_hint:// 失败
				strHint = msg.obj != null ? msg.obj.toString() : null;
				// Skips empty text and the literal text "null".
				if (!StringUtils.isEmpty(strHint) && !strHint.equals("null")) {
					Toast.makeText(ctx, strHint, Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				break;
			}
		}
	}

	class MyOnClickListener extends NoFastOnClickListener {
		@Override
		public void noFastOnClick(View v) {
			switch (v.getId()) {
			case R.id.imgReturn:
				MyMessageActivity.this.finish();
				break;
			default:
				break;
			}
		}
	}

}

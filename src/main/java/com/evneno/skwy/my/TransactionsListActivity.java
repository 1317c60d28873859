/*
 * Shows the account transactions as a paged list with pull-to-refresh and load-more. Fetching is
 * delegated to TransactionListPresenter, which calls back through the ITransactionListView
 * methods. The shared pageInfo ties these together: each gesture moves it (firstPage or next)
 * before asking the presenter, the presenter reads it via getPageInfo, and pulltoRefreshOver uses
 * isLast to tell the load-more container whether more pages remain.
 */
package com.evneno.skwy.my;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.evneno.skwy.R;
import com.evneno.skwy.basedate.AccountTransaction;
import com.evneno.skwy.basedate.PageInfo;
import com.evneno.skwy.common.NoFastOnClickListener;
import com.evneno.skwy.common.commonview.RefreshHeadView;
import com.evneno.skwy.main.BaseActivity;
import com.evneno.skwy.my.adapter.MyTransactionAdapter;
import com.evneno.skwy.my.presenter.TransactionListPresenter;
import com.evneno.skwy.my.view.ITransactionListView;

import in.srain.cube.views.loadmore.LoadMoreContainer;
import in.srain.cube.views.loadmore.LoadMoreHandler;
import in.srain.cube.views.loadmore.LoadMoreListViewContainer;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.List;

public class TransactionsListActivity extends BaseActivity implements ITransactionListView {
    private Context ctx;

    private ListView transactionsList;

    private PtrFrameLayout mPtrFrame;
    private LoadMoreListViewContainer loadMoreListViewContainer;
    private PageInfo pageInfo = new PageInfo();

    private ImageView imgReturn;

    /**
     * Built at field initialisation with this activity passed as both arguments, so it exists
     * before onCreate triggers loadData.
     */
    private TransactionListPresenter transactionListPresenter = new TransactionListPresenter(this,this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transactionslist);
        ctx = TransactionsListActivity.this;
        init();
        transactionListPresenter.loadData();
    }

    private void init() {
        loadMoreListViewContainer = (LoadMoreListViewContainer) findViewById(R.id.load_more_list_view_container);
        mPtrFrame = (PtrFrameLayout) findViewById(R.id.store_house_ptr_frame);
        imgReturn = (ImageView) findViewById(R.id.imgReturn);
        transactionsList = (ListView) findViewById(R.id.transactionsList);
        MyOnClickListener myOnClickListener = new MyOnClickListener();
        imgReturn.setOnClickListener(myOnClickListener);

        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame,
                                             View content, View header) {
                // Refresh is allowed only when the list can be pulled down, i.e. when it is
                // scrolled to its top.
                return PtrDefaultHandler
                        .checkContentCanBePulledDown(frame, transactionsList,
                                header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Resetting to the first page before pullToRefresh makes the presenter reload from
                // the start.
                pageInfo.firstPage();
                transactionListPresenter.pullToRefresh();
            }
        });
        RefreshHeadView mh = new RefreshHeadView(ctx);
        mPtrFrame.setHeaderView(mh);
        mPtrFrame.addPtrUIHandler(mh);

        // load more container
        loadMoreListViewContainer.useDefaultHeader();
        loadMoreListViewContainer
                .setLoadMoreHandler(new LoadMoreHandler() {
                    @Override
                    public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                        // Load-more uses the same presenter call; only the advanced page in
                        // pageInfo differs.
                        pageInfo.next();
                        transactionListPresenter.pullToRefresh();
                    }
                });
    }

    @Override
    public void pulltoRefreshOver() {
        if (mPtrFrame != null) {
            mPtrFrame.refreshComplete();
        }
        if (loadMoreListViewContainer != null) {
            // Ends both gestures; the arguments mean the result was not empty and more data exists
            // unless pageInfo reports the last page.
            loadMoreListViewContainer.loadMoreFinish(false,
                    !pageInfo.isLast());
        }
    }

    @Override
    public PageInfo getPageInfo() {
        return pageInfo;
    }

    @Override
    public void initTransactionsList(List<AccountTransaction> list) {
        // The cast assumes ListView wrapped the adapter in a HeaderViewListAdapter, which it does
        // when header or footer views are attached. The first call creates the adapter; later
        // calls pass the new list and pageInfo to refreshAdapter.
        HeaderViewListAdapter headerViewListAdapter = transactionsList.getAdapter() == null ? null
                : (HeaderViewListAdapter) transactionsList.getAdapter();
        if (headerViewListAdapter != null) {
            MyTransactionAdapter myTransactionAdapter = (MyTransactionAdapter) headerViewListAdapter
                    .getWrappedAdapter();
            myTransactionAdapter.refreshAdapter(list, pageInfo);
        } else {
            MyTransactionAdapter myTransactionAdapter = new MyTransactionAdapter(
                    list, ctx);
            transactionsList.setAdapter(myTransactionAdapter);
        }
    }

    private class MyOnClickListener extends NoFastOnClickListener {
        @Override
        public void noFastOnClick(View v) {
            switch (v.getId()) {
                case R.id.imgReturn:
                    finish();
                    break;
            }
        }
    }

}

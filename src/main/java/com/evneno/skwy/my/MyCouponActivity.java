/*
 * Shows a user's coupons in two switchable tabs, available and history, together with a code box
 * for redeeming a new coupon. Each tab is a ListView inside a pull-to-refresh frame and a
 * load-more container. Each tab also has its own PageInfo: pull-down resets it with firstPage, and
 * load-more advances it with next, before the tab's pullToRefresh method is called on
 * MyCouponPresenter. The IMyCouponView methods take the loaded coupons, create or refresh each
 * list's MyCouponListAdapter, and end the loading indicators. init must run before the first load,
 * because those methods use the views that init looks up.
 */
package com.evneno.skwy.my;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.evneno.skwy.R;
import com.evneno.skwy.basedate.Coupon;
import com.evneno.skwy.basedate.PageInfo;
import com.evneno.skwy.common.CountUtils;
import com.evneno.skwy.common.NoFastOnClickListener;
import com.evneno.skwy.common.NoFastOnItemClickListener;
import com.evneno.skwy.common.commonview.RefreshHeadView;
import com.evneno.skwy.main.BaseActivity;
import com.evneno.skwy.my.presenter.MyCouponPresenter;
import com.evneno.skwy.my.view.IMyCouponView;

import in.srain.cube.views.loadmore.LoadMoreContainer;
import in.srain.cube.views.loadmore.LoadMoreHandler;
import in.srain.cube.views.loadmore.LoadMoreListViewContainer;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

public class MyCouponActivity extends BaseActivity implements IMyCouponView {
    /**
     * Set to the activity itself in onCreate and used for adapters, refresh headers, toasts and
     * event counting.
     */
    private Context ctx;
    /**
     * 页面加载view
     */
    private ListView availableListView;
    private ListView historyListView;
    private LoadMoreListViewContainer loadMoreListViewContainerAvailable;
    private LoadMoreListViewContainer loadMoreListViewContainerHistory;
    private PtrFrameLayout mPtrFrameAvailable;
    private PtrFrameLayout mPtrFrameHistory;

    private ImageView imgReturn;//返回
    private LinearLayout exchangeLayout;
    private TextView txtAvailable;//可用优惠券
    private TextView txtHistory;//历史优惠券
    private EditText txtInputCode;//输入兑换码
    private Button btnExchange;//兑换

    /**
     * Paging state for the available tab. It is the object getAvailableCouponPageInfo returns, the
     * one pull-down and load-more step, and the one pulltorefreshOver and refreshAdapter read.
     */
    private PageInfo availablePageInfo = new PageInfo();
    /**
     * Paging state for the history tab, used the same way through getHistoryCouponPageInfo.
     */
    private PageInfo historyPageInfo = new PageInfo();

    private MyCouponPresenter myCouponPresenter;

    public MyCouponActivity() {
        // Created at construction, before onCreate, so the presenter already exists when onCreate
        // calls loadData. The activity is passed as both arguments.
        myCouponPresenter = new MyCouponPresenter(this, this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mycoupon);
        ctx = this;

        CountUtils.onEvent(ctx, "coupon_list");
        // init has to come before loadData, since the view callbacks use the lists and containers
        // that init assigns.
        init();
        myCouponPresenter.loadData();
    }

    /**
     * 初始化页面
     */
    private void init() {
        loadMoreListViewContainerAvailable = (LoadMoreListViewContainer) findViewById(R.id.load_more_list_view_container_available);
        loadMoreListViewContainerHistory = (LoadMoreListViewContainer) findViewById(R.id.load_more_list_view_container_history);

        mPtrFrameHistory = (PtrFrameLayout) findViewById(R.id.store_house_ptr_frame_history);
        mPtrFrameAvailable = (PtrFrameLayout) findViewById(R.id.store_house_ptr_frame_available);

        imgReturn = (ImageView) findViewById(R.id.imgReturn);
        exchangeLayout = (LinearLayout) findViewById(R.id.exchangeLayout);
        txtAvailable = (TextView) findViewById(R.id.txtAvailable);
        txtHistory = (TextView) findViewById(R.id.txtHistory);
        txtInputCode = (EditText) findViewById(R.id.txtInputCode);
        btnExchange = (Button) findViewById(R.id.btnExchange);
        availableListView = (ListView) findViewById(R.id.availableListView);
        historyListView = (ListView) findViewById(R.id.historyListView);

        //监听事件
        MyOnClickListener myOnClickListener = new MyOnClickListener();
        imgReturn.setOnClickListener(myOnClickListener);
        txtAvailable.setOnClickListener(myOnClickListener);
        txtHistory.setOnClickListener(myOnClickListener);
        btnExchange.setOnClickListener(myOnClickListener);

        // The history frame may start a refresh only when historyListView can no longer scroll up.
        // PtrDefaultHandler checks the list itself rather than the content view it is given.
        mPtrFrameHistory.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, historyListView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                //下拉刷新
                historyPageInfo.firstPage();
                // The same presenter call serves both pull-down and load-more for this tab; the
                // only difference is the PageInfo step taken just before it.
                myCouponPresenter.pullToRefreshHistory();
            }
        });

        // Each frame gets its own RefreshHeadView. It is set as the header and also added as a UI
        // handler, so it follows the frame's pull and refresh states.
        RefreshHeadView refreshHeadHistory = new RefreshHeadView(ctx);
        mPtrFrameHistory.setHeaderView(refreshHeadHistory);
        mPtrFrameHistory.addPtrUIHandler(refreshHeadHistory);

        mPtrFrameAvailable.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, availableListView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                //下拉刷新
                availablePageInfo.firstPage();
                myCouponPresenter.pullToRefreshAvailable();
            }
        });

        RefreshHeadView refreshHeadAvailable = new RefreshHeadView(ctx);
        mPtrFrameAvailable.setHeaderView(refreshHeadAvailable);
        mPtrFrameAvailable.addPtrUIHandler(refreshHeadAvailable);

        // 可用优惠券
        // 这里的LoadMoreContainer是为了处理加载更多视图状态的切换。
        loadMoreListViewContainerAvailable.useDefaultHeader();
        // Load-more moves availablePageInfo to the next page and then makes the same presenter
        // call as pull-down.
        loadMoreListViewContainerAvailable.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                availablePageInfo.next();
                myCouponPresenter.pullToRefreshAvailable();
            }
        });

        // 历史优惠券
        // 这里的LoadMoreContainer是为了处理加载更多视图状态的切换。
        loadMoreListViewContainerHistory.useDefaultHeader();
        loadMoreListViewContainerHistory.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                historyPageInfo.next();
                myCouponPresenter.pullToRefreshHistory();
            }
        });

        // Starts with the available tab highlighted. MyOnClickListener keeps the two tab labels'
        // selected states opposite.
        txtAvailable.setSelected(true);

        availableListView.setOnItemClickListener(new NoFastOnItemClickListener() {
            @Override
            public void noFastOnItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getAdapter is read as a HeaderViewListAdapter and unwrapped to reach the
                // MyCouponListAdapter. It is null until initAvailableListView or exchangeCoupon
                // sets an adapter, so a tap before then does nothing.
                HeaderViewListAdapter headerViewListAdapter = (HeaderViewListAdapter) availableListView.getAdapter();
                if (headerViewListAdapter != null) {
                    MyCouponListAdapter myCouponListAdapter = (MyCouponListAdapter) headerViewListAdapter.getWrappedAdapter();
                    // Toggles that coupon's rule panel, using the click position directly as the
                    // index into the adapter's list.
                    myCouponListAdapter.clickVisableRule(position);
                }
            }
        });
        historyListView.setOnItemClickListener(new NoFastOnItemClickListener() {
            @Override
            public void noFastOnItemClick(AdapterView<?> parent, View view, int position, long id) {
                HeaderViewListAdapter headerViewListAdapter = (HeaderViewListAdapter) historyListView.getAdapter();
                if (headerViewListAdapter != null) {
                    MyCouponListAdapter myCouponListAdapter = (MyCouponListAdapter) headerViewListAdapter.getWrappedAdapter();
                    myCouponListAdapter.clickVisableRule(position);
                }
            }
        });
    }

    @Override
    public PageInfo getAvailableCouponPageInfo() {
        return availablePageInfo;
    }

    @Override
    public PageInfo getHistoryCouponPageInfo() {
        return historyPageInfo;
    }

    @Override
    public void pulltorefreshOver() {
        // Ends loading on both tabs at once, whichever tab started it. The null checks cover a
        // call made before init has assigned the views.
        if (mPtrFrameAvailable != null) {
            mPtrFrameAvailable.refreshComplete();
        }
        if (mPtrFrameHistory != null) {
            mPtrFrameHistory.refreshComplete();
        }
        if (loadMoreListViewContainerAvailable != null) {
            // Passes false, then whether this tab still has pages. When availablePageInfo.isLast()
            // is true, the second argument is false and the container is told there is nothing
            // more to load.
            loadMoreListViewContainerAvailable.loadMoreFinish(false, !availablePageInfo.isLast());
        }
        if (loadMoreListViewContainerHistory != null) {
            loadMoreListViewContainerHistory.loadMoreFinish(false, !historyPageInfo.isLast());
        }
    }

    @Override
    public void initAvailableListView(List<Coupon> couponList) {
        // No adapter is set on the first result, so one is created over couponList. Later results
        // go to refreshAdapter, which either clears and refills or appends, depending on
        // availablePageInfo.
        HeaderViewListAdapter headerViewListAdapter = (HeaderViewListAdapter) availableListView.getAdapter();
        if (headerViewListAdapter == null) {
            MyCouponListAdapter myCouponListAdapter = new MyCouponListAdapter(ctx, couponList);
            availableListView.setAdapter(myCouponListAdapter);
        } else {
            MyCouponListAdapter myCouponListAdapter = (MyCouponListAdapter) headerViewListAdapter.getWrappedAdapter();
            myCouponListAdapter.refreshAdapter(couponList, availablePageInfo);
        }
    }

    @Override
    public void initHistoryListView(List<Coupon> couponList) {
        // Same flow as initAvailableListView, using historyListView and historyPageInfo.
        HeaderViewListAdapter headerViewListAdapter = (HeaderViewListAdapter) historyListView.getAdapter();
        if (headerViewListAdapter == null) {
            MyCouponListAdapter myCouponListAdapter = new MyCouponListAdapter(ctx, couponList);
            historyListView.setAdapter(myCouponListAdapter);
        } else {
            MyCouponListAdapter myCouponListAdapter = (MyCouponListAdapter) headerViewListAdapter.getWrappedAdapter();
            myCouponListAdapter.refreshAdapter(couponList, historyPageInfo);
        }
    }

    @Override
    public void exchangeCoupon(Coupon coupon) {
        // A null coupon is ignored. A redeemed coupon goes to the available list: as a one-item
        // list if that list has no adapter yet, otherwise at the top through addCoupon.
        if (coupon != null) {
            HeaderViewListAdapter headerViewListAdapter = (HeaderViewListAdapter) availableListView.getAdapter();
            if (headerViewListAdapter == null) {
                List<Coupon> couponList = new ArrayList<Coupon>();
                couponList.add(coupon);
                MyCouponListAdapter myCouponListAdapter = new MyCouponListAdapter(ctx, couponList);
                availableListView.setAdapter(myCouponListAdapter);
            } else {
                MyCouponListAdapter myCouponListAdapter = (MyCouponListAdapter) headerViewListAdapter.getWrappedAdapter();
                myCouponListAdapter.addCoupon(coupon);
            }
        }
    }

    /**
     * 监听事件实现类
     */
    class MyOnClickListener extends NoFastOnClickListener {
        @Override
        public void noFastOnClick(View v) {
            // Handles the back button, the two tab labels and the redeem button. Each tab case
            // shows one tab's frame, container and list and hides the other's, and the code entry
            // row appears only on the available tab.
            switch (v.getId()) {
                case R.id.imgReturn://返回
                    finish();
                    break;
                case R.id.txtAvailable:
                    txtAvailable.setSelected(true);
                    txtHistory.setSelected(false);
                    exchangeLayout.setVisibility(View.VISIBLE);
                    loadMoreListViewContainerAvailable.setVisibility(View.VISIBLE);
                    availableListView.setVisibility(View.VISIBLE);
                    mPtrFrameAvailable.setVisibility(View.VISIBLE);

                    loadMoreListViewContainerHistory.setVisibility(View.GONE);
                    historyListView.setVisibility(View.GONE);
                    mPtrFrameHistory.setVisibility(View.GONE);
                    break;
                case R.id.txtHistory:
                    txtAvailable.setSelected(false);
                    txtHistory.setSelected(true);
                    exchangeLayout.setVisibility(View.GONE);
                    loadMoreListViewContainerAvailable.setVisibility(View.GONE);
                    availableListView.setVisibility(View.GONE);
                    mPtrFrameAvailable.setVisibility(View.GONE);

                    loadMoreListViewContainerHistory.setVisibility(View.VISIBLE);
                    historyListView.setVisibility(View.VISIBLE);
                    mPtrFrameHistory.setVisibility(View.VISIBLE);
                    break;
                case R.id.btnExchange://兑换

                    CountUtils.onEvent(ctx, "exchange_code");
                    String code = txtInputCode.getText().toString();
                    // TextUtils.isEmpty rejects only null or zero-length text, so a code made of
                    // spaces still reaches the presenter. An empty code shows a toast asking for a
                    // code and returns without calling the presenter.
                    if (TextUtils.isEmpty(code)) {
                        Toast.makeText(ctx, "请输入兑换码", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    myCouponPresenter.exchangeCoupon(code);
                    break;
            }
        }
    }
}

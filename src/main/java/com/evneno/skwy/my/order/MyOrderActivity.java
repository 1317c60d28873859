/*
 * Shows a paged list of one kind of order, picked by the "orderType" extra, and opens the matching
 * detail screen when a row is tapped. Pull-to-refresh and load-more both change the shared
 * pageInfo and then call loadOrderListValue on the presenter. getOrderType and getPage expose the
 * type and page through IMyOrderListView, and rows arrive through initListView, which appends them
 * to orderLists and clears the list first when pageInfo is on its first page. computeScroll closes
 * both loading indicators. When a detail screen returns an order, that order replaces the row at
 * selectIndex.
 */
package com.evneno.skwy.my.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evneno.skwy.R;
import com.evneno.skwy.basedate.Order;
import com.evneno.skwy.basedate.PageInfo;
import com.evneno.skwy.basedate.baseenum.OrderType;
import com.evneno.skwy.common.ListViewNoValueView;
import com.evneno.skwy.common.NoFastOnClickListener;
import com.evneno.skwy.common.NoFastOnItemClickListener;
import com.evneno.skwy.common.commonview.RefreshHeadView;
import com.evneno.skwy.main.BaseActivity;
import com.evneno.skwy.my.order.adapter.MyOrderListAdapter;
import com.evneno.skwy.my.order.presenter.MyOrderListPresenter;
import com.evneno.skwy.my.order.view.IMyOrderListView;
import com.evneno.skwy.utils.ConstantUtils;

import in.srain.cube.views.loadmore.LoadMoreContainer;
import in.srain.cube.views.loadmore.LoadMoreHandler;
import in.srain.cube.views.loadmore.LoadMoreListViewContainer;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;

/**
 * 类描述：订单列表
 */
public class MyOrderActivity extends BaseActivity implements IMyOrderListView {
    private Context ctx;
    private ImageView imgReturn;
    private ListView myOrderListView;
    /**
     * Created by the first initListView call that gets data, and bound to the orderLists object
     * itself.
     */
    private MyOrderListAdapter myAdapter;//适配器
    private PageInfo pageInfo = new PageInfo();//分页信息
    private LoadMoreListViewContainer loadMoreListViewContainer;
    private PtrFrameLayout mPtrFrame;
    /**
     * Position of the last tapped row. onActivityResult replaces the order at this index, and the
     * value is saved across recreation so a returning result still lands on the right row.
     */
    private int selectIndex;//当前点击的item

    /**
     * Backing list shared with the adapter. Once the adapter exists, the list must only be changed
     * in place and never reassigned, or the adapter would keep showing the old list.
     */
    private ArrayList<Order> orderLists = new ArrayList<Order>();
    private TextView txtTitle;//标题
    private OrderType orderType;//订单类型
    private MyOrderListPresenter myOrderPresenter = new MyOrderListPresenter(this, this, this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myorder);
        ctx = this;
        // Read before init() and initData(); initData needs this value to be non-null to pick a
        // title.
        orderType = (OrderType) getIntent().getSerializableExtra("orderType");
        init();

        // Restored values override the intent's type. This runs before the first load and before
        // any adapter exists, so replacing orderLists here is the list the adapter created by
        // initListView will hold.
        if (savedInstanceState != null) {
            orderLists = (ArrayList<Order>) savedInstanceState.getSerializable("orderLists");
            orderType = (OrderType) savedInstanceState.getSerializable("orderType");
            selectIndex = savedInstanceState.getInt("selectIndex");
        }
        //跳出进度条
        setIsRunningPD(true);
        myOrderPresenter.loadOrderListValue();
        initData();
    }

    /**
     * Sets the title from orderType. A type outside these four leaves the layout's title text
     * unchanged.
     */
    private void initData() {
        if (orderType.equals(OrderType.COURSE_ORDER)) {
            txtTitle.setText("课程订单");
        } else if (orderType.equals(OrderType.ACTIVITY_ORDER)) {
            txtTitle.setText("活动订单");
        } else if (orderType.equals(OrderType.LECTURE_ORDER)) {
            txtTitle.setText("班课订单");
        } else if (orderType.equals(OrderType.PRODUCT_ORDER)) {
            txtTitle.setText("商品订单");//商品订单
        }
    }


    /**
     * Writes the same keys as the one-argument form below. Android calls this two-argument form
     * only for activities set to persist across reboots.
     */
    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        if (orderLists != null) {
            outState.putSerializable("orderLists", orderLists);
        }
        if (orderType != null) {
            outState.putSerializable("orderType", orderType);
        }
        outState.putInt("selectIndex", selectIndex);
        super.onSaveInstanceState(outState, outPersistentState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (orderLists != null) {
            outState.putSerializable("orderLists", orderLists);
        }
        if (orderType != null) {
            outState.putSerializable("orderType", orderType);
        }
        outState.putInt("selectIndex", selectIndex);
        super.onSaveInstanceState(outState);
    }

    /**
     * 初始化控件和布局
     */
    private void init() {
        loadMoreListViewContainer = (LoadMoreListViewContainer) findViewById(R.id.load_more_list_view_container);
        mPtrFrame = (PtrFrameLayout) findViewById(R.id.store_house_ptr_frame);
        imgReturn = (ImageView) findViewById(R.id.imgReturn);
        myOrderListView = (ListView) findViewById(R.id.myOrderListView);
        txtTitle = (TextView) findViewById(R.id.txtTitle);

        // The back arrow is the only view wired to this listener.
        MyOnClickListener myOnClickListener = new MyOnClickListener();
        imgReturn.setOnClickListener(myOnClickListener);
        myOrderListView.setOnItemClickListener(new NoFastOnItemClickListener() {
            @Override
            public void noFastOnItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                Intent intent = new Intent();
                // Stored before launching so that onActivityResult knows which row the returned
                // order belongs to.
                selectIndex = arg2;
                // The detail screen is chosen from the row's own type, since this local shadows
                // the field. Only the serial number is passed, and each screen is started for a
                // result so its changes can flow back.
                OrderType orderType = orderLists.get(selectIndex).getType();
                if (orderType.equals(OrderType.COURSE_ORDER)) {
                    intent.putExtra("serialNumber", orderLists.get(selectIndex).getSerialNumber());
                    intent.setClass(MyOrderActivity.this, MyClassOrderDetailActivity.class);
                } else if (orderType.equals(OrderType.ACTIVITY_ORDER)) {
                    intent.putExtra("serialNumber", orderLists.get(selectIndex).getSerialNumber());
                    intent.setClass(MyOrderActivity.this, MyActivityOrderDetialActivity.class);
                } else if (orderType.equals(OrderType.LECTURE_ORDER)) {
                    intent.putExtra("serialNumber", orderLists.get(selectIndex).getSerialNumber());
                    intent.setClass(MyOrderActivity.this, MyLectureOrderDetailActivity.class);
                } else if (orderType.equals(OrderType.PRODUCT_ORDER)) {
                    intent.putExtra("serialNumber", orderLists.get(selectIndex).getSerialNumber());
                    intent.setClass(MyOrderActivity.this, MyProductOrderActivity.class);
                }
                startActivityForResult(intent, ConstantUtils.Request_OrderDetail);
            }
        });

        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Lets a pull start only when the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, myOrderListView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Calls firstPage() before reloading, because initListView clears the old rows
                // only when pageInfo.isFirstPage() is true.
                pageInfo.firstPage();
                myOrderPresenter.loadOrderListValue();
            }
        });
        RefreshHeadView mh = new RefreshHeadView(ctx);
        mPtrFrame.setHeaderView(mh);
        mPtrFrame.addPtrUIHandler(mh);

        loadMoreListViewContainer.useDefaultHeader();
        loadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // Advances pageInfo before loading; initListView then appends the new rows after
                // the existing ones.
                pageInfo.next();
                myOrderPresenter.loadOrderListValue();
            }
        });

        ListViewNoValueView listViewNoValueView = new ListViewNoValueView(ctx);
        // The ListView shows this view whenever its adapter is missing or empty.
        myOrderListView.setEmptyView(listViewNoValueView);
    }

    /**
     * 用详情页返回的订单替换列表中点击的那一项
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the result code is checked. The detail screen returns its current order under
        // "result", which takes the tapped row's place. For example, tapping row 3 and cancelling
        // that order puts the cancelled order back at index 3.
        if (resultCode == ConstantUtils.Result_OrderDetail) {
            if (data != null) {
                orderLists.remove(selectIndex);
                orderLists.add(selectIndex, (Order) data.getSerializableExtra("result"));
                myAdapter.notifyDataSetChanged();
            }
        }
    }

    class MyOnClickListener extends NoFastOnClickListener {
        @Override
        public void noFastOnClick(View v) {
            switch (v.getId()) {
                case R.id.imgReturn:
                    finish();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public OrderType getOrderType() {
        return orderType;
    }

    @Override
    public PageInfo getPage() {
        return pageInfo;
    }

    /**
     * Ends both the pull-to-refresh and the load-more indicators. loadMoreFinish gets emptyResult
     * false and hasMore as the opposite of pageInfo.isLast(), so the footer stops offering more
     * after the last page.
     */
    @Override
    public void computeScroll() {
        if (mPtrFrame != null) {
            mPtrFrame.refreshComplete();
        }
        if (loadMoreListViewContainer != null) {
            loadMoreListViewContainer.loadMoreFinish(false, !pageInfo.isLast());
        }
    }

    /**
     * A null list changes nothing. For example, a first page of 10 rows followed by a next page of
     * 10 gives 20 rows; a refresh back on the first page clears them before adding the new 10.
     */
    @Override
    public void initListView(ArrayList<Order> orderArrayList) {
        if (orderArrayList != null) {
            if (pageInfo.isFirstPage()) {
                orderLists.clear();
            }
            orderLists.addAll(orderArrayList);
            // The first non-null result creates and binds the adapter. Later results only notify
            // it, because it already holds orderLists.
            if (myAdapter == null) {
                myAdapter = new MyOrderListAdapter(ctx, orderLists);
                myOrderListView.setAdapter(myAdapter);
            } else {
                myAdapter.notifyDataSetChanged();
            }
        }
    }
}

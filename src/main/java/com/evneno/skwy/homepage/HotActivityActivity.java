/*
 * Shows a pull-to-refresh, load-more list of activities that can be narrowed by a category popup
 * and a sort popup, and opens a tapped entry in a web detail screen with share data. The activity
 * builds a HotActivityPresenter with itself as the view, asks it for the list and for the filter
 * options, and receives results through initActivityList and initActivityCategory. Paging state
 * lives in the shared pageInfo, which each reload resets or advances before calling the presenter.
 * categoryId and sort are exposed, with pageInfo, through getFilterJsonObject and getPageInfo.
 */
package com.evneno.skwy.homepage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evneno.skwy.R;
import com.evneno.skwy.basedate.Activity;
import com.evneno.skwy.basedate.ItemCategory;
import com.evneno.skwy.basedate.PageInfo;
import com.evneno.skwy.basedate.ShareInfo;
import com.evneno.skwy.basedate.SortOrder;
import com.evneno.skwy.basedate.UserInfo;
import com.evneno.skwy.common.ListViewNoValueView;
import com.evneno.skwy.common.NoFastOnClickListener;
import com.evneno.skwy.common.NoFastOnItemClickListener;
import com.evneno.skwy.common.commonview.RefreshHeadView;
import com.evneno.skwy.homepage.activity.ItemCategoryListView;
import com.evneno.skwy.homepage.adapter.ActivityAdapter;
import com.evneno.skwy.homepage.bean.ToWebDetaialFacade;
import com.evneno.skwy.homepage.presenter.HotActivityPresenter;
import com.evneno.skwy.homepage.view.IHotActivityView;
import com.evneno.skwy.homepage.view.SortOrderListView;
import com.evneno.skwy.main.BaseActivity;
import com.evneno.skwy.net.facade.ItemCategoryFacade;
import com.evneno.skwy.web.WebDetailActivity;

import in.srain.cube.views.loadmore.LoadMoreContainer;
import in.srain.cube.views.loadmore.LoadMoreHandler;
import in.srain.cube.views.loadmore.LoadMoreListViewContainer;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 热点活动列表
 *
 */
public class HotActivityActivity extends BaseActivity implements IHotActivityView {

    private ListView hotActivityListView;
    private TextView txtCategory;
    private TextView txtSrotOrder;

    //筛选条件
    private PageInfo pageInfo = new PageInfo();
    /**
     * Filter values for each request. Both may stay null: categoryId when the launching intent
     * carries no extra, and sort until an option is picked.
     */
    private String categoryId;
    private String sort;

    private PtrFrameLayout mPtrFrame;
    private LoadMoreListViewContainer loadMoreListViewContainer;

    private Context ctx;
    private HotActivityPresenter hotActivityPresenter;
    private RelativeLayout categoryLayout;
    private RelativeLayout orderLayout;

    private ItemCategoryListView itemCategoryListView;
    /**
     * Both popups are built once in onCreate and reused. The selected state of categoryLayout and
     * orderLayout mirrors whether the matching popup is open.
     */
    private PopupWindow popupWindow;

    private SortOrderListView sortListView;

    private PopupWindow sortPopupWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hotactivitylist);
        ctx = HotActivityActivity.this;
        // The presenter must exist before init, since the refresh and load-more handlers and the
        // popup callbacks call it.
        hotActivityPresenter = new HotActivityPresenter(this, this);
        // May be null when the caller passes no category; getFilterJsonObject then omits the key.
        categoryId = getIntent().getStringExtra("categoryId");
        init();
        // Both popup lists are created before getCategory is issued, because initActivityCategory
        // fills them with the returned categories and sorts.
        initCategoryPopuptWindow();
        initSortPopuptWindow();
        hotActivityPresenter.getActivityList();
        hotActivityPresenter.getCategory();

    }


    private void init() {
        loadMoreListViewContainer = (LoadMoreListViewContainer) findViewById(R.id.load_more_list_view_container);
        mPtrFrame = (PtrFrameLayout) findViewById(R.id.store_house_ptr_frame);

        txtCategory = (TextView) findViewById(R.id.txtCategory);
        hotActivityListView = (ListView) findViewById(R.id.hotActivityListView);
        categoryLayout = (RelativeLayout) findViewById(R.id.categoryLayout);
        txtSrotOrder = (TextView) findViewById(R.id.txtSrotOrder);
        orderLayout = (RelativeLayout) findViewById(R.id.orderLayout);
        ImageView imgReturn = (ImageView) findViewById(R.id.imgReturn);
        imgReturn.setVisibility(View.VISIBLE);

        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pull-down is allowed only when the list itself is scrolled to the top, judged on
                // hotActivityListView rather than the content view passed in.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, hotActivityListView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Resetting to the first page before reloading makes the refresh ask for page one.
                pageInfo.firstPage();
                hotActivityPresenter.pullToRefresh();
            }
        });

        final RefreshHeadView mh = new RefreshHeadView(ctx);
        mPtrFrame.setHeaderView(mh);
        mPtrFrame.addPtrUIHandler(mh);

        loadMoreListViewContainer.useDefaultHeader();
        loadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {

                // Advancing the page before calling pullToRefresh makes the same request fetch the
                // next page. pulltorefreshOver later tells the container whether more remain.
                pageInfo.next();
                hotActivityPresenter.pullToRefresh();
            }
        });

        MyOnclickListener myOnclickListener = new MyOnclickListener();

        categoryLayout.setOnClickListener(myOnclickListener);
        imgReturn.setOnClickListener(myOnclickListener);
        orderLayout.setOnClickListener(myOnclickListener);

        ListViewNoValueView listViewNoValueView = new ListViewNoValueView(ctx);
        hotActivityListView.setEmptyView(listViewNoValueView);

        hotActivityListView.setOnItemClickListener(new NoFastOnItemClickListener() {
            @Override
            public void noFastOnItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list adapter is cast to HeaderViewListAdapter, so this path assumes ListView
                // has wrapped the ActivityAdapter, which it does once header or footer views are
                // attached. Without any adapter the tap is ignored.
                HeaderViewListAdapter headerViewListAdapter = null;
                if (hotActivityListView.getAdapter() != null) {
                    headerViewListAdapter = (HeaderViewListAdapter) hotActivityListView.getAdapter();
                }
                if (headerViewListAdapter != null){
                    ActivityAdapter myAdapter = (ActivityAdapter) headerViewListAdapter.getWrappedAdapter();
                    Activity activitie = (Activity) myAdapter.getItem(position);
                    Intent intent = new Intent(ctx,WebDetailActivity.class);
                    // The facade travels to WebDetailActivity as the "facade" extra, so
                    // ToWebDetaialFacade and ShareInfo must be storable in an Intent, as
                    // Serializable or Parcelable.
                    ToWebDetaialFacade facade = new ToWebDetaialFacade();
                    //显示分享按钮
                    facade.setShareable(true);
                    facade.setShowTitle(true);
                    facade.setTitle(activitie.getName());

                    //分享内容
                    ShareInfo shareInfo = new ShareInfo();
                    // The web URL fills both the share link and its view link, and the activity
                    // name doubles as page title and share title.
                    shareInfo.setUrl(activitie.getWebViewUrl());
                    shareInfo.setUrl_view(activitie.getWebViewUrl());
                    shareInfo.setImageUrl(activitie.getImageUrl());
                    shareInfo.setTitle(activitie.getName());
                    shareInfo.setShareImageUrl(activitie.getShareImageUrl());
                    shareInfo.setSubtitle(activitie.getSummary());
                    facade.setShareInfo(shareInfo);

                    intent.putExtra("facade", facade);
                    startActivity(intent);
                }
            }
        });

    }



    //分类

    /**
     * 初始化顶部分类弹出窗
     */
    protected void initCategoryPopuptWindow() {

        itemCategoryListView = new ItemCategoryListView(ctx);
        itemCategoryListView.setOnclickItemCategoryListener(new ItemCategoryListView.OnclickItemCategoryListener() {
            @Override
            public void returnItemCategory(ItemCategory itemCategory) {
                if (popupWindow !=null && popupWindow.isShowing()){
                    popupWindow.dismiss();
                }
                // Picking a category stores its id as a string, clears the tab's selected state
                // and shows its title. It then restarts paging from page one and reloads the list.
                categoryId = itemCategory.getId().toString();
                categoryLayout.setSelected(false);
                txtCategory.setText(itemCategory.getTitle());

                pageInfo.firstPage();
                hotActivityPresenter.getActivityList();
                // Jumps to the first row after any header so the new results are seen from the
                // start.
                hotActivityListView.setSelectionAfterHeaderView();

            }
        });
        // Full-screen in both dimensions and focusable, so it takes focus and input while open.
        popupWindow = new PopupWindow(itemCategoryListView, WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT, true);
        // However the popup is dismissed, the tab is reset, so the toggle in MyOnclickListener
        // stays in step with what is on screen.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                categoryLayout.setSelected(false);
            }
        });

        itemCategoryListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch on the list closes an open popup. Returning false leaves the event
                // unconsumed so the list still handles it.
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    categoryLayout.setSelected(false);
                }
                return false;
            }
        });
    }

    private void showCategoryPopuptWindow() {
        popupWindow.showAsDropDown(categoryLayout);
    }




    //排序方式

    /**
     * 排序方式弹出窗
     */
    protected void initSortPopuptWindow() {

        sortListView = new SortOrderListView(ctx);
        sortListView.setOnclickSortOrderListener(new SortOrderListView.OnclickSortOrderListener() {
            @Override
            public void returnSortOrder(SortOrder sortOrder) {
                if (sortPopupWindow !=null && sortPopupWindow.isShowing()){
                    sortPopupWindow.dismiss();
                }
                // Same flow as a category pick: the chosen sort value is kept for the filter, the
                // label shows its display name, and paging restarts from page one.
                sort = sortOrder.getValue();
                orderLayout.setSelected(false);
                txtSrotOrder.setText(sortOrder.getDisplayName());

                pageInfo.firstPage();
                hotActivityPresenter.getActivityList();
                hotActivityListView.setSelectionAfterHeaderView();

            }
        });
        sortPopupWindow = new PopupWindow(sortListView, WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT, true);
        sortPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                orderLayout.setSelected(false);
            }
        });

        // Mirrors the category popup's touch handling, for the sort popup.
        sortListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (sortPopupWindow != null && sortPopupWindow.isShowing()) {
                    sortPopupWindow.dismiss();
                    orderLayout.setSelected(false);
                }
                return false;
            }
        });
    }

    private void showSortPopuptWindow() {
        sortPopupWindow.showAsDropDown(categoryLayout);
    }


    /**
     * 点击事件
     */
    class MyOnclickListener extends NoFastOnClickListener {

        /**
         * One listener serves both filter tabs and the back arrow, switching on the view id.
         */
        @Override
        public void noFastOnClick(View v) {
            switch (v.getId()) {
                case R.id.categoryLayout: {
                    // Each tap flips the tab's selected state. Becoming selected opens its popup;
                    // becoming unselected closes it if showing. Example: a first tap on
                    // categoryLayout sets selected to true and shows the category popup, and a
                    // second tap sets it to false and dismisses it.
                    categoryLayout.setSelected(categoryLayout.isSelected() ? false : true);
                    if (categoryLayout.isSelected()){
                        showCategoryPopuptWindow();
                    } else {
                        if (popupWindow != null && popupWindow.isShowing()) {
                            popupWindow.dismiss();
                        }
                    }
                    break;
                }
                case R.id.orderLayout: {
                    orderLayout.setSelected(orderLayout.isSelected() ? false : true);
                    if (orderLayout.isSelected()){
                        showSortPopuptWindow();
                    } else {
                        if (sortPopupWindow != null && sortPopupWindow.isShowing()) {
                            sortPopupWindow.dismiss();
                        }
                    }
                    break;
                }
                case R.id.imgReturn:{
                    finish();
                    break;
                }
                default:
                    break;

            }
        }
    }




    @Override
    public String getCityCode() {
        // Reads the code of the user's default city from the UserInfo singleton, using this
        // activity as context.
        return UserInfo.getInstance().getDeftCity(ctx).getCode();
    }

    @Override
    public PageInfo getPageInfo() {
        return pageInfo;
    }

    @Override
    public JSONObject getFilterJsonObject() {
        // Only non-empty filters are added. With categoryId "3" and no sort chosen the result is
        // {"categoryId":"3"}, and with neither it is an empty object. A JSONException is printed
        // and the object built so far is returned.
        JSONObject jsonObject = new JSONObject();
        try {
            if (!TextUtils.isEmpty(categoryId)) {
                jsonObject.put("categoryId", categoryId);
            }
            if (!TextUtils.isEmpty(sort)) {
                jsonObject.put("sort",sort);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    @Override
    public void pulltorefreshOver() {

        // Ends both the pull-down refresh indicator and the load-more footer. loadMoreFinish gets
        // false for an empty result and, as its second argument, whether more pages remain. That
        // argument is the negation of pageInfo.isLast(), so load-more stops on the last page.
        if (mPtrFrame != null) {
            mPtrFrame.refreshComplete();
        }

        if (loadMoreListViewContainer != null) {
            loadMoreListViewContainer.loadMoreFinish(false, !pageInfo.isLast());
        }
    }

    @Override
    public void initActivityList(List<Activity> list) {
        // The first result set creates an ActivityAdapter and installs it. Later ones go to the
        // existing adapter, reached through the same HeaderViewListAdapter cast as the item click,
        // together with pageInfo.
        HeaderViewListAdapter headerViewListAdapter = null;
        if (hotActivityListView.getAdapter() != null) {
            headerViewListAdapter = (HeaderViewListAdapter) hotActivityListView.getAdapter();
        }
        if (headerViewListAdapter != null){
            ActivityAdapter myAdapter = (ActivityAdapter) headerViewListAdapter.getWrappedAdapter();
            myAdapter.refreshAdapter(list,pageInfo);
        }else{
            ActivityAdapter myAdapter = new ActivityAdapter(list,ctx);
            hotActivityListView.setAdapter(myAdapter);
        }
    }

    @Override
    public void initActivityCategory(ItemCategoryFacade itemCategoryFacade) {
        // initFatherIndex receives the categories and the current categoryId and may return a
        // matching category. Its name then replaces the tab label; when it returns null the label
        // is left unchanged.
        ItemCategory itemCategory = itemCategoryListView.initFatherIndex(itemCategoryFacade.getCategories(), categoryId);
        if (itemCategory != null){
            txtCategory.setText(itemCategory.getName());
        }
        // Both popup lists are refilled from the same response, categories and sort options alike.
        itemCategoryListView.updateData(itemCategoryFacade.getCategories());
        sortListView.updateData(itemCategoryFacade.getSorts());
    }
}

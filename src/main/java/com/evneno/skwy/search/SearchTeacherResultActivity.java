/*
 * Shows the teachers found for a searched name, with pull-to-refresh, load-more paging, a filter
 * popup and a sort popup. The activity is the view for SearchTeacherResultPresenter: the presenter
 * reads the request through getTeacherFilter, getPageInfo and getCityCode, then hands results back
 * through initTeacherList and pulltorefreshOver. Every trigger sets pageInfo first and then calls
 * the presenter. A refresh, a filter choice or a sort choice calls firstPage; load-more calls
 * next. onCreate must resolve name and selectAddress before init and loadData, because both read
 * them.
 */
package com.evneno.skwy.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evneno.skwy.R;
import com.evneno.skwy.basedate.Address;
import com.evneno.skwy.basedate.NewTeacher;
import com.evneno.skwy.basedate.PageInfo;
import com.evneno.skwy.basedate.UserInfo;
import com.evneno.skwy.common.NoFastOnClickListener;
import com.evneno.skwy.common.NoFastOnItemClickListener;
import com.evneno.skwy.common.commonview.RefreshHeadView;
import com.evneno.skwy.homepage.bean.ToTeacherDetialFacade;
import com.evneno.skwy.homepage.bean.ToTeacherListViewFacade;
import com.evneno.skwy.homepage.teacher.TeacherDetialActivity;
import com.evneno.skwy.main.BaseActivity;
import com.evneno.skwy.search.adapter.SearchTeacherListAdapter;
import com.evneno.skwy.search.presenter.SearchTeacherResultPresenter;
import com.evneno.skwy.search.view.ISearchTeacherResultView;
import com.evneno.skwy.subscribe.teacherview.FilterListView;
import com.evneno.skwy.subscribe.teacherview.OrderListView;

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
 * 搜索结果老师界面
 */
public class SearchTeacherResultActivity  extends BaseActivity implements ISearchTeacherResultView{

    private Context ctx;    //上下文件对象
    private ImageView imgReturn;
    private TextView txtSearch;
    private RelativeLayout filterLayout;
    private FilterListView filterListView;
    private PopupWindow filterPopupWindow;

    private RelativeLayout orderLayout;
    private OrderListView orderListView;
    private PopupWindow orderPopupWindow;

    /**
     * Searched teacher name, shown in the title and sent as "name" in every request; kept across
     * recreation through onSaveInstanceState.
     */
    private String name;

    private LoadMoreListViewContainer loadMoreListViewContainer;
    private PtrFrameLayout mPtrFrame;
    private ListView newTeacherListView;
    /**
     * Location sent as lon/lat; when null, getTeacherFilter sends no coordinates.
     */
    private Address selectAddress;

    private TextView txtOrder;
    /**
     * Null means the trial filter is off and "trialable" is left out of the request; true or false
     * is sent as given.
     */
    private Boolean trialable=null;//试听
    /**
     * Empty strings for this and the next two filters mean "not set", so getTeacherFilter leaves
     * out their keys.
     */
    private String locationType="";//地点类型
    private String rank="";//老师等级
    private String gender="";//老师性别
    private OrderListView.SortType sortType=OrderListView.SortType.DEFAULT;

    /**
     * Shared paging state: the refresh, load-more, filter and sort handlers all move it before the
     * presenter reads it back through getPageInfo.
     */
    private PageInfo pageInfo=new PageInfo();

    /**
     * Built during field initialisation, before onCreate, so the presenter must not touch views in
     * its constructor; it receives this activity as both arguments.
     */
    private SearchTeacherResultPresenter searchTeacherResultPresenter = new SearchTeacherResultPresenter(this,this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_searchteacherresult);
        ctx=this;

        // A restored instance takes the name from the saved bundle; a fresh launch requires a
        // "facade" extra, or getName throws a NullPointerException.
        if (savedInstanceState!=null ) {
            this.name =savedInstanceState.getString("name");
        }else {
            ToTeacherListViewFacade toTeacherListViewFacade = (ToTeacherListViewFacade) getIntent()
                    .getSerializableExtra("facade");
            this.name = toTeacherListViewFacade.getName();
        }

        // The student's default address is preferred; a missing student or default address falls
        // back to the located address, which may itself be null.
        if (UserInfo.getInstance().getStudent()!=null && UserInfo.getInstance().getStudent().getDefaultAddress()!=null){
            selectAddress= UserInfo.getInstance().getStudent().getDefaultAddress();
        }else {
            selectAddress = UserInfo.getInstance().getLocAddress();
        }

        // Views and popups must exist before loadData, since results arrive through
        // initTeacherList and pulltorefreshOver, which use them.
        init();
        initFilterPopuptWindow();
        initOrderPopuptWindow();
        this.searchTeacherResultPresenter.loadData();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the name is saved; filters, sort order and page return to their defaults after
        // recreation.
        outState.putString("name", this.name);
    }


    private void init() {
        this.loadMoreListViewContainer= (LoadMoreListViewContainer) findViewById(R.id.load_more_list_view_container);
        this.mPtrFrame = (PtrFrameLayout) findViewById(R.id.store_house_ptr_frame);
        this.newTeacherListView = (ListView) findViewById(R.id.newTeacherListView);
        this.filterLayout = (RelativeLayout) findViewById(R.id.filterLayout);
        this.txtOrder= (TextView) findViewById(R.id.txtOrder);
        this.txtSearch = (TextView) findViewById(R.id.txtSearch);
        this.imgReturn = (ImageView) findViewById(R.id.imgReturn);
        this.orderLayout = (RelativeLayout) findViewById(R.id.orderLayout);

        MyOnClickListener myOnClickListener=new MyOnClickListener();
        this.imgReturn.setOnClickListener(myOnClickListener);
        this.txtSearch.setOnClickListener(myOnClickListener);
        this.filterLayout.setOnClickListener(myOnClickListener);
        this.orderLayout.setOnClickListener(myOnClickListener);


        // The pull-to-refresh handler resets to the first page and refetches through the same
        // presenter call load-more uses, so pageInfo alone tells the two apart.
        this.mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // The pull is allowed only when the list itself can't scroll up any further, so
                // pulling down inside a scrolled list scrolls instead of refreshing.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame,
                        newTeacherListView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                pageInfo.firstPage();
                searchTeacherResultPresenter.pullToRefresh();
            }
        });
        // The header view is both drawn by the frame and registered as a UI handler so it can
        // follow pull progress and refresh state.
        final RefreshHeadView mh=new RefreshHeadView(ctx);
        this.mPtrFrame.setHeaderView(mh);
        this.mPtrFrame.addPtrUIHandler(mh);


        this.loadMoreListViewContainer.useDefaultHeader();
        this.loadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // Advance the page before fetching; pulltorefreshOver later reports whether more
                // pages remain.
                pageInfo.next();
                searchTeacherResultPresenter.pullToRefresh();
            }
        });

        this.newTeacherListView.setOnItemClickListener(new NoFastOnItemClickListener() {
            @Override
            public void noFastOnItemClick(AdapterView<?> adapterView, View v, int i, long l) {
                // Once the list has header or footer views, ListView wraps the adapter in a
                // HeaderViewListAdapter, so the real adapter must be unwrapped; before the first
                // result there is no adapter and a tap does nothing.
                HeaderViewListAdapter headerViewListAdapter =null;
                if (newTeacherListView.getAdapter()==null) {
                    headerViewListAdapter=null;
                }else {
                    headerViewListAdapter = (HeaderViewListAdapter) newTeacherListView.getAdapter();
                }

                if (headerViewListAdapter!=null) {
                    SearchTeacherListAdapter teacherListAdapter = (SearchTeacherListAdapter) headerViewListAdapter.getWrappedAdapter();
                    // The position is used directly as an index into the wrapped adapter, which
                    // holds only when no header rows precede the teachers.
                    NewTeacher teacher = (NewTeacher) teacherListAdapter.getItem(i);
                    Intent inte = new Intent(ctx, TeacherDetialActivity.class);
                    // The detail screen receives the teacher's hash id and distance through a
                    // serializable facade under the "facade" extra, the same key this screen
                    // reads.
                    ToTeacherDetialFacade facade = new ToTeacherDetialFacade();
                    facade.setHashId(teacher.getTeacherHashId());
                    facade.setDistance(teacher.getDistance());
                    inte.putExtra("facade", facade);
                    startActivity(inte);
                }
            }
        });

        this.txtSearch.setText("老师：" + this.name);
    }

    /**
     * 初始化筛选下拉框
     */
    protected void initFilterPopuptWindow() {
        // Builds the filter list once; each choice stores the four filter fields, restarts from
        // the first page, reloads, then closes the popup and clears the filter tab's selected
        // state.
        this.filterListView = new FilterListView(ctx);
        this.filterListView.hideStarExplain();
        this.filterListView.SetReturnFilterListenner(new FilterListView.ReturnFilterListenner() {
            @Override
            public void returnFilter(String rank, String locationType,String gender,Boolean trialable) {
                pageInfo.firstPage();
                SearchTeacherResultActivity.this.rank =rank;
                SearchTeacherResultActivity.this.locationType =locationType;
                SearchTeacherResultActivity.this.gender =gender;
                SearchTeacherResultActivity.this.trialable=trialable;
                searchTeacherResultPresenter.loadData();
                if (filterPopupWindow != null && filterPopupWindow.isShowing()) {
                    filterPopupWindow.dismiss();
                }
                filterLayout.setSelected(false);
            }
        });
        // The final true makes the popup focusable, so a tap outside or Back dismisses it and the
        // dismiss listener clears the tab selection.
        this.filterPopupWindow = new PopupWindow(this.filterListView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,true);
        filterPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                filterLayout.setSelected(false);
            }
        });

        //设置filterListView被触摸时消失
        this.filterListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (filterPopupWindow != null && filterPopupWindow.isShowing()) {
                    filterPopupWindow.dismiss();
                    filterLayout.setSelected(false);
                }
                // Returning false lets the touch still reach the filter list's own views after the
                // popup starts closing.
                return false;
            }
        });
        // Seeds the filter list with the current defaults: empty rank, place type and gender, and
        // a null trial flag.
        this.filterListView.updateData(this.rank, this.locationType, this.gender,this.trialable);
    }

    /**
     * 初始化排序下拉框
     */
    protected void initOrderPopuptWindow() {
        // Each sort choice stores the type, shows its display name on the order tab, restarts from
        // the first page and reloads.
        this.orderListView = new OrderListView(ctx);
        this.orderListView.setReturnSortTypeListener(new OrderListView.ReturnSortTypeListener() {
            @Override
            public void returnSortType(OrderListView.SortType sortType) {
                pageInfo.firstPage();
                SearchTeacherResultActivity.this.sortType =sortType;
                txtOrder.setText(sortType.getDisplayName());
                searchTeacherResultPresenter.loadData();
                if (orderPopupWindow != null && orderPopupWindow.isShowing()) {
                    orderPopupWindow.dismiss();
                }
                orderLayout.setSelected(false);
            }
        });
        this.orderPopupWindow = new PopupWindow(this.orderListView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,true);
        orderPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                orderLayout.setSelected(false);
            }
        });
        //设置orderListView被触摸时消失
        this.orderListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (orderPopupWindow != null && orderPopupWindow.isShowing()) {
                    orderPopupWindow.dismiss();
                    orderLayout.setSelected(false);
                }
                return false;
            }
        });
    }


    /**
     * Shows the filter list as built; only the sort list is refreshed with the current value
     * before it shows.
     */
    private void showFilterPopuptWindow() {
        this.filterPopupWindow.showAsDropDown(this.filterLayout);
    }

    private void showOrderPopuptWindow() {
        // Marks the current sort type in the list before it drops down.
        this.orderListView.updateData(this.sortType);
        this.orderPopupWindow.showAsDropDown(this.filterLayout);
    }


    /**
     * 初始化列表数据
     */
    @Override
    public void initTeacherList(List<NewTeacher> teacherList) {


        // The first delivery creates the adapter; later ones unwrap it from the
        // HeaderViewListAdapter, the same way item clicks do.
        HeaderViewListAdapter headerViewListAdapter =null;
        if (newTeacherListView.getAdapter()==null) {
            headerViewListAdapter=null;
        }else {
            headerViewListAdapter = (HeaderViewListAdapter) newTeacherListView.getAdapter();
        }

        if (headerViewListAdapter != null) {
            SearchTeacherListAdapter teacherListAdapter = (SearchTeacherListAdapter) headerViewListAdapter.getWrappedAdapter();
            // The adapter receives pageInfo along with the list, so the adapter works out from the
            // page how to combine the new rows with those it already holds.
            teacherListAdapter.refreshAdapter(teacherList,pageInfo);
        } else {
            // The first adapter is built from the list alone, with no page information.
            SearchTeacherListAdapter teacherListAdapter = new SearchTeacherListAdapter(teacherList, ctx);
            this.newTeacherListView.setAdapter(teacherListAdapter);
        }
    }

    @Override
    public void pulltorefreshOver() {
        // Ends both the pull-to-refresh animation and the load-more state; the null checks cover a
        // call before init has run.
        if (this.mPtrFrame!=null)this.mPtrFrame.refreshComplete();
        // The first argument reports a non-empty result; the second, hasMore, is the opposite of
        // pageInfo.isLast, so the footer stops offering more once the last page has loaded.
        if (this.loadMoreListViewContainer!=null)this.loadMoreListViewContainer.loadMoreFinish(false, !pageInfo.isLast());
    }

    @Override
    public String getCityCode() {
        // getDeftCity is assumed never to return null; if it did, this line and getTeacherFilter
        // would throw a NullPointerException.
        return UserInfo.getInstance().getDeftCity(this.ctx).getCode();
    }

    @Override
    public JSONObject getTeacherFilter() {
        // Builds the presenter's request body from the name, city, location, filters and sort
        // order. For example, rank "A" with the other filters unset gives name, cityCode, lon/lat,
        // rank and sortType only.
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("name",this.name);
            jsonObject.put("cityCode", UserInfo.getInstance().getDeftCity(ctx).getCode());
            if (selectAddress!=null){
                jsonObject.put("lon", selectAddress.getLon());
                jsonObject.put("lat", selectAddress.getLat());
            }
            // TextUtils.isEmpty treats null and "" alike, so either skips the key.
            if (!TextUtils.isEmpty(this.rank)) jsonObject.put("rank", this.rank);
            if (!TextUtils.isEmpty(this.locationType)) jsonObject.put("locationType", this.locationType);
            if (!TextUtils.isEmpty(this.gender)) jsonObject.put("gender", this.gender);
            // The trial flag is sent only when set, since false is itself a filter value.
            if (this.trialable!=null) jsonObject.put("trialable", this.trialable);
            // Sort type is always sent and starts at DEFAULT.
            jsonObject.put("sortType", this.sortType.getValue());

        } catch (JSONException e) {
            // A JSON failure is only logged, so the presenter still gets whatever keys were added
            // before the failure.
            e.printStackTrace();
        }
        return jsonObject;
    }

    @Override
    public PageInfo getPageInfo() {
        return this.pageInfo;
    }

    /**
     * 点击事件监听
     */
  class MyOnClickListener extends NoFastOnClickListener {
      /**
       * Returning from the image and tapping the search text both close this screen. Each tab
       * flips its selected state; selected opens its popup, unselected dismisses it. The popups'
       * dismiss listeners also clear the state, so a tap outside keeps the tab in step.
       */
      @Override
      public void noFastOnClick(View v) {
          switch (v.getId()) {
              case R.id.imgReturn:
                  finish();
                  break;
              case R.id.txtSearch:
                  finish();
                  break;
              case R.id.filterLayout:
                  // The flag is toggled first, so the popup opens exactly when the tab ends up
                  // selected.
                  filterLayout.setSelected(!filterLayout.isSelected());
                  if (filterLayout.isSelected()) {
                      showFilterPopuptWindow();
                  } else {
                      if (filterPopupWindow != null && filterPopupWindow.isShowing()) {
                          filterPopupWindow.dismiss();
                      }
                  }
                  break;
              case R.id.orderLayout:
                  // Mirrors the filter tab for the sort popup.
                  orderLayout.setSelected(!orderLayout.isSelected());
                  if (orderLayout.isSelected()) {
                      showOrderPopuptWindow();
                  } else {
                      if (orderPopupWindow != null && orderPopupWindow.isShowing()) {
                          orderPopupWindow.dismiss();
                      }
                  }
                  break;

              default:
                  break;
          }
      }
  }

}

/*
 * Shows a paged teacher list for one lesson, with pull-to-refresh, load-more, an address picker
 * and three dropdown panels for sort, filter and lesson category, plus a star explanation popup.
 * The chosen criteria live in fields of this activity. The presenter reads them back through
 * getTeacherFilter and getPageInfo and answers through initTeacherList, pulltorefreshOver,
 * initTeacherCategory and initLessonName. Each change of sort, filter, lesson or address resets
 * pageInfo to the first page before asking for the list again. While a panel is open, clickView is
 * shown as a half-transparent overlay and the matching tab is marked selected.
 */
package com.evneno.skwy.subscribe;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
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
import com.evneno.skwy.basedate.Lesson;
import com.evneno.skwy.basedate.LessonCategory;
import com.evneno.skwy.basedate.NewTeacher;
import com.evneno.skwy.basedate.PageInfo;
import com.evneno.skwy.basedate.UserInfo;
import com.evneno.skwy.common.NoFastOnClickListener;
import com.evneno.skwy.common.NoFastOnItemClickListener;
import com.evneno.skwy.common.commonview.RefreshHeadView;
import com.evneno.skwy.homepage.bean.ToAddNewAddressFacade;
import com.evneno.skwy.homepage.bean.ToTeacherDetialFacade;
import com.evneno.skwy.homepage.bean.ToTeacherListViewFacade;
import com.evneno.skwy.homepage.teacher.TeacherDetialActivity;
import com.evneno.skwy.main.BaseActivity;
import com.evneno.skwy.my.address.AddNewAddressActivity;
import com.evneno.skwy.my.address.MyAddressListActivity;
import com.evneno.skwy.subscribe.adapter.TeacherListAdapter;
import com.evneno.skwy.subscribe.presenter.TeacherListPresenter;
import com.evneno.skwy.subscribe.teacherview.FilterListView;
import com.evneno.skwy.subscribe.teacherview.OrderListView;
import com.evneno.skwy.subscribe.teacherview.SelectLessonView;
import com.evneno.skwy.subscribe.teacherview.StarExplainView;
import com.evneno.skwy.subscribe.view.ITeacherListView;
import com.evneno.skwy.utils.DimenUtils;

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
 * 老师列表
 */
public class TeacherListActivity extends BaseActivity implements ITeacherListView {
    /**
     * The activity itself, set in onCreate and used to build the popup views, the adapter and the
     * intents.
     */
    private Context ctx;
    //老师列表
    private ListView newTeacherListView;
    private LoadMoreListViewContainer loadMoreListViewContainer;
    private PtrFrameLayout mPtrFrame;
    //老师列表相关
    private TeacherListPresenter teacherListPresenter = new TeacherListPresenter(this, this);//老师列表presenter

    //三个Flag的layout
    private RelativeLayout orderLayout;//排序
    private RelativeLayout filterLayout;//筛选
    private RelativeLayout lessonLayout;//课程
    //弹出框内容
    private OrderListView orderListView;//排序列表
    private FilterListView filterListView;//筛选列表
    private SelectLessonView selectLessonView;//课程类别
    //返回
    private ImageView imgReturn;

    //地址
    private TextView txtNowAddress;
    //文本图片显示
    private TextView txtOrder;
    private TextView txtLesson;

    private PopupWindow orderPopupWindow;//排序
    private PopupWindow filterPopupWindow;//筛选
    private PopupWindow lessonPopupWindow;//课程
    private PopupWindow starExplainPopupWindow;//星级说明
    /**
     * This overlay and the tab's selected state are kept in step by every show and dismiss path
     * below.
     */
    private View clickView;//背景半透明按钮

    /**
     * Taken from the logged-in student's default address if there is one, otherwise from the
     * located address, and it may stay null. It supplies lon and lat to the request.
     */
    private Address selectAddress;//地址

    /**
     * Null means no trial criterion is sent; true or false is sent as is.
     */
    private Boolean trialable = null;
    /**
     * An empty string here, as in rank and gender, means the criterion is left out of the request.
     */
    private String locationType = "";
    private String rank = "";
    private String gender = "";
    private OrderListView.SortType sortType = OrderListView.SortType.DEFAULT;
    /**
     * Kept as a string for the request JSON and parsed with Long.valueOf when a teacher is opened,
     * so it must hold a number by then.
     */
    private String lessonId;
    private Lesson lesson;
    private StarExplainView starExplainView;

    /**
     * Shared with the presenter and adapter: firstPage() comes before a fresh query, next() before
     * a load-more.
     */
    private PageInfo pageInfo = new PageInfo();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_getnewteacherlist);
        ctx = this;
        // After recreation the lesson comes from the saved bundle; on first start it comes from
        // the "facade" extra, which must be present.
        if (savedInstanceState != null) {
            lessonId = savedInstanceState.getString("lessonId");
        } else {
            ToTeacherListViewFacade toTeacherListViewFacade = (ToTeacherListViewFacade) getIntent().getSerializableExtra("facade");
            lessonId = toTeacherListViewFacade.getLessonId();
        }
        if (UserInfo.getInstance().getStudent() != null && UserInfo.getInstance().getStudent().getDefaultAddress() != null) {
            selectAddress = UserInfo.getInstance().getStudent().getDefaultAddress();
        } else {
            selectAddress = UserInfo.getInstance().getLocAddress();
        }

        // The views are bound first because initAddress and the presenter callbacks write to them.
        init();
        initAddress();
        // Asks for the first page of teachers, the category tree for the lesson panel and the
        // details of lessonId.
        teacherListPresenter.getTeacherList();
        teacherListPresenter.getCategory();
        teacherListPresenter.getLesson(lessonId);
        initFilterPopuptWindow();
        initOrderPopuptWindow();
        initStarExplainPopuptWindow();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Only the lesson id survives recreation; filters, sort, address and paging start again
        // from their defaults.
        outState.putString("lessonId", lessonId);
        super.onSaveInstanceState(outState);
    }

    /**
     * 初始化控件
     */
    private void init() {
        loadMoreListViewContainer = (LoadMoreListViewContainer) findViewById(R.id.load_more_list_view_container);
        mPtrFrame = (PtrFrameLayout) findViewById(R.id.store_house_ptr_frame);
        newTeacherListView = (ListView) findViewById(R.id.newTeacherListView);

        clickView = findViewById(R.id.clickView);
        imgReturn = (ImageView) findViewById(R.id.imgReturn);
        txtNowAddress = (TextView) findViewById(R.id.txtNowAddress);
        txtOrder = (TextView) findViewById(R.id.txtOrder);
        filterLayout = (RelativeLayout) findViewById(R.id.filterLayout);
        orderLayout = (RelativeLayout) findViewById(R.id.orderLayout);
        lessonLayout = (RelativeLayout) findViewById(R.id.lessonLayout);
        txtLesson = (TextView) findViewById(R.id.txtLesson);

        MyOnClickListener myOnClickListener = new MyOnClickListener();
        imgReturn.setOnClickListener(myOnClickListener);
        filterLayout.setOnClickListener(myOnClickListener);
        lessonLayout.setOnClickListener(myOnClickListener);
        clickView.setOnClickListener(myOnClickListener);
        orderLayout.setOnClickListener(myOnClickListener);
        txtNowAddress.setOnClickListener(myOnClickListener);

        // A pull is allowed only when the list is scrolled to its top, and it restarts paging from
        // page one.
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, newTeacherListView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                pageInfo.firstPage();
                teacherListPresenter.pullToRefresh();
            }
        });
        RefreshHeadView mh = new RefreshHeadView(ctx);
        mPtrFrame.setHeaderView(mh);
        mPtrFrame.addPtrUIHandler(mh);
        // Load-more advances the page and reuses the same presenter call, which reads the page
        // number through getPageInfo.
        loadMoreListViewContainer.useDefaultHeader();
        loadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {

            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                pageInfo.next();
                teacherListPresenter.pullToRefresh();
            }
        });
        newTeacherListView.setOnItemClickListener(new NoFastOnItemClickListener() {
            @Override
            public void noFastOnItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // The adapter set in initTeacherList is cast back out of a HeaderViewListAdapter
                // wrapper to get the teacher at the tapped position.
                HeaderViewListAdapter headerViewListAdapter = (HeaderViewListAdapter) (newTeacherListView.getAdapter() == null ? null : ((HeaderViewListAdapter) newTeacherListView.getAdapter()));
                if (headerViewListAdapter != null) {
                    TeacherListAdapter teacherListAdapter = (TeacherListAdapter) headerViewListAdapter.getWrappedAdapter();
                    NewTeacher teacher = (NewTeacher) teacherListAdapter.getItem(arg2);
                    Intent intent = new Intent(ctx, TeacherDetialActivity.class);
                    // The detail screen gets the teacher's hash id, the current lesson id as a
                    // Long and the teacher's distance.
                    ToTeacherDetialFacade toTeacherDetialFacade = new ToTeacherDetialFacade();
                    toTeacherDetialFacade.setHashId(teacher.getTeacherHashId());
                    toTeacherDetialFacade.setLessonId(Long.valueOf(lessonId));
                    toTeacherDetialFacade.setDistance(teacher.getDistance());
                    intent.putExtra("facade", toTeacherDetialFacade);
                    startActivity(intent);
                }
            }
        });
    }

    private void initAddress() {
        if (selectAddress != null) {
            // An address whose text is the word "null" gets the same prompt as a missing address.
            if (selectAddress.toString().equals("null")) {
                txtNowAddress.setText("暂时无法获取地址，请选择地址");
            } else {
                txtNowAddress.setText("【当前地址】 " + selectAddress.toString());
            }
        } else {
            //没有获取到地址
            txtNowAddress.setText("暂时无法获取地址，请选择地址");
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The request code is the R.id.addressLayout id used in startActivityForResult; a result
        // with no data intent leaves the address unchanged.
        if (requestCode == R.id.addressLayout) {
            //地址管理返回
            if (data != null) {
                selectAddress = (Address) data.getSerializableExtra("address");
                // A new address means new coordinates, so the list restarts from page one.
                pageInfo.firstPage();
                teacherListPresenter.getTeacherList();
                txtNowAddress.setText(selectAddress.toString());
            }
        }
    }

    @Override
    public void initTeacherCategory(List<LessonCategory> lessonCategoryList) {
        selectLessonView = new SelectLessonView(ctx);
        selectLessonView.setReturnLessonListener(new SelectLessonView.ReturnLessonListener() {
            @Override
            public void returnLesson(Lesson returnlesson) {
                pageInfo.firstPage();
                lesson = returnlesson;
                // The chosen lesson replaces both the object shown in the star explanation and the
                // id sent with the request.
                lessonId = returnlesson.getId().toString();
                initLessonName(returnlesson);
                teacherListPresenter.getTeacherList();
                if (lessonPopupWindow != null && lessonPopupWindow.isShowing()) {
                    lessonPopupWindow.dismiss();
                }
                lessonLayout.setSelected(false);
                clickView.setVisibility(View.GONE);
            }
        });

        // Full width and a fixed height of 270dp converted to pixels. The last argument makes the
        // popup focusable.
        lessonPopupWindow = new PopupWindow(selectLessonView, ViewGroup.LayoutParams.MATCH_PARENT, DimenUtils.dip2px(ctx, 270), true);
        // Clears the tab selection and overlay however the popup is closed, not only through the
        // tab.
        lessonPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                lessonLayout.setSelected(false);
                clickView.setVisibility(View.GONE);
            }
        });
        // Fires for touches on the panel that no child view consumes, closing it. Returning false
        // leaves the event to the view's own handling.
        selectLessonView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (lessonPopupWindow != null && lessonPopupWindow.isShowing()) {
                    lessonPopupWindow.dismiss();
                    lessonLayout.setSelected(false);
                    clickView.setVisibility(View.GONE);
                }
                return false;
            }
        });
        // The current lesson id is passed so the panel can mark it.
        selectLessonView.updateData(lessonCategoryList, lessonId);
    }

    /**
     * 初始化筛选框
     */
    protected void initFilterPopuptWindow() {
        filterListView = new FilterListView(ctx);
        filterListView.SetReturnFilterListenner(new FilterListView.ReturnFilterListenner() {
            @Override
            public void returnFilter(String reRank, String reLocationType, String reSex, Boolean reTrialable) {
                pageInfo.firstPage();
                rank = reRank;
                locationType = reLocationType;
                gender = reSex;
                trialable = reTrialable;
                teacherListPresenter.getTeacherList();
                if (filterPopupWindow != null && filterPopupWindow.isShowing()) {
                    filterPopupWindow.dismiss();
                }
                filterLayout.setSelected(false);
                clickView.setVisibility(View.GONE);
            }
        });
        filterPopupWindow = new PopupWindow(filterListView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        filterPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                filterLayout.setSelected(false);
                clickView.setVisibility(View.GONE);
            }
        });
        filterListView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (filterPopupWindow != null && filterPopupWindow.isShowing()) {
                    filterPopupWindow.dismiss();
                    filterLayout.setSelected(false);
                    clickView.setVisibility(View.GONE);
                }
                return false;
            }
        });
        // Starts with the field defaults: empty strings and a null trial flag.
        filterListView.updateData(rank, locationType, gender, trialable);
        // The star link closes the filter panel before the explanation opens, and touching the
        // explanation reopens the filter (see initStarExplainPopuptWindow).
        filterListView.setStarExplainOnClickListener(new NoFastOnClickListener() {
            @Override
            public void noFastOnClick(View v) {
                if (filterPopupWindow != null && filterPopupWindow.isShowing()) {
                    filterPopupWindow.dismiss();
                    filterLayout.setSelected(false);
                    clickView.setVisibility(View.GONE);
                }
                showStarExplainPopuptWindow();
            }
        });
    }

    /**
     * 初始化星级说明
     */
    protected void initStarExplainPopuptWindow() {
        starExplainView = new StarExplainView(ctx);
        starExplainPopupWindow = new PopupWindow(starExplainView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // Black at alpha 0x80, that is 128 of 255 or about half opacity, drawn behind the
        // explanation.
        ColorDrawable dw = new ColorDrawable(0x80000000);
        starExplainPopupWindow.setBackgroundDrawable(dw);
        starExplainView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (starExplainPopupWindow != null && starExplainPopupWindow.isShowing()) {
                    starExplainPopupWindow.dismiss();
                    // Restores the filter panel the star link closed, with the same tab and
                    // overlay state a tab click gives, unless it is already showing.
                    if (filterPopupWindow != null && !filterPopupWindow.isShowing()) {
                        filterLayout.setSelected(true);
                        showFilterPopuptWindow();
                        clickView.setVisibility(View.VISIBLE);
                    }
                }
                return false;
            }
        });
    }


    /**
     * 初始化排序框
     */
    protected void initOrderPopuptWindow() {
        orderListView = new OrderListView(ctx);
        // A sort choice also replaces the tab label with the type's display name.
        orderListView.setReturnSortTypeListener(new OrderListView.ReturnSortTypeListener() {
            @Override
            public void returnSortType(OrderListView.SortType reSortType) {
                pageInfo.firstPage();
                sortType = reSortType;
                txtOrder.setText(reSortType.getDisplayName());
                teacherListPresenter.getTeacherList();
                if (orderPopupWindow != null && orderPopupWindow.isShowing()) {
                    orderPopupWindow.dismiss();
                }
                orderLayout.setSelected(false);
                clickView.setVisibility(View.GONE);
            }
        });
        orderPopupWindow = new PopupWindow(orderListView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        orderPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                orderLayout.setSelected(false);
                clickView.setVisibility(View.GONE);
            }
        });
        orderListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (orderPopupWindow != null && orderPopupWindow.isShowing()) {
                    orderPopupWindow.dismiss();
                    orderLayout.setSelected(false);
                    clickView.setVisibility(View.GONE);
                }
                return false;
            }
        });
    }

    /**
     * 显示筛选框
     */
    private void showFilterPopuptWindow() {
        // Opens directly below the filter tab.
        filterPopupWindow.showAsDropDown(filterLayout);
    }

    /**
     * 显示星级说明框
     */
    private void showStarExplainPopuptWindow() {
        // Uses the current lesson, which stays null until initLessonName or a lesson choice sets
        // it.
        starExplainView.updateData(lesson);
        // Placed at the top centre of the main layout instead of dropping down from a tab.
        starExplainPopupWindow.showAtLocation((View) findViewById(R.id.mainLayout), Gravity.CENTER_HORIZONTAL | Gravity.TOP, 0, 0);
    }

    /**
     * 显示排序框
     */
    private void showOrderPopuptWindow() {
        // The current sort type is marked before the panel opens.
        orderListView.updateData(sortType);
        orderPopupWindow.showAsDropDown(filterLayout);
    }

    /**
     * 显示课程类别框
     */
    private void showLessonPopuptWindow() {
        lessonPopupWindow.showAsDropDown(lessonLayout);
    }

    @Override
    public JSONObject getTeacherFilter() {
        // lessonId, cityCode and sortType are always sent; the other keys only when set. With
        // trialable true and rank empty, the object has "trialable":true and no "rank". A
        // JSONException is only printed, and the object built so far is returned.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("lessonId", lessonId);
            //城市代码
            jsonObject.put("cityCode", UserInfo.getInstance().getDeftCity(ctx).getCode());
            //坐标信息
            if (selectAddress != null) {
                jsonObject.put("lon", selectAddress.getLon());
                jsonObject.put("lat", selectAddress.getLat());
            }
            //老师等级
            if (!TextUtils.isEmpty(rank)) {
                jsonObject.put("rank", rank);
            }
            //上课方式
            if (!TextUtils.isEmpty(locationType)) {
                jsonObject.put("locationType", locationType);
            }
            //性别
            if (!TextUtils.isEmpty(gender)) {
                jsonObject.put("gender", gender);
            }
            //是否可试听
            if (trialable != null) {
                jsonObject.put("trialable", trialable);
            }
            //排序
            jsonObject.put("sortType", sortType.getValue());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    @Override
    public PageInfo getPageInfo() {
        return this.pageInfo;
    }


    @Override
    public void initTeacherList(List<NewTeacher> teacherList) {
        // The first result creates the adapter. Later results go to the existing adapter together
        // with pageInfo.
        HeaderViewListAdapter headerViewListAdapter = (HeaderViewListAdapter) (newTeacherListView.getAdapter() == null ? null : ((HeaderViewListAdapter) newTeacherListView.getAdapter()));
        if (headerViewListAdapter != null) {
            TeacherListAdapter teacherListAdapter = (TeacherListAdapter) headerViewListAdapter.getWrappedAdapter();
            teacherListAdapter.refreshAdapter(teacherList, pageInfo);
        } else {
            TeacherListAdapter teacherListAdapter = new TeacherListAdapter(teacherList, ctx);
            newTeacherListView.setAdapter(teacherListAdapter);
        }
    }

    @Override
    public void pulltorefreshOver() {
        if (mPtrFrame != null) {
            mPtrFrame.refreshComplete();
        }
        if (loadMoreListViewContainer != null) {
            // The first flag says the data is not empty; more pages are offered while pageInfo is
            // not on its last page.
            loadMoreListViewContainer.loadMoreFinish(false, !pageInfo.isLast());
        }
    }

    @Override
    public String getCityCode() {
        // The same source as the cityCode put in getTeacherFilter.
        return UserInfo.getInstance().getDeftCity(ctx).getCode();
    }

    /**
     * One listener for the back button, the overlay, the three tabs and the address text. It
     * extends NoFastOnClickListener, which calls noFastOnClick.
     */
    class MyOnClickListener extends NoFastOnClickListener {

        @Override
        public void noFastOnClick(View v) {
            switch (v.getId()) {
                //返回按钮
                case R.id.imgReturn:
                    finish();
                    break;
                // Tapping the overlay only hides the overlay itself.
                case R.id.clickView:
                    clickView.setVisibility(View.GONE);
                    break;
                //所有课程
                case R.id.lessonLayout:
                    // The lesson tab can only become selected once lessonPopupWindow exists.
                    // Before the categories arrive, a tap leaves it unselected and nothing opens.
                    lessonLayout.setSelected(!lessonLayout.isSelected() && lessonPopupWindow != null);
                    //弹出课程类别框
                    if (lessonLayout.isSelected()) {
                        showLessonPopuptWindow();
                        clickView.setVisibility(View.VISIBLE);
                    } else {
                        if (lessonPopupWindow != null && lessonPopupWindow.isShowing()) {
                            lessonPopupWindow.dismiss();
                            clickView.setVisibility(View.GONE);
                        }
                    }
                    break;
                //筛选布局
                case R.id.filterLayout:
                    // The filter and order popups are built in onCreate, so these toggles always
                    // have a popup to show.
                    filterLayout.setSelected(!filterLayout.isSelected());
                    if (filterLayout.isSelected()) {
                        showFilterPopuptWindow();
                        clickView.setVisibility(View.VISIBLE);
                    } else {
                        if (filterPopupWindow != null && filterPopupWindow.isShowing()) {
                            filterPopupWindow.dismiss();
                            clickView.setVisibility(View.GONE);
                        }
                    }
                    break;
                //排序布局
                case R.id.orderLayout:
                    orderLayout.setSelected(!orderLayout.isSelected());
                    if (orderLayout.isSelected()) {
                        showOrderPopuptWindow();
                        clickView.setVisibility(View.VISIBLE);
                    } else {
                        if (orderPopupWindow != null && orderPopupWindow.isShowing()) {
                            orderPopupWindow.dismiss();
                            clickView.setVisibility(View.GONE);
                        }
                    }
                    break;
                //地址选择按钮
                case R.id.txtNowAddress:
                    Intent intent = new Intent();
                    // A student with a default address goes to the address list with the current
                    // address preselected; anyone else goes to the new-address screen. Both return
                    // with request code R.id.addressLayout.
                    if (UserInfo.getInstance().getStudent() != null && UserInfo.getInstance().getStudent().getDefaultAddress() != null) {
                        intent.setClass(ctx, MyAddressListActivity.class);
                        intent.putExtra("selectItem", selectAddress);
                    } else {
                        intent.setClass(ctx, AddNewAddressActivity.class);
                        ToAddNewAddressFacade toAddNewAddressFacade = new ToAddNewAddressFacade();
                        toAddNewAddressFacade.setStatus(ToAddNewAddressFacade.AddressStatus.ADDNEW);
                        intent.putExtra("facade", toAddNewAddressFacade);
                    }
                    startActivityForResult(intent, R.id.addressLayout);
                    break;
                default:
                    break;
            }
        }

    }

    @Override
    public void initLessonName(Lesson lesson) {
        // Stores the lesson for the star explanation. Appending "" turns a null name into the text
        // "null" instead of failing.
        this.lesson = lesson;
        txtLesson.setText(lesson.getName() + "");
    }
}

/*
 * Lists the user's courses in a ListView with pull-to-refresh and load-more. Both share one
 * PageInfo, which pull-down resets with firstPage and load-more advances with next before each
 * call to MyCoursePresenter.pullToRefresh. The IMyCourseView callbacks create or refresh the
 * MyCourseAdapter and stop the loading indicators. Tapping a row opens CourseDetailActivity with
 * that course's id. The activity is registered with EventBus from onCreate until onDestroy.
 */
package com.evneno.skwy.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.evneno.skwy.R;
import com.evneno.skwy.basedate.CourseInfo;
import com.evneno.skwy.basedate.PageInfo;
import com.evneno.skwy.common.CountUtils;
import com.evneno.skwy.common.NoFastOnClickListener;
import com.evneno.skwy.common.NoFastOnItemClickListener;
import com.evneno.skwy.common.commonview.RefreshHeadView;
import com.evneno.skwy.event.RefreshMyTeacherListEvent;
import com.evneno.skwy.main.BaseActivity;
import com.evneno.skwy.my.adapter.MyCourseAdapter;
import com.evneno.skwy.my.presenter.MyCoursePresenter;
import com.evneno.skwy.my.view.IMyCourseView;
import com.evneno.skwy.schedule.CourseDetailActivity;

import in.srain.cube.views.loadmore.LoadMoreContainer;
import in.srain.cube.views.loadmore.LoadMoreHandler;
import in.srain.cube.views.loadmore.LoadMoreListViewContainer;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MyCourseActivity extends BaseActivity implements IMyCourseView {
    private Context ctx;
    private int RequestCode = 1000;
    /**
     * 页面加载view
     */
    private ListView courseList;
    private LoadMoreListViewContainer loadMoreListViewContainer;
    private PtrFrameLayout mPtrFrame;

    private ImageView imgReturn;

    private PageInfo pageInfo;
    private MyCoursePresenter myCoursePresenter;

    public MyCourseActivity() {

        // PageInfo and the presenter are created in the constructor, so both exist before onCreate
        // runs init and loadData.
        pageInfo = new PageInfo();
        myCoursePresenter = new MyCoursePresenter(this, this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mycourse);
        ctx = this;

        // EventBus.register requires the class to declare at least one @Subscribe method, which
        // onEventMainThread provides. The matching unregister is in onDestroy.
        EventBus.getDefault().register(this);

        CountUtils.onEvent(ctx,"course_credits");

        // init must come before loadData, because the callbacks use courseList and the containers
        // that init assigns.
        init();
        myCoursePresenter.loadData();
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy keeps events from reaching the activity while it is
        // being destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * 初始化页面
     */
    private void init() {
        loadMoreListViewContainer = (LoadMoreListViewContainer) findViewById(R.id.load_more_list_view_container);
        mPtrFrame = (PtrFrameLayout) findViewById(R.id.store_house_ptr_frame);
        courseList = (ListView) findViewById(R.id.courseList);
        imgReturn = (ImageView) findViewById(R.id.imgReturn);
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pull-down may start only when courseList can no longer scroll up.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, courseList, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                //下拉刷新
                pageInfo.firstPage();
                // The same pullToRefresh call also serves load-more; only the PageInfo step taken
                // before it differs.
                myCoursePresenter.pullToRefresh();
            }
        });

        RefreshHeadView refreshHead = new RefreshHeadView(ctx);
        mPtrFrame.setHeaderView(refreshHead);
        mPtrFrame.addPtrUIHandler(refreshHead);
        // 这里的LoadMoreContainer是为了处理加载更多视图状态的切换。
        loadMoreListViewContainer.useDefaultHeader();
        loadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                pageInfo.next();
                myCoursePresenter.pullToRefresh();
            }
        });

        courseList.setOnItemClickListener(new NoFastOnItemClickListener() {
            @Override
            public void noFastOnItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter is null until initCouresListView first sets one, so a tap then does
                // nothing. Otherwise the wrapper is unwrapped to reach MyCourseAdapter.
                HeaderViewListAdapter headerViewListAdapter = courseList.getAdapter() == null ? null : (HeaderViewListAdapter) courseList.getAdapter();
                if (headerViewListAdapter != null) {
                    MyCourseAdapter myCourseAdapter = (MyCourseAdapter) headerViewListAdapter.getWrappedAdapter();
                    Intent intent = new Intent(ctx, CourseDetailActivity.class);
                    // The tapped row's CourseInfo id is passed to CourseDetailActivity under the
                    // extra key "courseCreditId".
                    intent.putExtra("courseCreditId", ((CourseInfo) myCourseAdapter.getItem(position)).getId());
                    startActivity(intent);
                }
            }
        });


        imgReturn.setOnClickListener(new NoFastOnClickListener() {
            @Override
            public void noFastOnClick(View v) {
                finish();
            }
        });
    }

    @Subscribe
    public void onEventMainThread(RefreshMyTeacherListEvent refreshMyTeacherListEvent) {
    }

    @Override
    public PageInfo getPageInfo() {
        return pageInfo;
    }

    @Override
    public void pulltorefreshOver() {
        // Both indicators are ended together, and the null checks cover a call made before init.
        // The load-more container gets false and then whether pageInfo still has pages, so it
        // stops offering more once isLast is true.
        if (mPtrFrame != null) {
            mPtrFrame.refreshComplete();
        }
        if (loadMoreListViewContainer != null) {
            loadMoreListViewContainer.loadMoreFinish(false, !pageInfo.isLast());
        }
    }

    @Override
    public void initCouresListView(List<CourseInfo> courseInfos) {
        // The first result creates a MyCourseAdapter over courseInfos. Later results go to its
        // refreshAdapter together with pageInfo.
        HeaderViewListAdapter headerViewListAdapter = courseList.getAdapter() == null ? null : (HeaderViewListAdapter) courseList.getAdapter();
        if (headerViewListAdapter == null) {
            MyCourseAdapter myCourseAdapter = new MyCourseAdapter(courseInfos, ctx);
            courseList.setAdapter(myCourseAdapter);
        } else {
            MyCourseAdapter myCourseAdapter = (MyCourseAdapter) headerViewListAdapter.getWrappedAdapter();
            myCourseAdapter.refreshAdapter(courseInfos, pageInfo);
        }
    }
}

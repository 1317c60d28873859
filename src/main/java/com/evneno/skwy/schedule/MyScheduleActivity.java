/*
 * Shows the user's lessons in two switchable tabs, in progress and finished, each a ListView
 * inside a load-more container inside a pull-to-refresh frame. The presenter fetches the data and
 * calls back initLecturingListView or initLecturedListView with a list, then calls
 * pulltoRefreshOver. The two PageInfo objects are shared with the presenter through the getters: a
 * pull resets a tab's page to the first and a load-more advances it before the presenter is asked
 * to fetch. The "facade" extra chooses which tab is opened first.
 */
package com.evneno.skwy.schedule;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.evneno.skwy.R;
import com.evneno.skwy.basedate.ClassTableInfo;
import com.evneno.skwy.basedate.PageInfo;
import com.evneno.skwy.common.NoFastOnClickListener;
import com.evneno.skwy.common.NoFastOnItemClickListener;
import com.evneno.skwy.common.commonview.AdjustDrawableTextView;
import com.evneno.skwy.common.commonview.RefreshHeadView;
import com.evneno.skwy.homepage.bean.ToMyScheduleFacade;
import com.evneno.skwy.main.BaseActivity;
import com.evneno.skwy.schedule.presenter.MySchedulePresenter;
import com.evneno.skwy.schedule.view.IMyScheduleView;

import in.srain.cube.views.loadmore.LoadMoreContainer;
import in.srain.cube.views.loadmore.LoadMoreHandler;
import in.srain.cube.views.loadmore.LoadMoreListViewContainer;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.List;

public class MyScheduleActivity extends BaseActivity implements IMyScheduleView {

	private Context ctx;
	
	private ListView lecturingListView;
	private ListView lecturedListView;
	
	private LoadMoreListViewContainer loadMoreListViewContainerLecturing;
	private LoadMoreListViewContainer loadMoreListViewContainerLectured;
	private PtrFrameLayout mPtrFrameLecturing;
	private PtrFrameLayout mPtrFrameLectured;
	
	private AdjustDrawableTextView txtLecturing;// 正在上课
	private AdjustDrawableTextView txtLectured;// 已上课
	private AdjustDrawableTextView txtGotoClass;
	
	private PageInfo lecturingPageInfo = new PageInfo();// 正在上课
	private PageInfo lecturedPageInfo = new PageInfo();// 已上课
	
	/**
	 * Built during field initialisation, before onCreate has created any view, with this activity
	 * passed as both arguments.
	 */
	private MySchedulePresenter mySchedulePresenter = new MySchedulePresenter(this,this);
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ctx = this;
		setContentView(R.layout.fragment_schedule);
		// init must run first: initView needs the tab views, and the presenter's callbacks need
		// the list views and containers.
		init();
		// The launching intent must carry this extra, because initView dereferences it without a
		// null check.
		ToMyScheduleFacade toMyScheduleFacade = (ToMyScheduleFacade) getIntent().getSerializableExtra("facade");
		initView(toMyScheduleFacade);
		mySchedulePresenter.loadData();
	}
	
	private void initView(ToMyScheduleFacade toMyScheduleFacade) {
		// Index 0 opens the in-progress tab and any other index opens the finished tab. The
		// simulated click after 500 ms goes through MyOnClickListener, which toggles the views.
		if (toMyScheduleFacade.getIndex() == 0) {
			txtLecturing.postDelayed(new Runnable() {
				@Override
				public void run() {
					txtLecturing.performClick();
				}
			}, 500);
		}else{
			txtLectured.postDelayed(new Runnable() {
				@Override
				public void run() {
					txtLectured.performClick();
				}
			}, 500);
		}
	}

	private void init(){
		// 返回按钮
		ImageView imgReturn = (ImageView) findViewById(R.id.imgReturn);
		// 正在上课栏
		txtLecturing = (AdjustDrawableTextView) findViewById(R.id.txtLecturing);
		// 已上课栏
		txtLectured = (AdjustDrawableTextView) findViewById(R.id.txtLectured);
		//预约课程
		txtGotoClass = (AdjustDrawableTextView) findViewById(R.id.txtGotoClass);

		// listView
		lecturingListView = (ListView) findViewById(R.id.lecturingListView);
		lecturedListView = (ListView) findViewById(R.id.lecturedListView);
		loadMoreListViewContainerLecturing = (LoadMoreListViewContainer) findViewById(R.id.load_more_list_view_container_lecturing);
		loadMoreListViewContainerLectured = (LoadMoreListViewContainer) findViewById(R.id.load_more_list_view_container_lectured);
		
		// 下拉刷新
		mPtrFrameLecturing = (PtrFrameLayout) findViewById(R.id.store_house_ptr_frame_lecturing);
		mPtrFrameLectured = (PtrFrameLayout) findViewById(R.id.store_house_ptr_frame_lectured);
		
		// 下拉刷新控件初始化
		mPtrFrameLecturing.setPtrHandler(new PtrHandler() {
			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
				// A pull starts a refresh only when the list itself is at its top; the list view
				// is checked instead of the frame's content view.
				return PtrDefaultHandler.checkContentCanBePulledDown(frame, lecturingListView, header);
			}

			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				// The page is reset before the presenter call because the presenter reads it
				// through getLecturingPageInfo.
				lecturingPageInfo.firstPage();// 重置页码
				mySchedulePresenter.pulltoRefreshLecturingList();
			}
		});
		RefreshHeadView headerLecturing = new RefreshHeadView(ctx);
		mPtrFrameLecturing.setHeaderView(headerLecturing);
		mPtrFrameLecturing.addPtrUIHandler(headerLecturing);

		mPtrFrameLectured.setPtrHandler(new PtrHandler() {
			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
				return PtrDefaultHandler.checkContentCanBePulledDown(frame, lecturedListView, header);
			}

			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				lecturedPageInfo.firstPage();// 重置页码
				mySchedulePresenter.pulltoRefreshLecturedList();
			}
		});
		RefreshHeadView headerLectured = new RefreshHeadView(ctx);
		mPtrFrameLectured.setHeaderView(headerLectured);
		mPtrFrameLectured.addPtrUIHandler(headerLectured);

		// 加载更多
		loadMoreListViewContainerLecturing.useDefaultHeader();
		loadMoreListViewContainerLecturing.setLoadMoreHandler(new LoadMoreHandler() {
			@Override
			public void onLoadMore(LoadMoreContainer loadMoreContainer) {
				// Load-more and pull-to-refresh call the same presenter method; only the page held
				// in the PageInfo tells them apart.
				lecturingPageInfo.next();// 页数加1
				mySchedulePresenter.pulltoRefreshLecturingList();
			}
		});
		loadMoreListViewContainerLectured.useDefaultHeader();
		loadMoreListViewContainerLectured.setLoadMoreHandler(new LoadMoreHandler() {
			@Override
			public void onLoadMore(LoadMoreContainer loadMoreContainer) {
				lecturedPageInfo.next();// 页数加1
				mySchedulePresenter.pulltoRefreshLecturedList();
			}
		});

		// 绑定监听事件
		MyOnClickListener myOnClickListener = new MyOnClickListener();
		txtLecturing.setOnClickListener(myOnClickListener);// 正在上课
		txtLectured.setOnClickListener(myOnClickListener);// 已上课
		txtGotoClass.setOnClickListener(myOnClickListener);//预约课程
		imgReturn.setOnClickListener(myOnClickListener);// 返回

		// 正在上课
		lecturingListView.setOnItemClickListener(new NoFastOnItemClickListener() {
			@Override
			public void noFastOnItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// ListView wraps an adapter in a HeaderViewListAdapter when header or footer views
				// are present, so MyScheduleAdapter is unwrapped here. A null adapter means no
				// data has arrived yet, and the click is ignored.
				HeaderViewListAdapter headerViewAdapter = (HeaderViewListAdapter)lecturingListView.getAdapter();
				if (headerViewAdapter == null)
					return;
				MyScheduleAdapter adapter = (MyScheduleAdapter)headerViewAdapter.getWrappedAdapter();
				
				Intent intent = new Intent();
				intent.setClass(ctx, ClassDetailActivity.class);
				intent.putExtra("classTableId", ((ClassTableInfo) adapter.getItem(position)).getId());
				startActivity(intent);
			}
		});
		// 已上课
		lecturedListView.setOnItemClickListener(new NoFastOnItemClickListener() {
			@Override
			public void noFastOnItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				HeaderViewListAdapter headerViewAdapter = (HeaderViewListAdapter)lecturedListView.getAdapter();
				if (headerViewAdapter == null)
					return;
				MyScheduleAdapter adapter = (MyScheduleAdapter)headerViewAdapter.getWrappedAdapter();
				
				Intent intent = new Intent();
				intent.setClass(ctx, ClassDetailActivity.class);
				intent.putExtra("classTableId", ((ClassTableInfo) adapter.getItem(position)).getId());
				startActivity(intent);
			}
		});
	}
	
	@Override
	public PageInfo getLecturedPageInfo() {
		return this.lecturedPageInfo;
	}

	@Override
	public PageInfo getLecturingPageInfo() {
		return this.lecturingPageInfo;
	}

	@Override
	public void pulltoRefreshOver() {
		// Both frames and both containers are finished whichever tab started the request; the null
		// checks cover a callback that arrives before init has run.
		if (mPtrFrameLectured != null) {
			mPtrFrameLectured.refreshComplete();
		}
		if (mPtrFrameLecturing != null) {
			mPtrFrameLecturing.refreshComplete();
		}
		// 刷新“正在上课”加载插件的状态
		if (loadMoreListViewContainerLecturing != null) {
            // The second argument tells the container whether more pages can be loaded, taken as
            // the opposite of the tab's isLast flag.
            loadMoreListViewContainerLecturing.loadMoreFinish(false, !lecturingPageInfo.isLast());
        }
		// 刷新“已上课”加载插件的状态
		if(loadMoreListViewContainerLectured != null) {
            loadMoreListViewContainerLectured.loadMoreFinish(false, !lecturedPageInfo.isLast());
        }
	}

	@Override
	public void initLecturingListView(List<ClassTableInfo> lecturingList) {
		// The first delivery creates the adapter. Later deliveries hand the list and the tab's
		// page info to refreshAdapter on the existing adapter instead of replacing it.
		HeaderViewListAdapter headerViewAdapter = (HeaderViewListAdapter)lecturingListView.getAdapter();
		if (headerViewAdapter == null) {
			MyScheduleAdapter myScheduleAdapter = new MyScheduleAdapter(lecturingList,ctx);
			// After this call getAdapter returns the ListView's wrapper, which is why later calls
			// unwrap it.
			lecturingListView.setAdapter(myScheduleAdapter);
		}else {
			//数据刷新
			MyScheduleAdapter adapter = (MyScheduleAdapter)headerViewAdapter.getWrappedAdapter();
			adapter.refreshAdapter(lecturingList, lecturingPageInfo);
		}
		
	}
	
	@Override
	public void initLecturedListView(List<ClassTableInfo> lecturedList) {
		// Same create-or-refresh step as the in-progress list, using the finished tab's page info.
		HeaderViewListAdapter headerViewAdapter = (HeaderViewListAdapter)lecturedListView.getAdapter();
		if (headerViewAdapter == null) {
			MyScheduleAdapter myScheduleAdapter = new MyScheduleAdapter(lecturedList,ctx);
			lecturedListView.setAdapter(myScheduleAdapter);
		}else {
			//数据刷新
			MyScheduleAdapter adapter = (MyScheduleAdapter)headerViewAdapter.getWrappedAdapter();
			adapter.refreshAdapter(lecturedList, lecturedPageInfo);
		}
	}
	
	private class MyOnClickListener extends NoFastOnClickListener{

		@Override
		public void noFastOnClick(View v) {
			// The two tab cases mark one tab selected and show only that tab's list, container and
			// frame, keeping the hidden tab's page state untouched.
			switch (v.getId()) {
			//返回键
			case R.id.imgReturn:
				// The return button closes this screen.
				finish();
				break;
			// 正在上课
			case R.id.txtLecturing:
				txtLecturing.setSelected(true);
				txtLectured.setSelected(false);
				lecturingListView.setVisibility(View.VISIBLE);
				lecturedListView.setVisibility(View.GONE);
				mPtrFrameLecturing.setVisibility(View.VISIBLE);
				mPtrFrameLectured.setVisibility(View.GONE);
				loadMoreListViewContainerLecturing.setVisibility(View.VISIBLE);
				loadMoreListViewContainerLectured.setVisibility(View.GONE);
				break;
			// 已上课
			case R.id.txtLectured:
				txtLecturing.setSelected(false);
				txtLectured.setSelected(true);
				lecturingListView.setVisibility(View.GONE);
				lecturedListView.setVisibility(View.VISIBLE);
				mPtrFrameLecturing.setVisibility(View.GONE);
				mPtrFrameLectured.setVisibility(View.VISIBLE);
				loadMoreListViewContainerLecturing.setVisibility(View.GONE);
				loadMoreListViewContainerLectured.setVisibility(View.VISIBLE);
				break;
			//预约课程
			case R.id.txtGotoClass:
				// Opens the course selection screen without closing this one.
				Intent intent = new Intent(ctx, SelectCourseActivity.class);
				startActivity(intent);
			default:
				break;
			}
		}
		
	}
	

}

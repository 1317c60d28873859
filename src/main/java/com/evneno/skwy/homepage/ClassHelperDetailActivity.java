/*
 * Lists paged ForwardInfo records fetched in the background and lets the user open a teacher
 * lookup for any of them. Requests are queued through ThreadPoolManager as GetForwardTeacherThread
 * tasks carrying the current page. Results come back to MyHandler, which replaces forwardList when
 * page is 1 and appends to it otherwise. Pull-down resets to page 1, pull-up advances the page
 * until isLast is set, and returning from TeacherHelpActivity reloads page 1. The address and
 * lesson fields carry state between the intent, activity results and the row callback.
 */
package com.evneno.skwy.homepage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.evneno.skwy.R;
import com.evneno.skwy.basedate.Address;
import com.evneno.skwy.basedate.ForwardInfo;
import com.evneno.skwy.basedate.Lesson;
import com.evneno.skwy.basedate.TeacherInfo;
import com.evneno.skwy.common.NoFastOnClickListener;
import com.evneno.skwy.login.LoginActivity;
import com.evneno.skwy.main.BaseActivity;
import com.evneno.skwy.net.ThreadPoolManager;
import com.evneno.skwy.net.thread.GetForwardTeacherThread;
import com.evneno.skwy.subscribe.GetTeacherActivity;
import com.evneno.skwy.utils.ConstantUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 引荐老师界面
 */

public class ClassHelperDetailActivity extends BaseActivity {

	private Context ctx;
	private ImageView imgReturn;
	private String strHint;

	private Address address;
	private Lesson lesson;
	private LinearLayout layoutNext;
	private ClassHelperAdapter adapter;

	private PullToRefreshListView listViewForward;
	/**
	 * Set from each page result; once true, pull-up stops requesting more pages.
	 */
	private boolean isLast;
	/**
	 * Pages are numbered from 1, and the handler treats page 1 as a fresh list.
	 */
	private int page = 1;
	private MyHandler myHandler;
	private ArrayList<ForwardInfo> forwardList = new ArrayList<ForwardInfo>();
	/**
	 * Comes from the launching intent; when true, the next button is hidden.
	 */
	private boolean isFirst;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_classhelperdetail);
		ctx = this;
		myHandler = new MyHandler();
		init();
		// Runs after myHandler and init() are in place, so the first result finds the list view
		// already bound.
		loadData();
		initData();
	}

	/* 初始化变量 */
	private void init() {
		imgReturn = (ImageView) findViewById(R.id.imgReturn);
		listViewForward = (PullToRefreshListView) findViewById(R.id.listViewForward);
		layoutNext = (LinearLayout) findViewById(R.id.layoutNext);

		Intent intent = getIntent();
		address = (Address) intent.getSerializableExtra("address");

		lesson = (Lesson) intent.getSerializableExtra("lesson");
		isFirst = intent.getBooleanExtra("isFirst", false);

		MyOnclickListener myOnclickListener = new MyOnclickListener();
		imgReturn.setOnClickListener(myOnclickListener);
		layoutNext.setOnClickListener(myOnclickListener);

		// 下拉刷新
		listViewForward
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {

						// Resetting to page 1 makes the handler clear forwardList before it adds
						// the new first page.
						page = 1;
						ThreadPoolManager.getInstance().addAsyncTask(
								new GetForwardTeacherThread(myHandler, page));

					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {

						// 上拉加载
						if (isLast) {
							// When no further pages exist, no request is made; the handler's
							// ComputeScroll case ends the pull-up refresh.
							myHandler.sendMessage(myHandler.obtainMessage(
									ConstantUtils.ComputeScroll, null));
							Toast.makeText(ctx, "没有更多了", Toast.LENGTH_SHORT).show();
						} else {
							// page is advanced before the task is queued, so the handler sees a
							// page other than 1 and appends.
							page++;
							ThreadPoolManager
									.getInstance()
									.addAsyncTask(
											new GetForwardTeacherThread(
													myHandler, page));
						}
					}
				});
		
		if(isFirst){
			layoutNext.setVisibility(View.GONE);
		}else{
			layoutNext.setVisibility(View.VISIBLE);
		}
		

	}

	private void loadData() {
		// Shows the progress state from BaseActivity. The handler clears it on a page result, a
		// login redirect or a non-empty hint.
		setIsRunningPD(true);
		ThreadPoolManager.getInstance().addAsyncTask(
				new GetForwardTeacherThread(myHandler, page));
	}

	private void initData() {

	}

	/**
	 * A non-empty list gets a fresh adapter set on the list view. An empty list only refreshes an
	 * existing adapter, so no adapter is set until the first non-empty result.
	 */
	private void initListView() {
		if (forwardList != null && forwardList.size() > 0) {
			adapter = new ClassHelperAdapter(ctx, forwardList,new MyCallBack());
			listViewForward.setAdapter(adapter);
		} else if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	class MyOnclickListener extends NoFastOnClickListener {

		@Override
		public void noFastOnClick(View v) {
			switch (v.getId()) {
			case R.id.imgReturn:// 返回
				finish();

				break;
			case R.id.layoutNext:
				Intent intent = new Intent();
				intent.setClass(ctx, TeacherHelpActivity.class);
				intent.putExtra("isFirst", false);
				// Request code 3004 makes onActivityResult reload page 1 when TeacherHelpActivity
				// returns.
				startActivityForResult(intent, 3004);

				break;

			}
		}
	}

	/**
	 * Reuses the screen's address, or creates one, and overwrites its coordinates with the row's;
	 * the changed address stays in the field afterwards. It then passes the row's lesson id,
	 * teacher hash ids, that address and the city code to GetTeacherActivity.
	 */
	class MyCallBack implements ClassHelperAdapter.CallBack{
		@Override
		public void buttonOnClick(ForwardInfo forwardInfo) {
			Intent intentNext = new Intent(ctx, GetTeacherActivity.class);
			if (address == null) {
				address = new Address();
			}
			address.setLat(forwardInfo.getLat());
			address.setLon(forwardInfo.getLon());
			
			ArrayList<String> arrayList = new ArrayList<String>();
			// The strip that triggers this callback is visible only when the row has teachers.
			for (TeacherInfo teacherInfo : forwardInfo.getTeachers()) {
				arrayList.add(teacherInfo.getHashid());
			}
			
			intentNext.putExtra("lessonId", forwardInfo.getLessonId());
			intentNext.putExtra("hashIds", arrayList);
			intentNext.putExtra("address", address);
			intentNext.putExtra("cityCode", forwardInfo.getCityCode());
			startActivity(intentNext);
		}
	}
	class MyHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			// Each branch ends any active pull refresh. checkRunning runs after the switch except
			// where a branch returns early.
			switch (msg.what) {
			
			case ConstantUtils.Thread_HistoryCoupon:
				setIsRunningPD(false);
				if (listViewForward.isRefreshing()) {
					listViewForward.onRefreshComplete();
				}

				HashMap<String, Object> map;
				// A null result returns here, before checkRunning is reached.
				if (msg.obj == null) {
					return;
				} else {
					map = (HashMap<String, Object>) msg.obj;
				}

				if (map != null) {
					ArrayList<ForwardInfo> list = (ArrayList<ForwardInfo>) map
							.get("list");
					// The result map is read for an ArrayList of ForwardInfo under list and a
					// Boolean under isLast.
					isLast = (Boolean) map.get("isLast");

					if (forwardList == null) {
						forwardList = new ArrayList<ForwardInfo>();
					}
					// Page 1 replaces the list and other pages append. For example, pages 1 and 2
					// of 10 items each give 20 rows; a pull-down after that leaves 10.
					if (page == 1) {
						forwardList.clear();
					}
					forwardList.addAll(list);
					initListView();
				} else {
					return;
				}
				break;
			case ConstantUtils.ComputeScroll:
				if (listViewForward.isRefreshing()) {
					listViewForward.onRefreshComplete();
				}
				break;
			case ConstantUtils.Thread_hint:
				if (listViewForward.isRefreshing()) {
					listViewForward.onRefreshComplete();
				}
				String strHint = msg.obj != null ? msg.obj.toString() : null;
				// The literal string null is treated like no hint. The progress state is cleared
				// only when a hint is shown.
				if (!TextUtils.isEmpty(strHint) && !strHint.equals("null")) {
					Toast.makeText(ctx, strHint, Toast.LENGTH_SHORT).show();
					setIsRunningPD(false);
				}

				break;
			// 跳转到登录界面
			case ConstantUtils.Thread_AutoLogin:
				setIsRunningPD(false);
				if (listViewForward.isRefreshing()) {
					listViewForward.onRefreshComplete();
				}

				Intent intent = new Intent(ctx, LoginActivity.class);
				// REORDER_TO_FRONT brings an existing LoginActivity forward instead of stacking a
				// new one.
				intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				ctx.startActivity(intent);
				break;
			default:
				break;
			}
			checkRunning();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 回传值的回调
		if (resultCode == ConstantUtils.Result_AddressList && data != null) {
			address = (Address) data.getSerializableExtra("address");
			lesson = (Lesson) data.getSerializableExtra("lesson");
		}
		if (requestCode == 3004) {
			page = 1;
			loadData();
			
		}
	}
}

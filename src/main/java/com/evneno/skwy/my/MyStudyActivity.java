/*
 * Shows the user's lessons as a row of tabs and, under them, a pull-to-refresh list of paged
 * evaluations for the selected lesson. onCreate calls loadData, which queues GetMyStudyThread; its
 * Thread_Over reply stores the lesson list, builds the tabs and queues GetMyStudyDetialThread for
 * tab 0. Each Thread_MyStudy reply is merged into the MyStudyInfo of the lesson whose id it
 * carries. That MyStudyInfo sits in map, keyed by tab index, and holds the page number, last-page
 * flag, collected evaluations and adapter. Tab clicks and pulls change selectIndex or the page and
 * queue more detail requests, and every reply comes back through MyHandler.
 */
package com.evneno.skwy.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.WrapperListAdapter;

import com.evneno.skwy.R;
import com.evneno.skwy.basedate.Evaluation;
import com.evneno.skwy.basedate.EvaluationItem;
import com.evneno.skwy.basedate.EvaluationItemTemplate;
import com.evneno.skwy.basedate.UserMedia;
import com.evneno.skwy.common.CountUtils;
import com.evneno.skwy.common.NoFastOnClickListener;
import com.evneno.skwy.common.NoFastOnItemClickListener;
import com.evneno.skwy.common.ScrollGridView;
import com.evneno.skwy.homepage.AllCategoryActivity;
import com.evneno.skwy.homepage.teacher.GalleryActivity;
import com.evneno.skwy.homepage.teacher.adapter.ImageGridViewAdapter;
import com.evneno.skwy.login.LoginActivity;
import com.evneno.skwy.main.BaseActivity;
import com.evneno.skwy.my.bean.MyStudyInfo;
import com.evneno.skwy.my.bean.MyStudyListInfo;
import com.evneno.skwy.net.ThreadPoolManager;
import com.evneno.skwy.net.thread.GetMyStudyDetialThread;
import com.evneno.skwy.net.thread.GetMyStudyThread;
import com.evneno.skwy.utils.ConstantUtils;
import com.evneno.skwy.utils.ViewHolder;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ta.utdid2.android.utils.StringUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class MyStudyActivity extends BaseActivity {
	private Context ctx;
	private ImageView imgReturn;
	private HorizontalScrollView titleScroll;
	private LinearLayout titleLayout, titleLayoutNoScroll;
	private PullToRefreshListView myClassListView;
	private MyHandler myHandler;
	private ArrayList<MyStudyListInfo> myStudyListInfoList;
	private LinearLayout nullLayout;
	private Button btnBuy;
	private String strHint;
	/**
	 * Index of the shown tab: it indexes myStudyListInfoList and is the key into map.
	 */
	private int selectIndex = 0;
	/**
	 * Tab view now marked selected; initTitleView sets it to tab 0, and the click listener
	 * compares against it to ignore taps on the tab already shown.
	 */
	private View selectView;
	/**
	 * Per-tab paging state keyed by tab index. initTitleView creates the entry for tab 0 and the
	 * first click on a tab creates that tab's entry. The pull listeners and the handler read
	 * map.get(selectIndex) with no null check, so the entry must already exist.
	 */
	private Map<Integer, MyStudyInfo> map = new HashMap<Integer, MyStudyInfo>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mystudy);
		ctx = this;
		CountUtils.onEvent(ctx, "learning_progress");
		// Created before loadData, which hands this handler to the worker thread for its replies.
		myHandler = new MyHandler();
		init();
		loadData();

	}

	private void init() {
		imgReturn = (ImageView) findViewById(R.id.imgReturn);
		btnBuy = (Button) findViewById(R.id.btnBuy);
		titleScroll = (HorizontalScrollView) findViewById(R.id.titleScroll);
		titleLayoutNoScroll = (LinearLayout) findViewById(R.id.titleLayoutNoScroll);
		myClassListView = (PullToRefreshListView) findViewById(R.id.myStudyListView);
		titleLayout = (LinearLayout) findViewById(R.id.titleLayout);
		nullLayout = (LinearLayout) findViewById(R.id.nullLayout);
		imgReturn.setOnClickListener(new NoFastOnClickListener() {

			@Override
			public void noFastOnClick(View v) {
				MyStudyActivity.this.finish();
			}
		});
		btnBuy.setOnClickListener(new NoFastOnClickListener() {

			@Override
			public void noFastOnClick(View v) {
				Intent intent = new Intent(ctx, AllCategoryActivity.class);
				startActivity(intent);
			}
		});
		myClassListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-down restarts at page 1; Thread_MyStudy then clears the tab's list before
				// adding the reply, so the list is replaced, not extended.
				map.get(selectIndex).setPage(1);
				ThreadPoolManager
						.getInstance()
						.addAsyncTask(
								new GetMyStudyDetialThread(
										myHandler,
										myStudyListInfoList.get(
												selectIndex).getLesson().getId(),
										map.get(selectIndex).getPage()));
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// When the last page is already loaded, no request is sent; the ComputeScroll
				// message makes the handler end the refresh and show the no-more toast.
				if (map.get(selectIndex).isLast()) {
					myHandler.sendMessage(myHandler.obtainMessage(ConstantUtils.ComputeScroll, null));
				} else {
					// The page goes up before the request. If it fails, Thread_hint lowers it
					// again, so the next pull asks for the same page.
					map.get(selectIndex).setPage(map.get(selectIndex).getPage() + 1);
					ThreadPoolManager
							.getInstance()
							.addAsyncTask(
									new GetMyStudyDetialThread(
											myHandler,
											myStudyListInfoList.get(
													selectIndex).getLesson().getId(),
											map.get(selectIndex).getPage()));
				}
			}
		});
	}

	private void loadData() {
		setIsRunningPD(true);
		ThreadPoolManager.getInstance().addAsyncTask(new GetMyStudyThread(myHandler));
	}

	/**
	 * Rebuilds the tab row from myStudyListInfoList, picks tab 0 and gives it fresh state at page
	 * 1. Each tab's natural width is summed and compared with the screen width. Example: three
	 * tabs of 150px sum to 450px, which fits a 1080px screen, so they go in the fixed row and
	 * weight 1 makes each 360px. A 1500px sum goes in the scrolling row instead.
	 */
	private void initTitleView() {
		if (titleLayout.getChildCount() > 0) {
			titleLayout.removeAllViews();
		}
		if (titleLayoutNoScroll.getChildCount() > 0) {
			titleLayoutNoScroll.removeAllViews();
		}
		int size = myStudyListInfoList.size();
		int width = 0;
		List<View> views = new ArrayList<View>();
		for (int i = 0; i < size; i++) {
			View view = LayoutInflater.from(this).inflate(R.layout.view_text_whiteline, null);
			TextView txtName = (TextView) view.findViewById(R.id.txtName);
			View lineView = view.findViewById(R.id.lineView);

			// Tab 0 gets its map entry here, which is why the handler can read
			// map.get(selectIndex).getPage() right after this method returns.
			if (i == 0) {
				view.setSelected(true);
				selectView = view;
				selectIndex = 0;
				MyStudyInfo myInfo = new MyStudyInfo();
				myInfo.setIsLast(false);
				myInfo.setPage(1);
				map.put(i, myInfo);
				lineView.setSelected(true);
			} else {
				view.setSelected(false);
			}
			txtName.setText(myStudyListInfoList.get(i).getLesson().getName() +"");

			view.setOnClickListener(new MySelectClickListener(i));
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			lp.weight = 1;
			view.setLayoutParams(lp);
			// A spec of 0 is MeasureSpec.UNSPECIFIED, so the measured width is the width of the
			// tab's own content, not its share of the row.
			view.measure(0, 0);
			width += view.getMeasuredWidth();
			views.add(view);
		}

		WindowManager wm = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
		int windowWidth = wm.getDefaultDisplay().getWidth();// 获取屏幕宽度
		if (width > windowWidth) {
			titleScroll.setVisibility(View.VISIBLE);
			titleLayoutNoScroll.setVisibility(View.GONE);
			for (View view : views) {
				titleLayout.addView(view);
			}
		} else {
			titleScroll.setVisibility(View.GONE);
			titleLayoutNoScroll.setVisibility(View.VISIBLE);
			for (View view : views) {
				titleLayoutNoScroll.addView(view);
			}
		}
	}

	/**
	 * Each tab owns one adapter, built lazily over the tab's evaluation list. Because it holds
	 * that same list object, later addAll calls show up after notifyDataSetChanged. Switching back
	 * to a tab puts its adapter back and keeps its loaded pages.
	 */
	private void initListView() {
		MyStudyInfo myInfo = map.get(selectIndex);
		if (myInfo.getMyListAdapter() == null) {
			MyListAdapter myListAdapter = new MyListAdapter(myInfo.getEvaluationList());
			myInfo.setMyListAdapter(myListAdapter);
			myClassListView.setAdapter(myListAdapter);
		} else {
			// ListView wraps the adapter (for example in a HeaderViewListAdapter when header or
			// footer views exist), so it is unwrapped before comparing. Without this the adapter
			// would be reset on every refresh.
			ListAdapter shown = myClassListView.getRefreshableView().getAdapter();
			if (shown instanceof WrapperListAdapter) {
				shown = ((WrapperListAdapter) shown).getWrappedAdapter();
			}
			if (shown != myInfo.getMyListAdapter()) {
				myClassListView.setAdapter(myInfo.getMyListAdapter());
			}
			myInfo.getMyListAdapter().notifyDataSetChanged();
		}
	}

	/**
	 * One row per evaluation, read from the list by position.
	 */
	public class MyListAdapter extends BaseAdapter {
		private ArrayList<Evaluation> evaluationList;

		public MyListAdapter(ArrayList<Evaluation> evaluationList) {
			this.evaluationList = evaluationList;
		}

		@Override
		public int getCount() {
			return evaluationList == null ? 0 : evaluationList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = ViewHolder.getViewHolder(ctx, R.layout.listview_mystudydetial, position,
					convertView, parent);
			ScrollGridView evaluationGridView = (ScrollGridView) viewHolder.getView(R.id.evaluationGridView);
			ScrollGridView photoGridView = (ScrollGridView) viewHolder.getView(R.id.photoGridView);
			final Evaluation htInfo = evaluationList.get(position);
			// The class date is parsed as yyyy-MM-dd. If parsing fails, timeLong stays 0 and the
			// row shows the epoch instant in the default time zone.
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
			long timeLong = 0;
			try {
				timeLong = format.parse(htInfo.getClassTableDatetime()).getTime();
			} catch (ParseException e) {
				e.printStackTrace();
			}
			Calendar cal = Calendar.getInstance(Locale.CHINA);
			cal.setTimeInMillis(timeLong);
			// Day is padded to two digits: 7 shows "07", 15 shows "15".
			viewHolder.setText(R.id.txtDay, cal.get(Calendar.DAY_OF_MONTH) < 10 ? "0"
					+ cal.get(Calendar.DAY_OF_MONTH) : cal.get(Calendar.DAY_OF_MONTH) + "");
			// Calendar.MONTH counts from 0, so 2 becomes "3月".
			viewHolder.setText(R.id.txtMonth, (cal.get(Calendar.MONTH) + 1) + "月");
			viewHolder.setText(R.id.txtYear, cal.get(Calendar.YEAR) + "");
			// The assignment text follows the last comment with no separator and is left out when
			// null or empty.
			viewHolder.setText(R.id.txtLastComment,
					htInfo.getLastAssignmentComment()
							+ (TextUtils.isEmpty(htInfo.getAssignment()) ? "" : htInfo
									.getAssignment()));
			// Fresh grid adapters are made on each bind, because a recycled row must show this
			// position's evaluation.
			evaluationGridView.setAdapter(new MyGridAdapter(htInfo));
			photoGridView.setAdapter(new ImageGridViewAdapter(htInfo.getImages(), ctx));
			photoGridView.setOnItemClickListener(new NoFastOnItemClickListener() {

				@Override
				public void noFastOnItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
					// The gallery gets the tapped position as "ID" and every image of this
					// evaluation, wrapped as UserMedia, as "photoList".
					Intent intent = new Intent(ctx, GalleryActivity.class);
					intent.putExtra("ID", arg2);
					ArrayList<UserMedia> userMedias = new ArrayList<UserMedia>();
					for (String image : htInfo.getImages()) {
						UserMedia userMedia = new UserMedia();
						userMedia.setMediaUrl(image);
						userMedias.add(userMedia);
					}
					intent.putExtra("photoList", userMedias);
					startActivity(intent);
				}
			});
			return viewHolder.getConvertView();
		}
	}

	/**
	 * One cell per item template of the evaluation's template, showing that template's name and
	 * the value of the evaluation item that refers to it.
	 */
	private class MyGridAdapter extends BaseAdapter {
		private Evaluation htInfo;

		public MyGridAdapter(Evaluation htInfo) {
			this.htInfo = htInfo;
		}

		@Override
		public int getCount() {
			return htInfo.getEvaluationTemplate().getEvaluationItemTemplates() == null ? 0 : htInfo
					.getEvaluationTemplate().getEvaluationItemTemplates().size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = ViewHolder.getViewHolder(ctx, R.layout.gridview_mystudydetial, position,
					convertView, parent);
			EvaluationItemTemplate etInfo = htInfo.getEvaluationTemplate().getEvaluationItemTemplates()
					.get(position);
			List<EvaluationItem> eiList = htInfo.getEvaluationItems();
			// Text is set only when an item matches the template id. If several match, the last
			// one's value is shown.
			for (EvaluationItem evaluationItem : eiList) {
				if (evaluationItem.getEvaluationItemTemplate() == etInfo.getId()) {
					viewHolder.setText(R.id.txtName, etInfo.getName());
					viewHolder.setText(R.id.txtComment, "" + evaluationItem.getValue());
				}
			}
			return viewHolder.getConvertView();
		}
	}

	private class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			// All replies arrive here on the thread that created the handler in onCreate, so views
			// are touched only from there.
			switch (msg.what) {
			case ConstantUtils.Thread_Over: // lesson list loaded
				setIsRunningPD(false);
				myStudyListInfoList = msg.obj != null ? (ArrayList<MyStudyListInfo>) msg.obj : null;
				// Null or empty lessons show the empty layout; the return also skips checkRunning
				// at the end.
				if (myStudyListInfoList == null || myStudyListInfoList.size() == 0) {
					titleScroll.setVisibility(View.GONE);
					nullLayout.setVisibility(View.VISIBLE);
					myClassListView.setVisibility(View.GONE);
					return;
				} else {
					titleScroll.setVisibility(View.VISIBLE);
					nullLayout.setVisibility(View.GONE);
					myClassListView.setVisibility(View.VISIBLE);
					// initTitleView must run before the request: it resets selectIndex to 0 and
					// creates the map entry whose page is read below.
					initTitleView();
					setIsRunningPD(true);
					ThreadPoolManager
							.getInstance()
							.addAsyncTask(
									new GetMyStudyDetialThread(
											myHandler,
											myStudyListInfoList.get(
													selectIndex).getLesson().getId(),
											map.get(selectIndex).getPage()));
				}

				break;
			case ConstantUtils.Thread_MyStudy: // evaluation page loaded
				setIsRunningPD(false);
				// This local map shadows the field, so the per-tab state is reached through
				// MyStudyActivity.this.map.
				Map<String, Object> map = msg.obj == null ? null : (Map<String, Object>) msg.obj;
				if (map == null)
					return;
				// The page goes to the tab of its lesson, which need not be the one shown by now.
				int index = selectIndex;
				// If no lesson id matches, the page falls back to the shown tab. If ids repeat,
				// the last match wins.
				for (int i = 0; i < myStudyListInfoList.size(); i++) {
					if (myStudyListInfoList.get(i).getLesson().getId().equals(map.get("lessonId"))) {
						index = i;
					}
				}
				MyStudyInfo myInfo = MyStudyActivity.this.map.get(index);
				boolean isLast = (Boolean) map.get("isLast");
				ArrayList<Evaluation> list = (ArrayList<Evaluation>) map.get("list");
				myInfo.setIsLast(isLast);
				if (myInfo.getEvaluationList() == null) {
					myInfo.setEvaluationList(new ArrayList<Evaluation>());
				}
				// Page 1 replaces the list and later pages append: a pull-down reply clears and
				// refills, while a page 3 reply adds to pages 1 and 2.
				if (myInfo.getPage() == 1) {
					myInfo.getEvaluationList().clear();
				}
				myInfo.getEvaluationList().addAll(list);
				// A reply for a hidden tab is only stored; initListView shows it when that tab is
				// clicked.
				if (index == selectIndex) {
					initListView();
				}
				// Ends a running pull-to-refresh whichever tab the reply was for.
				if (myClassListView.isRefreshing()) {
					myClassListView.onRefreshComplete();
				}
				break;
			case ConstantUtils.ComputeScroll: // no more pages
				if (myClassListView.isRefreshing()) {
					myClassListView.onRefreshComplete();
					Toast.makeText(ctx, "没有更多了", Toast.LENGTH_SHORT).show();
				}
				break;
			case ConstantUtils.Thread_hint: // error hint
				strHint = msg.obj != null ? msg.obj.toString() : null;
				// Empty hints and the literal text "null" are not shown.
				if (!StringUtils.isEmpty(strHint) && !strHint.equals("null")) {
					Toast.makeText(ctx, strHint, Toast.LENGTH_SHORT).show();
					setIsRunningPD(false);
				}
				// A failure during a pull rolls the shown tab's page back by one, never below 1,
				// matching the increment made in onPullUpToRefresh.
				if (myClassListView.isRefreshing()) {
					MyStudyInfo failedInfo = MyStudyActivity.this.map.get(selectIndex);
					if (failedInfo.getPage() > 1) {
						failedInfo.setPage(failedInfo.getPage() - 1);
					}
					myClassListView.onRefreshComplete();
				}
				break;
			case ConstantUtils.Thread_AutoLogin: // not logged in
				setIsRunningPD(false);
				Intent intent = new Intent(ctx, LoginActivity.class);
				// REORDER_TO_FRONT brings a LoginActivity already in the task to the front instead
				// of starting another.
				intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(intent);
				break;
			}
			// Runs after every case except the early returns above.
			checkRunning();
		}
	}

	/**
	 * Switches tabs. A tab seen for the first time gets page 1 state and a detail request, and its
	 * reply is shown by Thread_MyStudy once it arrives. A tab already loaded is shown at once from
	 * its stored adapter. Until a first reply comes, the list keeps showing the previous tab's
	 * adapter.
	 */
	class MySelectClickListener extends NoFastOnClickListener {
		private int index;

		public MySelectClickListener(int index) {
			this.index = index;
		}

		@Override
		public void noFastOnClick(View v) {
			CountUtils.onEvent(ctx, "select_lesson_learning_progress");
			if (!selectView.equals(v)) {
				selectView.setSelected(false);
				selectView = v;
				v.setSelected(true);
				selectIndex = this.index;
				if (map.get(selectIndex) == null) {
					MyStudyInfo myInfo = new MyStudyInfo();
					myInfo.setIsLast(false);
					myInfo.setPage(1);
					map.put(selectIndex, myInfo);
					ThreadPoolManager
							.getInstance()
							.addAsyncTask(
									new GetMyStudyDetialThread(
											myHandler,
											myStudyListInfoList.get(
													selectIndex).getLesson().getId(),
											map.get(selectIndex).getPage()));
				} else {
					initListView();
				}

			}
		}
	}

}

/*
 * Shows one teacher's score summary and a paged, pull-to-refresh list of the reviews students left
 * for that teacher. The teacher id and score summary come from the launching intent, or from the
 * saved state after recreation. onCreate starts loading page 1 in a background thread. Each fetch
 * runs getCommentForPageThread, which reads and writes the shared page, isLast, totalElements and
 * commentList fields and reports back through MyHandler, so list and view updates happen on the
 * thread that created the handler. Pull-down restarts at page 1, and pull-up asks for the next
 * page until the server marks the last one.
 */
package com.evneno.skwy.homepage;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.evneno.skwy.R;
import com.evneno.skwy.basedate.Comment;
import com.evneno.skwy.basedate.TeacherStatistics;
import com.evneno.skwy.common.NoFastOnClickListener;
import com.evneno.skwy.main.BaseActivity;
import com.evneno.skwy.net.HttpUtil;
import com.evneno.skwy.utils.ConstantUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ta.utdid2.android.utils.StringUtils;

import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

public class TeacherCommentListActivity extends BaseActivity {

	/**
	 * Comments currently shown by MyAdapter. MyHandler replaces the whole list when a page
	 * arrives, and pull-down resets it to empty.
	 */
	private ArrayList<Comment> commentList;
	private Context ctx;
	private PullToRefreshListView commentListView;

	private TextView txtTimingScore, txtProfessionScore, txtServiceScore,
			txtAvgScore, txtEmpty, txtCommentNum;
	private LinearLayout viewLayout;

	private MyHandler myHandler;
	/**
	 * Message for the next toast. The loading thread writes it and MyHandler reads it on
	 * Thread_hint; null, empty or the text "null" means nothing is shown.
	 */
	private String strHint;
	private MyAdapter myAdapter;
	private TeacherStatistics teacherStatistics;
	// 页码数
	private int page = 1;
	// 是否是最后一页
	private boolean isLast = false;
	/**
	 * Total review count reported by the server, shown as " (N人)" by initListView.
	 */
	private int totalElements = 0;

	private ImageView imgReturn;
	private Long teacherId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_teachercommentlist);
		ctx = this;
		// Created here in onCreate so that its messages are handled on the main thread, where
		// views may be touched.
		myHandler = new MyHandler();

		commentList = new ArrayList<Comment>();

		// After recreation the saved bundle wins over the intent, because onSaveInstanceState
		// stores both values there.
		if (savedInstanceState != null) {
			teacherId = savedInstanceState.getLong("teacherId");
			teacherStatistics = (TeacherStatistics) savedInstanceState
					.getSerializable("teacherStatistics");
		} else {
			// Falls back to -1 when the launching intent carries no teacher id, and the request is
			// still sent with that id.
			teacherId = getIntent().getLongExtra("teacherId", -1);
			teacherStatistics = (TeacherStatistics) getIntent()
					.getSerializableExtra("teacherStatistics");
		}

		init();
		loadData();
		// The score summary needs no network call, so it is filled in right after the first fetch
		// is started.
		initData();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putSerializable("teacherStatistics", teacherStatistics);
		outState.putLong("teacherId", teacherId);
		super.onSaveInstanceState(outState);
	}

	private void init() {
		viewLayout = (LinearLayout) findViewById(R.id.viewLayout);
		txtEmpty = (TextView) findViewById(R.id.txtEmpty);
		txtAvgScore = (TextView) findViewById(R.id.txtAvgScore);
		txtServiceScore = (TextView) findViewById(R.id.txtServiceScore);
		txtProfessionScore = (TextView) findViewById(R.id.txtProfessionScore);
		txtTimingScore = (TextView) findViewById(R.id.txtTimingScore);
		txtCommentNum = (TextView) findViewById(R.id.txtCommentNum);

		imgReturn = (ImageView) findViewById(R.id.imgReturn);
		commentListView = (PullToRefreshListView) findViewById(R.id.commentListView);
		MyOnClickListener myOnClickListener = new MyOnClickListener();
		imgReturn.setOnClickListener(myOnClickListener);
		commentListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Going back to page 1 drops the pages already merged, and the thread then
						// replaces the list with page 1 alone.
						page = 1;
						commentList = new ArrayList<Comment>();
						new Thread(new getCommentForPageThread()).start();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// isLast comes from the previous response. Once it is true no request is
						// made, and ComputeScroll only ends the refresh with a "没有更多了" toast.
						if (!isLast) {
							page++;
							new Thread(new getCommentForPageThread()).start();
						} else {
							myHandler.sendMessage(myHandler.obtainMessage(
									ConstantUtils.ComputeScroll, null));
						}
					}
				});
	}

	private void initData() {

		if (teacherStatistics != null) {
			// "#0.0" always keeps one decimal: a score of 4 shows as "4.0" and 0.46 shows as
			// "0.5".
			DecimalFormat df = new DecimalFormat("#0.0");
			txtAvgScore.setText(df.format(teacherStatistics.getOverallScore())
					+ "");
			txtServiceScore.setText(df.format(teacherStatistics
					.getServiceScore()) + "");
			txtProfessionScore.setText(df.format(teacherStatistics
					.getProfessionScore()));
			txtTimingScore
					.setText(df.format(teacherStatistics.getTimingScore()) + "");
		}

	}

	private void loadData() {
		new Thread(new getCommentForPageThread()).start();
	}

	/**
	 * Rolls page back so the next pull-up asks for the same page again. For example, if page 3
	 * fails the counter returns to 2, and the next pull-up requests 3 once more. Thread_Over with
	 * a null list keeps the current comments.
	 */
	private void onLoadFailed() {
		if (page > 1) {
			page--;
		}
		myHandler.sendMessage(myHandler.obtainMessage(ConstantUtils.Thread_Over, null));
	}

	/**
	 * Runs on the main thread after each Thread_Over. It switches between the empty hint and the
	 * list, creates the adapter on first use and ends any pending pull animation.
	 */
	private void initListView() {
		if (commentList == null || commentList.size() == 0) {
			viewLayout.setVisibility(View.GONE);
			txtEmpty.setVisibility(View.VISIBLE);
		} else {
			txtEmpty.setVisibility(View.GONE);
			viewLayout.setVisibility(View.VISIBLE);
		}

		if (myAdapter == null) {
			myAdapter = new MyAdapter();
			commentListView.setAdapter(myAdapter);
		} else {
			myAdapter.notifyDataSetChanged();
		}
		if (commentListView.isRefreshing()) {
			commentListView.onRefreshComplete();
		}
		txtCommentNum.setText(" (" + totalElements + "人)");
	}

	class getCommentForPageThread implements Runnable {

		@Override
		public void run() {
			try {
				// The page number is read when the request is built, so the caller must already
				// have incremented or reset it.
				String Url = HttpUtil.Host + "/api/v1/teacher/pub/"
						+ teacherId + "/reviews?page=" + page;

				String strResult = HttpUtil.getRequest(Url);

				if (strResult != null) {
					strHint = null;
					Gson gson = new Gson();
					JSONObject jobj = new JSONObject(strResult);
					int status = jobj.getInt("status");
					if (status == 0) {
						jobj = jobj.getJSONObject("data");
						ArrayList<Comment> newList = null;
						if (jobj != null) {
							String destr = jobj.getString("content");
							isLast = jobj.getBoolean("last");
							totalElements = jobj.getInt("totalElements");

							Type types = new TypeToken<ArrayList<Comment>>() {
							}.getType();
							ArrayList<Comment> pageList = (ArrayList<Comment>) gson
									.fromJson(destr, types);
							// later pages are appended to the ones already loaded
							if (page > 1 && pageList != null
									&& commentList != null) {
								// With 10 comments already shown and 10 on page 2, the old ones
								// are put in front, giving 20 in load order. Page 1 replaces the
								// list outright.
								pageList.addAll(0, commentList);
							}
							newList = pageList;
						}
						// newList stays null when the data object is missing, and MyHandler then
						// keeps the current list.
						myHandler.sendMessage(myHandler
								.obtainMessage(ConstantUtils.Thread_Over, newList));
					} else {
						strHint = jobj.getString("message");
						onLoadFailed();
					}
				} else {
					// A null response is handled like a failure for paging, but it ends the pull
					// animation through ComputeScroll.
					if (page > 1) {
						page--;
					}
					myHandler.sendMessage(myHandler.obtainMessage(
							ConstantUtils.ComputeScroll, null));
				}
			} catch (ConnectTimeoutException e) {
				strHint = getResources().getString(R.string.hint_http_timeout);
				onLoadFailed();
			} catch (Exception e) {
				strHint = getResources().getString(R.string.hint_server_error)
						+ 1;
				onLoadFailed();
			} finally {
				// This is sent in every case and after any Thread_Over, so the hint toast follows
				// the list update. strHint was cleared on any non-null response.
				myHandler.sendMessage(myHandler.obtainMessage(
						ConstantUtils.Thread_hint, null));
			}
		}

	}

	/**
	 * Reads commentList directly, so it shows whatever list MyHandler last assigned.
	 */
	class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return commentList.size();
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
			ViewHolder holder = null;
			// Rows are inflated once and then recycled. The ViewHolder stored in the tag avoids
			// repeating the findViewById lookups on reuse.
			if (convertView == null) {
				convertView = LayoutInflater.from(ctx).inflate(
						R.layout.listview_comment, null);
				holder = new ViewHolder();
				holder.txtName = (TextView) convertView
						.findViewById(R.id.txtName);
				holder.txtTime = (TextView) convertView
						.findViewById(R.id.txtTime);
				holder.txtServiceScore = (TextView) convertView
						.findViewById(R.id.txtServiceScore);
				holder.txtProfessionScore = (TextView) convertView
						.findViewById(R.id.txtProfessionScore);
				holder.txtTimingScore = (TextView) convertView
						.findViewById(R.id.txtTimingScore);
				
				holder.txtComment = (TextView) convertView
						.findViewById(R.id.txtComment);
				holder.txtClassName = (TextView) convertView
						.findViewById(R.id.txtClassName);
				holder.imgStudent = (ImageView) convertView
						.findViewById(R.id.imgStudent);
				
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			Comment mInfo = commentList.get(position);
			holder.txtName.setText(mInfo.getStudentDisplayName() + "");

			// Parsing and reformatting shortens the server's time to minutes, because parse reads
			// only the leading part that matches the pattern and ignores the rest. If even that
			// fails, the raw text is shown.
			SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			try {
				holder.txtTime.setText(sf.format(sf.parse(mInfo
						.getCreatedDate()))
						+ "");
			} catch (ParseException e) {
				holder.txtTime.setText(mInfo.getCreatedDate() + "");
			}
			holder.txtServiceScore.setText(mInfo.getServiceScore() + "");
			holder.txtProfessionScore.setText(mInfo.getProfessionScore() + "");
			holder.txtTimingScore.setText(mInfo.getTimingScore() + "");
			
			holder.txtComment.setText(mInfo.getMessage() + "");
			holder.txtClassName.setText(mInfo.getLesson() + "");
			// Rows without a photo get the default portrait, so a recycled row never keeps a
			// previous student's image.
			if (!TextUtils.isEmpty(mInfo.getStudentImageUrl())) {
				ImageLoader.getInstance().displayImage(
						HttpUtil.getImageUrl(mInfo.getStudentImageUrl()),
						holder.imgStudent);
			} else {
				holder.imgStudent.setImageResource(R.drawable.head_portrait_boy);

			}
			return convertView;
		}

		class ViewHolder {
			TextView txtName, txtTime, txtServiceScore, txtProfessionScore,
					txtTimingScore, txtComment, txtClassName;
			ImageView imgStudent;
		}
	}

	class MyOnClickListener extends NoFastOnClickListener {

		@Override
		public void noFastOnClick(View v) {
			switch (v.getId()) {
			case R.id.imgReturn:
				TeacherCommentListActivity.this.finish();
				break;
			}
		}
	}

	class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case ConstantUtils.Thread_Over:
				if (msg.obj != null) {
					commentList = (ArrayList<Comment>) msg.obj;
				}
				initListView();
				break;
			case ConstantUtils.Thread_hint:
				if (!StringUtils.isEmpty(strHint) && !strHint.equals("null")) {
					Toast.makeText(ctx, strHint, Toast.LENGTH_SHORT).show();
				}
				break;
			// Acts only while a pull is in progress, so a null response on the initial load shows
			// no toast.
			case ConstantUtils.ComputeScroll:
				if (commentListView.isRefreshing()) {
					commentListView.onRefreshComplete();
					Toast.makeText(ctx, "没有更多了", Toast.LENGTH_SHORT).show();
				}
				break;
			}
		}
	}
}

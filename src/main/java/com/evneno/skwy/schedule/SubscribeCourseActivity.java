/*
 * Lets the user book lesson times against the times a teacher has published for a course credit,
 * then submits the chosen slots. The course record comes from the launching intent or, if it is
 * absent there, from a background fetch keyed by a credit id whose result returns through the
 * handler, which then fills the header and builds the time picker. Picked slots collect in one
 * shared list that drives the list adapter, the delete buttons, the release button's visibility
 * and the cap on further picks. Releasing turns that list into a JSON body for another background
 * task. On success the updated course goes back to the caller with result code 997 and the screen
 * closes.
 */
package com.evneno.skwy.schedule;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.evneno.skwy.R;
import com.evneno.skwy.basedate.CourseInfo;
import com.evneno.skwy.basedate.TimeSlot;
import com.evneno.skwy.common.ClassTableView;
import com.evneno.skwy.common.CountUtils;
import com.evneno.skwy.common.NoFastOnClickListener;
import com.evneno.skwy.common.ScrollListView;
import com.evneno.skwy.login.LoginActivity;
import com.evneno.skwy.main.BaseActivity;
import com.evneno.skwy.net.ThreadPoolManager;
import com.evneno.skwy.net.thread.GetCourseCreditDetialThread;
import com.evneno.skwy.net.thread.ReleastClasstableThread;
import com.evneno.skwy.utils.ConstantUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ta.utdid2.android.utils.StringUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 预约教师发布的课次
 */
public class SubscribeCourseActivity extends BaseActivity {
	private ImageView imgStar;
	private ImageView imgReturn;
	private ImageView imgView;
	private ImageView imgVideo;
	private ImageView imgRefund;// 可以退款
	private ImageView imgTryLesson;// 可以试听
	private TextView txtCourseQty;
	private TextView txtVideoMark;
	private TextView txtLessonName;
	private TextView txtViewTime;
	private TextView txtTeacherName;
	private TextView txtLocationType;
	private TextView txtAddress;// 地址

	private LinearLayout clickLayout;// 可点击区域
	private LinearLayout classTableLayout;// 课程表
	private LinearLayout classTableTimeLayout;// 排课时间
	private TextView txtMark;
	private LinearLayout videoMarkLayout;
	private LinearLayout addCourseTimeLayout;// 添加上课时间Layout
	private ScrollListView courseTimeList;

	private Button btnRelease;// 发布课表

	private PopupWindow popupWindow;// 选择老师可上课区域活动

	private MyAdapter myAdapter;
	/**
	 * Slots picked so far, in pick order. The adapter, the delete listener, checkButton and the
	 * release payload all read this list, and its size is subtracted from the remaining balance to
	 * cap further picks.
	 */
	private List<TimeSlot> timeSlots = new ArrayList<TimeSlot>();
	private CourseInfo courseInfo;
	private SelectTimeView selectTimeView;
	/**
	 * Text of the most recent Thread_hint message, or null when that message carried no object.
	 */
	private String strHint;
	private MyHandler myHandler;
	private Context ctx;
	/**
	 * Set only when the intent has no courseInfo; it is -1 if the extra is missing too.
	 */
	private Long courseCreditId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_subscribecourse);
		ctx = this;

		CountUtils.onEvent(ctx, "appoint");

		// The handler must exist before loadData queues a task that posts to it, and init must
		// bind the views before initData writes to them.
		myHandler = new MyHandler();
		init();
		Intent intent = getIntent();
		courseInfo = (CourseInfo) intent.getSerializableExtra("courseInfo");
		// The popup is built only once a course is known, on either path: directly from the intent
		// here, or later in the Thread_Over branch of MyHandler.
		if (null == courseInfo) {
			courseCreditId = intent.getLongExtra("courseCreditId", -1);
			loadData();
		} else {
			initData();
			initOrderPopuptWindow();
		}
	}

	/**
	 * Raises the progress flag and queues the detail fetch. The result arrives in MyHandler as
	 * Thread_Over, Thread_hint or Thread_AutoLogin.
	 */
	private void loadData() {
		setIsRunningPD(true);
		ThreadPoolManager.getInstance().addAsyncTask(
				new GetCourseCreditDetialThread(myHandler, courseCreditId));

	}

	/**
	 * Binds the views and gives five clickable views one shared listener, which tells them apart
	 * by view id.
	 */
	private void init() {
		imgReturn = (ImageView) findViewById(R.id.imgReturn);
		imgStar = (ImageView) findViewById(R.id.imgStar);
		imgView = (ImageView) findViewById(R.id.imgView);
		imgVideo = (ImageView) findViewById(R.id.imgVideo);
		imgRefund = (ImageView) findViewById(R.id.imgRefund);
		imgTryLesson = (ImageView) findViewById(R.id.imgTryLesson);
		txtCourseQty = (TextView) findViewById(R.id.txtCourseQty);
		txtVideoMark = (TextView) findViewById(R.id.txtVideoMark);
		txtLessonName = (TextView) findViewById(R.id.txtLessonName);
		txtViewTime = (TextView) findViewById(R.id.txtViewTime);
		txtTeacherName = (TextView) findViewById(R.id.txtTeacherName);
		txtLocationType = (TextView) findViewById(R.id.txtLocationType);
		txtAddress = (TextView) findViewById(R.id.txtAddress);
		btnRelease = (Button) findViewById(R.id.btnRelease);

		courseTimeList = (ScrollListView) findViewById(R.id.courseTimeList);

		addCourseTimeLayout = (LinearLayout) findViewById(R.id.addCourseTimeLayout);// 添加上课时间
		videoMarkLayout = (LinearLayout) findViewById(R.id.videoMarkLayout);// 视频课备注
		clickLayout = (LinearLayout) findViewById(R.id.clickLayout);// 可点击区域
		classTableLayout = (LinearLayout) findViewById(R.id.classTableLayout);// 课程表
		classTableTimeLayout = (LinearLayout) findViewById(R.id.classTableTimeLayout);// 排课时间

		txtMark = (TextView) findViewById(R.id.txtMark);

		MyOnClickListener myOnClickListener = new MyOnClickListener();
		imgReturn.setOnClickListener(myOnClickListener);
		clickLayout.setOnClickListener(myOnClickListener);
		addCourseTimeLayout.setOnClickListener(myOnClickListener);
		btnRelease.setOnClickListener(myOnClickListener);
		txtViewTime.setOnClickListener(myOnClickListener);

	}

	private void initData() {

		// Only ranks "3", "4" and "5" set a star image; any other rank leaves the image from the
		// layout.
		if (courseInfo.getRank().equals("3")) {
			imgStar.setImageResource(R.drawable.icon_three_star);
		} else if (courseInfo.getRank().equals("4")) {
			imgStar.setImageResource(R.drawable.icon_four_star);
		} else if (courseInfo.getRank().equals("5")) {
			imgStar.setImageResource(R.drawable.icon_five_star);
		}
		txtTeacherName.setText(courseInfo.getTeacherName());
		txtCourseQty.setText(courseInfo.getRemainBalance() + "");
		txtAddress.setText(courseInfo.getAddress());
		// The address text is set first and then hidden when the address is null.
		if (courseInfo.getAddress() == null) {
			txtAddress.setVisibility(View.GONE);
		} else {
			txtAddress.setVisibility(View.VISIBLE);
		}

		txtLessonName.setText(courseInfo.getLessonName());
		txtLocationType.setText(courseInfo.getLocationType().getDisplayName());

		if (courseInfo.isTrial()) {
			imgTryLesson.setVisibility(View.VISIBLE);
		} else {
			imgTryLesson.setVisibility(View.GONE);
		}

		if (courseInfo.isRefund()) {
			imgRefund.setVisibility(View.VISIBLE);
		} else {
			imgRefund.setVisibility(View.GONE);
		}

		if (courseInfo.isVideo()) {
			imgVideo.setVisibility(View.VISIBLE);
			videoMarkLayout.setVisibility(View.VISIBLE);
			// Overrides the location text set a few lines above, so this branch must stay after
			// that call.
			txtLocationType.setText("视频试课");
		} else {
			imgVideo.setVisibility(View.GONE);
			videoMarkLayout.setVisibility(View.GONE);
		}

		ImageLoader.getInstance().displayImage("drawable://2130837953", imgView);
		initClassTable();

	}

	/**
	 * Rebuilds the teacher's published timetable. Existing children are removed first so that a
	 * second call replaces the table instead of stacking another one.
	 */
	private void initClassTable() {

		if (classTableLayout.getChildCount() > 0) {
			classTableLayout.removeAllViews();
		}
		ClassTableView classTableView = new ClassTableView(ctx, courseInfo.getTeacherPublishedTime());
		classTableLayout.addView(classTableView);
		txtMark.setText(courseInfo.getTeacherPublishedTimeNote());
		// The note is hidden when empty, but this method never makes it visible again.
		if (TextUtils.isEmpty(courseInfo.getTeacherPublishedTimeNote())) {
			txtMark.setVisibility(View.GONE);
		}

	}

	/**
	 * Creates the adapter on the first merge of picked slots and only refreshes it afterwards. It
	 * then syncs the release button with the list.
	 */
	private void initList() {
		if (null == myAdapter) {
			myAdapter = new MyAdapter();
			courseTimeList.setAdapter(myAdapter);

		} else {
			myAdapter.notifyDataSetChanged();
		}
		checkButton();
	}

	protected void initOrderPopuptWindow() {

		selectTimeView = new SelectTimeView(ctx);
		// When the picker returns slots, they are merged into timeSlots before the list refreshes,
		// so the adapter sees the new entries. The popup is then closed.
		selectTimeView.setReturnValueLinister(new SelectTimeView.ReturnValueLinister() {

			@Override
			public void returnValue(List<TimeSlot> timeSlots) {
				checkTime(timeSlots);
				initList();
				if (null != popupWindow && popupWindow.isShowing()) {
					popupWindow.dismiss();
				}

			}
		});
		// Full-screen popup. The final true makes it focusable, so it takes touches and the back
		// key.
		popupWindow = new PopupWindow(selectTimeView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, true);
		selectTimeView.setDismissLinister(new SelectTimeView.DismissLinister() {

			@Override
			public void dismiss() {
				if (null != popupWindow && popupWindow.isShowing()) {
					popupWindow.dismiss();
				}
			}
		});

	}

	private void showOrderPopuptWindow() {
		// Resets the picker to week 0 each time it opens. The pick limit is the remaining balance
		// minus slots already chosen: a balance of 5 with 2 picked allows 3 more.
		selectTimeView.setWeeknum(0);
		selectTimeView.setLimitWeeks(courseInfo.getRemainBalance() - timeSlots.size());
		popupWindow.showAtLocation((View) findViewById(R.id.mainLayout), Gravity.TOP, 0, 0);
	}

	/**
	 * 判断选择的时间是否已经存在
	 * 
	 * @param selectedTimeSlots
	 */
	private void checkTime(List<TimeSlot> selectedTimeSlots) {
		// An empty list takes the whole batch without checking, including any duplicates inside
		// the batch itself.
		if (this.timeSlots.isEmpty()) {
			this.timeSlots.addAll(selectedTimeSlots);
			return;
		}
		// All or nothing: if any picked slot's getTime matches an existing one, a toast is shown
		// and none of the batch is added. For example, existing [A] plus picked [B, A] adds
		// nothing.
		boolean isContinue = false;
		for (TimeSlot timeSlot : selectedTimeSlots) {
			for (TimeSlot thisTimeSlot : this.timeSlots) {
				if (thisTimeSlot.getTime() == timeSlot.getTime()) {
					isContinue = true;
					break;
				}
			}
			if (isContinue) {
				Toast.makeText(ctx, "选择时间已经存在", Toast.LENGTH_SHORT).show();
				break;
			}
		}
		if (!isContinue) {
			this.timeSlots.addAll(selectedTimeSlots);
		}
	}

	/**
	 * Rows read timeSlots directly by position. getItem and getItemId return fixed placeholder
	 * values.
	 */
	private class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return timeSlots == null ? 0 : timeSlots.size();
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
			if (null == convertView) {
				convertView = LayoutInflater.from(ctx).inflate(R.layout.listview_coursetime, null);
				holder = new ViewHolder();

				holder.txtTime = (TextView) convertView.findViewById(R.id.txtTime);
				holder.imgDelete = (ImageView) convertView.findViewById(R.id.imgDelete);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			TimeSlot timeSlot = timeSlots.get(position);
			// Produces month, day, full weekday name in the device locale, then hour:minute. A new
			// formatter is created for each row.
			SimpleDateFormat sf = new SimpleDateFormat("MM月dd日 EEEE HH:mm");
			holder.txtTime.setText(sf.format(timeSlot.getTime()));
			// A fresh listener on each bind captures the current position, so a recycled row
			// deletes the slot it now shows.
			holder.imgDelete.setOnClickListener(new MyDeleteLinstener(position));

			return convertView;
		}

		private class ViewHolder {

			private TextView txtTime;
			private ImageView imgDelete;

		}
	}

	/**
	 * 删除监听
	 */
	private class MyDeleteLinstener extends NoFastOnClickListener {
		/**
		 * Position of the row when it was bound, used as the list index to remove.
		 */
		private int index;

		MyDeleteLinstener(int index) {
			this.index = index;
		}

		@Override
		public void noFastOnClick(View v) {
			// Removes by int index. The list is then refreshed, and the release button hides if
			// the list is now empty.
			timeSlots.remove(index);
			myAdapter.notifyDataSetChanged();
			checkButton();
		}
	}

	/**
	 * The release button is shown only while at least one slot is picked.
	 */
	private void checkButton() {
		if (timeSlots.size() > 0) {
			btnRelease.setVisibility(View.VISIBLE);
		} else {
			btnRelease.setVisibility(View.GONE);
		}
	}

	/**
	 * Routes clicks from the views wired in init by their ids.
	 */
	private class MyOnClickListener extends NoFastOnClickListener {

		@Override
		public void noFastOnClick(View v) {
			switch (v.getId()) {
			case R.id.imgReturn:
				SubscribeCourseActivity.this.finish();
				break;
			// clickLayout and classTableTimeLayout toggle together: txtViewTime shows the
			// teacher's timetable panel, and tapping clickLayout hides it.
			case R.id.clickLayout:
				clickLayout.setVisibility(View.GONE);
				classTableTimeLayout.setVisibility(View.GONE);
				break;
			case R.id.txtViewTime:
				clickLayout.setVisibility(View.VISIBLE);
				classTableTimeLayout.setVisibility(View.VISIBLE);
				break;
			case R.id.addCourseTimeLayout:

				// With a balance of 3 and 3 slots already picked, this shows a toast and the
				// picker does not open.
				if (timeSlots.size() >= courseInfo.getRemainBalance()) {
					Toast.makeText(ctx, "不能超过剩余课时数", Toast.LENGTH_SHORT).show();
					return;
				}

				showOrderPopuptWindow();
				break;
			case R.id.btnRelease:
				JSONObject jsonObject = new JSONObject();
				// A video course cannot be submitted without a note. An empty note stops here,
				// before any request is queued.
				if (courseInfo.isVideo()) {
					String mark = txtVideoMark.getText().toString();
					if (TextUtils.isEmpty(mark)) {
						Toast.makeText(ctx, "视频课必须填写备注（跟老师视频课的QQ或者微信号）", Toast.LENGTH_SHORT).show();
						return;
					}
					try {
						jsonObject.put("note", mark);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				try {
					// The body is shaped as {"note" (video only), "courseCreditId", "timeSlots":
					// [{"dateSlot", "timeSlot"}, ...]}.
					jsonObject.put("courseCreditId", courseInfo.getId());
					JSONArray jsonArray = new JSONArray();
					for (TimeSlot timeSlot : timeSlots) {
						JSONObject timeSlotObject = new JSONObject();
						timeSlotObject.put("dateSlot", timeSlot.getDateSlot());
						timeSlotObject.put("timeSlot", timeSlot.getTimeSlot());
						jsonArray.put(timeSlotObject);
					}
					jsonObject.put("timeSlots", jsonArray);

				} catch (JSONException e) {
					e.printStackTrace();
				}
				setIsRunningPD(true);
				ThreadPoolManager.getInstance().addAsyncTask(
						new ReleastClasstableThread(myHandler, jsonObject));
				break;

			default:
				break;
			}
		}

	}

	/**
	 * Built on the main thread in onCreate, so results from both background tasks run on the UI
	 * thread. After each case it calls checkRunning, except in the branches that return early.
	 */
	private class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case ConstantUtils.Thread_AutoLogin:// 未登录
				setIsRunningPD(false);
				Intent intent = new Intent(ctx, LoginActivity.class);
				// REORDER_TO_FRONT brings an existing login screen forward instead of stacking a
				// new one.
				intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(intent);
				break;
			case ConstantUtils.Thread_hint:// 错误提示
				strHint = (null != msg.obj ? msg.obj.toString() : null);
				// The progress flag is lowered only for a non-empty hint that is not the literal
				// "null".
				if (!StringUtils.isEmpty(strHint) && !strHint.equals("null")) {
					Toast.makeText(ctx, strHint, Toast.LENGTH_SHORT).show();
					setIsRunningPD(false);
				}
				break;
			case ConstantUtils.Thread_ClassOrder:// 发布成功
				setIsRunningPD(false);
				// On a successful release the updated course goes back to the caller with result
				// code 997. A null object returns at once, skipping checkRunning.
				courseInfo = (CourseInfo) (null != msg.obj ? msg.obj : null);
				if (null != courseInfo) {
					Intent resultIntent = new Intent();
					resultIntent.putExtra("courseInfo", courseInfo);
					setResult(997, resultIntent);
					SubscribeCourseActivity.this.finish();
				} else {
					return;
				}
				break;
			case ConstantUtils.Thread_Over:// 课程详情加载完成
				setIsRunningPD(false);
				// Once the detail load finishes, the screen is filled exactly as on the intent
				// path in onCreate.
				courseInfo = (CourseInfo) (null != msg.obj ? msg.obj : null);
				if (null != courseInfo) {
					initData();
					initOrderPopuptWindow();
				} else {
					return;
				}
				break;
			default:
				break;
			}
			checkRunning();
		}

	}
}

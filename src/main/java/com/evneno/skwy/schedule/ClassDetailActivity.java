/*
 * Shows the details of one scheduled lesson, fetched by id, and lets the student cancel it,
 * comment on it, read either side's comments, open the teacher's page or phone the teacher.
 * onCreate takes the id from saved state or the launching intent, binds views in init, and
 * loadData queues a GetClassTableThread whose replies arrive in MyHandler. A Thread_Over reply
 * stores the ClassTableInfo in classTable, and initData then fills the views and shows or hides
 * panels by lesson status. Cancelling first queues a WhetherCancelClassThread, and a
 * Thread_CancelOrder reply opens CancelClassActivity. Results from that screen and from the
 * comment screen replace classTable and redraw through onActivityResult.
 */
package com.evneno.skwy.schedule;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evneno.skwy.R;
import com.evneno.skwy.basedate.ClassTableInfo;
import com.evneno.skwy.basedate.ImageModel;
import com.evneno.skwy.common.CountUtils;
import com.evneno.skwy.common.NoFastOnClickListener;
import com.evneno.skwy.homepage.teacher.TeacherDetialActivity;
import com.evneno.skwy.login.LoginActivity;
import com.evneno.skwy.main.BaseActivity;
import com.evneno.skwy.net.HttpUtil;
import com.evneno.skwy.net.ThreadPoolManager;
import com.evneno.skwy.net.thread.GetClassTableThread;
import com.evneno.skwy.net.thread.WhetherCancelClassThread;
import com.evneno.skwy.utils.ConstantUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ta.utdid2.android.utils.StringUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class ClassDetailActivity extends BaseActivity {
	private Context ctx;
	private MyHandler myHandler;
	private ImageView imgReturn, imgTryLesson, imgStar, imgVideo, imgRefund, imgTeacherIcon;
	private Button btnComment, btnCancel;
	private LinearLayout waitClassLayout, addressLayout, loctypeLayout,
			classingLayout, noteLayout, classOverLayout, otherLayout,
			contactLayout, teacherCommentLayout, studentCommentLayout,
			teacherInfoLayout;
	private TextView txtWaitTitle, txtOtherTitle, txtOverTitle, txtTeacherName,
			txtType, txtNote, txtLessonType, txtAddress, txtLessonName,
			txtDateTime;
	/**
	 * Set in onCreate before any other use, and -1 when the launching intent carries no id; it is
	 * what loadData and CancelClassActivity receive.
	 */
	private Long classTableId;
	/**
	 * Null until a Thread_Over message delivers a lesson, then replaced by objects returned from
	 * the comment or cancel screens; the click cases that open other screens read it.
	 */
	private ClassTableInfo classTable;
	/**
	 * Text of the last Thread_hint message, or null when that message had no object.
	 */
	private String strHint;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_classdetail);
		ctx = this;
		myHandler = new MyHandler();
		// A recreated activity takes the id saved by onSaveInstanceState; a first launch reads the
		// intent extra instead.
		if (savedInstanceState != null) {
			classTableId = savedInstanceState.getLong("classTableId");
		} else {
			Intent intent = getIntent();
			classTableId = intent.getLongExtra("classTableId", -1);
		}
		CountUtils.onEvent(this, "class_table_detail");
		// init must run before loadData, because the load reply leads to initData, which writes
		// into the views that init looks up.
		init();
		loadData();
		CountUtils.onEvent(this, "lessonDetail");
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Saved under the same key that onCreate reads back on recreation.
		outState.putLong("classTableId", classTableId);
		super.onSaveInstanceState(outState);
	}

	private void init() {
		imgReturn = (ImageView) findViewById(R.id.imgReturn);
		imgTryLesson = (ImageView) findViewById(R.id.imgTryLesson);
		imgStar = (ImageView) findViewById(R.id.imgStar);
		waitClassLayout = (LinearLayout) findViewById(R.id.waitClassLayout);
		addressLayout = (LinearLayout) findViewById(R.id.addressLayout);
		noteLayout = (LinearLayout) findViewById(R.id.noteLayout);
		classOverLayout = (LinearLayout) findViewById(R.id.classOverLayout);
		otherLayout = (LinearLayout) findViewById(R.id.otherLayout);
		loctypeLayout = (LinearLayout) findViewById(R.id.loctypeLayout);
		classingLayout = (LinearLayout) findViewById(R.id.classingLayout);
		txtLessonName = (TextView) findViewById(R.id.txtLessonName);
		txtType = (TextView) findViewById(R.id.txtType);
		txtNote = (TextView) findViewById(R.id.txtNote);
		contactLayout = (LinearLayout) findViewById(R.id.contactLayout);
		txtDateTime = (TextView) findViewById(R.id.txtDateTime);
		txtWaitTitle = (TextView) findViewById(R.id.txtWaitTitle);
		txtOtherTitle = (TextView) findViewById(R.id.txtOtherTitle);
		txtOverTitle = (TextView) findViewById(R.id.txtOverTitle);
		txtTeacherName = (TextView) findViewById(R.id.txtTeacherName);
		txtLessonType = (TextView) findViewById(R.id.txtLessonType);
		txtAddress = (TextView) findViewById(R.id.txtAddress);
		imgTeacherIcon = (ImageView) findViewById(R.id.imgTeacherIcon);
		imgVideo = (ImageView) findViewById(R.id.imgVideo);
		imgRefund = (ImageView) findViewById(R.id.imgRefund);
		teacherCommentLayout = (LinearLayout) findViewById(R.id.teacherCommentLayout);
		studentCommentLayout = (LinearLayout) findViewById(R.id.studentCommentLayout);
		teacherInfoLayout = (LinearLayout) findViewById(R.id.teacherInfoLayout);
		btnComment = (Button) findViewById(R.id.btnComment);
		btnCancel = (Button) findViewById(R.id.btnCancel);
		// One listener instance serves all seven clickable views and branches on the clicked
		// view's id.
		MyOnClickListener myOnClickListener = new MyOnClickListener();
		btnComment.setOnClickListener(myOnClickListener);
		imgReturn.setOnClickListener(myOnClickListener);
		btnCancel.setOnClickListener(myOnClickListener);
		teacherCommentLayout.setOnClickListener(myOnClickListener);
		studentCommentLayout.setOnClickListener(myOnClickListener);
		teacherInfoLayout.setOnClickListener(myOnClickListener);
		contactLayout.setOnClickListener(myOnClickListener);
	}

	private void loadData() {
		// The progress state set here is cleared by MyHandler when a reply arrives.
		setIsRunningPD(true);
		ThreadPoolManager.getInstance().addAsyncTask(
				new GetClassTableThread(myHandler, classTableId));
	}

	/**
	 * Does nothing while classTable is null; otherwise it writes every field and sets visibility
	 * from the lesson's current data, so it can be called again after classTable is replaced.
	 */
	private void initData() {
		if (classTable != null) {
			txtLessonName.setText(classTable.getLessonName());
			txtLessonType.setText(classTable.getLocationType()
					.getDisplayName());
			// Rank is compared as text, and any value other than "3", "4" or "5" leaves the star
			// image as it was.
			if (classTable.getRank().equals("3")) {
				imgStar.setImageResource(R.drawable.icon_three_star);
			} else if (classTable.getRank().equals("4")) {
				imgStar.setImageResource(R.drawable.icon_four_star);
			} else if (classTable.getRank().equals("5")) {
				imgStar.setImageResource(R.drawable.icon_five_star);
			}
			// The parse below succeeds only if the date slot follows yyyy-MM-dd and the time slot
			// HH:mm:ss; otherwise the ParseException is printed and the date text stays unchanged.
			String date = classTable.getDateSlot() + " "
					+ classTable.getTimeSlot();
			SimpleDateFormat format = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
			long timeLong;
			try {
				timeLong = format.parse(date).getTime();
				// Formats month, two-digit day, full weekday name in the Chinese locale, then hour
				// and minute.
				SimpleDateFormat sdf = new SimpleDateFormat(
						"M月dd日 EEEE HH:mm", Locale.CHINA);
				txtDateTime.setText(sdf.format(timeLong));
			} catch (ParseException e) {
				e.printStackTrace();
			}
			if (classTable.isTrial()) {
				imgTryLesson.setVisibility(View.VISIBLE);
			} else {
				imgTryLesson.setVisibility(View.GONE);
			}
			if (classTable.isRefund()) {
				imgRefund.setVisibility(View.VISIBLE);
			} else {
				imgRefund.setVisibility(View.GONE);
			}
			// Video lessons show the note and video icon and hide the location-type and address
			// rows; other lessons do the reverse. The address text is still set either way.
			if (classTable.isVideo()) {
				noteLayout.setVisibility(View.VISIBLE);
				imgVideo.setVisibility(View.VISIBLE);
				loctypeLayout.setVisibility(View.GONE);
				addressLayout.setVisibility(View.GONE);
				txtNote.setText(classTable.getNote());
				txtType.setText("视频试课");
			} else {
				noteLayout.setVisibility(View.GONE);
				imgVideo.setVisibility(View.GONE);
				addressLayout.setVisibility(View.VISIBLE);
				loctypeLayout.setVisibility(View.VISIBLE);
				txtType.setText(classTable.getLocationType()
						.getDisplayName());
			}
			txtAddress.setText(classTable.getAddress());
			txtTeacherName.setText(classTable.getName());
			ImageLoader.getInstance().displayImage(
					HttpUtil.getImageUrl(classTable.getTeacherImageUrl(),
							ImageModel.s_avatar_160), imgTeacherIcon);
			// APPOINTED and CONFIRMED show the waiting panel with cancel enabled, and they differ
			// only in title. ATTENDED and EVALUATED show the comment button, REVIEWED shows the
			// same panel without it, and any status not matched here falls through to the final
			// branch, which shows the finished panel. The ATTENDING branch sets no title.
			if (classTable.getStatus().equals(
					ClassTableInfo.ClassTableStatus.APPOINTED)) {
				waitClassLayout.setVisibility(View.VISIBLE);
				classOverLayout.setVisibility(View.GONE);
				classingLayout.setVisibility(View.GONE);
				otherLayout.setVisibility(View.GONE);
				btnComment.setVisibility(View.GONE);
				btnCancel.setVisibility(View.VISIBLE);
				txtWaitTitle.setText("等待老师确认");
			} else if (classTable.getStatus().equals(
					ClassTableInfo.ClassTableStatus.CONFIRMED)) {
				waitClassLayout.setVisibility(View.VISIBLE);
				classOverLayout.setVisibility(View.GONE);
				classingLayout.setVisibility(View.GONE);
				otherLayout.setVisibility(View.GONE);
				btnComment.setVisibility(View.GONE);
				btnCancel.setVisibility(View.VISIBLE);
				txtWaitTitle.setText("等待上课中");
			} else if (classTable.getStatus()
					.equals(ClassTableInfo.ClassTableStatus.CANCELED)) {
				waitClassLayout.setVisibility(View.GONE);
				classOverLayout.setVisibility(View.VISIBLE);
				classingLayout.setVisibility(View.GONE);
				otherLayout.setVisibility(View.GONE);
				btnComment.setVisibility(View.GONE);
				btnCancel.setVisibility(View.GONE);
				txtOverTitle.setText("已取消");
			} else if (classTable.getStatus().equals(
					ClassTableInfo.ClassTableStatus.ATTENDING)) {
				waitClassLayout.setVisibility(View.GONE);
				classOverLayout.setVisibility(View.GONE);
				classingLayout.setVisibility(View.VISIBLE);
				otherLayout.setVisibility(View.GONE);
				btnComment.setVisibility(View.GONE);
				btnCancel.setVisibility(View.GONE);
			} else if (classTable.getStatus().equals(
					ClassTableInfo.ClassTableStatus.ATTENDED)
					|| classTable.getStatus().equals(
							ClassTableInfo.ClassTableStatus.EVALUATED)) {
				waitClassLayout.setVisibility(View.GONE);
				classOverLayout.setVisibility(View.GONE);
				classingLayout.setVisibility(View.GONE);
				otherLayout.setVisibility(View.VISIBLE);
				btnComment.setVisibility(View.VISIBLE);
				btnCancel.setVisibility(View.GONE);
				txtOtherTitle.setText("已上课，待评价");
			} else if (classTable.getStatus().equals(
					ClassTableInfo.ClassTableStatus.REVIEWED)) {
				waitClassLayout.setVisibility(View.GONE);
				classOverLayout.setVisibility(View.GONE);
				classingLayout.setVisibility(View.GONE);
				otherLayout.setVisibility(View.VISIBLE);
				btnComment.setVisibility(View.GONE);
				btnCancel.setVisibility(View.GONE);
				txtOtherTitle.setText("已评价，等待老师评价");
			} else {
				waitClassLayout.setVisibility(View.GONE);
				classOverLayout.setVisibility(View.VISIBLE);
				classingLayout.setVisibility(View.GONE);
				otherLayout.setVisibility(View.GONE);
				btnComment.setVisibility(View.GONE);
				btnCancel.setVisibility(View.GONE);
				txtOverTitle.setText("已完成");
			}
			// These comment rows are only made visible here, never hidden, so their starting
			// visibility comes from the layout.
			if (classTable.getReview() != null) {
				studentCommentLayout.setVisibility(View.VISIBLE);
			}
			if (classTable.getEvaluation() != null) {
				teacherCommentLayout.setVisibility(View.VISIBLE);
			}
		}
	}

	class MyOnClickListener extends NoFastOnClickListener {

		@Override
		public void noFastOnClick(View v) {
			Intent intent = new Intent();
			switch (v.getId()) {
			case R.id.imgReturn:
				finish();
				break;
			case R.id.btnCancel:
				// The cancel screen is not opened here: the lesson id goes to
				// WhetherCancelClassThread, and CancelClassActivity opens only when MyHandler gets
				// Thread_CancelOrder.
				setIsRunningPD(true);
				ThreadPoolManager.getInstance().addAsyncTask(
						new WhetherCancelClassThread(myHandler,classTable.getId()));
				break;
			case R.id.teacherCommentLayout:
				CountUtils.onEvent(ClassDetailActivity.this, "view_evaluation");
				intent.setClass(ctx, ViewCommentActivity.class);
				intent.putExtra("evaluation", classTable.getEvaluation());
				startActivity(intent);
				break;
			case R.id.studentCommentLayout:
				CountUtils.onEvent(ClassDetailActivity.this, "view_review");
				intent.setClass(ctx, ViewCommentActivity.class);
				intent.putExtra("review", classTable.getReview());
				startActivity(intent);
				break;
			case R.id.teacherInfoLayout:
				CountUtils.onEvent(ClassDetailActivity.this, "view_teacher_detail_in_class_table");
				intent.setClass(ClassDetailActivity.this, TeacherDetialActivity.class);
				intent.putExtra("id", classTable.getTeacherId());
				startActivity(intent);
				break;
			case R.id.contactLayout:
				CountUtils.onEvent(ClassDetailActivity.this, "call_teacher_in_class_table");
				// ACTION_CALL starts the call directly instead of opening the dialer, which on
				// Android needs the CALL_PHONE permission.
				intent.setAction(Intent.ACTION_CALL);
				intent.setData(Uri
						.parse("tel:" + classTable.getContactPhone()));
				startActivity(intent);
				break;
			case R.id.btnComment:
				intent.setClass(ctx, CommentClassTableActivity.class);
				intent.putExtra("classTable", classTable);
				// The returned lesson is recognized in onActivityResult by the result code
				// Result_CommentClassTable, not by this request code.
				startActivityForResult(intent, ConstantUtils.Request_CommentClassTable);
				break;
			}
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Branches on resultCode only. The comment screen is matched by Result_CommentClassTable,
		// and the cancel screen by a result code equal to R.id.btnCancel, the same value used as
		// its request code. Each branch reads the lesson from a different extra key before
		// redrawing.
		if (resultCode == ConstantUtils.Result_CommentClassTable
				&& data != null) {
			classTable = (ClassTableInfo) data
					.getSerializableExtra("result");
			initData();
		}
		if(resultCode == R.id.btnCancel &&data!=null){
			classTable = (ClassTableInfo) data
					.getSerializableExtra("classTable");
			initData();
		}
	}

	/**
	 * Built in onCreate with the no-argument constructor, so it is bound to the main thread's
	 * looper and its messages may touch views; the worker threads get it as their reply target.
	 */
	class MyHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case ConstantUtils.Thread_AutoLogin:
				setIsRunningPD(false);
				Intent intent0 = new Intent(ClassDetailActivity.this,
						LoginActivity.class);
				// REORDER_TO_FRONT brings an existing login screen in the back stack forward
				// instead of creating another one.
				intent0.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(intent0);
				break;
			case ConstantUtils.Thread_Over:
				setIsRunningPD(false);
				// A null result leaves classTable null and returns early, skipping checkRunning,
				// so the views keep their layout defaults.
				classTable = msg.obj != null ? (ClassTableInfo) msg.obj : null;
				if (classTable != null) {
					initData();
					break;
				}
				return;
			case ConstantUtils.Thread_CancelOrder:
				setIsRunningPD(false);
				Intent intent = new Intent(ClassDetailActivity.this,CancelClassActivity.class);
				// Uses the request code R.id.btnCancel, which onActivityResult expects as the
				// result code of this screen.
				intent.putExtra("classTableId", classTableId);
				startActivityForResult(intent, R.id.btnCancel);
				break;
			case ConstantUtils.Thread_hint:
				strHint = msg.obj != null ? msg.obj.toString() : null;
				// Shows a toast only when the text is non-empty and not the literal "null", and
				// only in that case is the progress state cleared.
				if (!StringUtils.isEmpty(strHint) && !strHint.equals("null")) {
					Toast.makeText(ClassDetailActivity.this, strHint,
							Toast.LENGTH_SHORT).show();
					setIsRunningPD(false);
				}
				break;
			}
			// Runs after every message except a Thread_Over that carried no lesson, which returns
			// before reaching this call.
			checkRunning();
		}
	}
}

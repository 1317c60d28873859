/*
 * Lets the user pick one of four preset reasons for cancelling a class-table entry, or type their
 * own reason, and submits it. The reason goes as JSON through CancelClassForReasonThread on the
 * shared thread pool. The result comes back to MyHandler, keyed by msg.what. On success, the
 * handler returns the updated ClassTableInfo to the caller and either closes the page or offers a
 * refund dialog. The click listener and unCheckView share selectIndex, and unCheckView derives
 * cancelReason from it.
 */
package com.evneno.skwy.schedule;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evneno.skwy.R;
import com.evneno.skwy.basedate.ClassTableInfo;
import com.evneno.skwy.basedate.CourseInfo;
import com.evneno.skwy.basedate.RefundInfo;
import com.evneno.skwy.common.CountUtils;
import com.evneno.skwy.common.MySelectPhotoDialog;
import com.evneno.skwy.common.NoFastOnClickListener;
import com.evneno.skwy.login.LoginActivity;
import com.evneno.skwy.main.BaseActivity;
import com.evneno.skwy.net.ThreadPoolManager;
import com.evneno.skwy.net.thread.CancelClassForReasonThread;
import com.evneno.skwy.utils.ConstantUtils;
import com.ta.utdid2.android.utils.StringUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CancelClassActivity extends BaseActivity {

	/**
	 * Read from the launching intent, with -1 when the extra is missing. It is restored from saved
	 * state so the id survives the activity being recreated.
	 */
	private Long classTableId;
	/**
	 * Holds the preset text for the chosen row; on submit with the fourth row it is overwritten by
	 * the trimmed typed text.
	 */
	private String cancelReason; // 取消课程的原因

	private MyHandler myHandler;

	private Context ctx;
	private ImageView imgReturn;
	private Button btnCancel;
	private TextView txtCauseOne, txtCauseTwo, txtCauseThree, txtCauseFour;
	private EditText txtCauseDetial;
	private LinearLayout causeOneLayout, causeTwoLayout, causeThreeLayout,
			causeFourLayout;
	private ImageView rdoBtnCauseOne, rdoBtnCauseTwo, rdoBtnCauseThree,
			rdoBtnCauseFour;
	/**
	 * The order must match the four rows: index 0..3 equals selectIndex, and index 3 is the row
	 * that enables the free-text field.
	 */
	private String[] cancelReasons = {"老师无法按时上课", "时间或地址写错啦，重新预约",
			"我的计划有变，下次再约吧", "其他"};
	/** 提示信息 **/
	private String strHint;

	/**
	 * -1 means no row chosen yet; cancelReason then stays null, so a submit would only show the
	 * choose-a-reason toast.
	 */
	private int selectIndex = -1; // 选择索引

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_cancelclass);
		ctx = CancelClassActivity.this;
		CountUtils.onEvent(ctx, "cancel_class_table_page");

		// A saved bundle takes priority over the intent so the id written in onSaveInstanceState
		// is reused after recreation.
		if (savedInstanceState != null) {
			classTableId = savedInstanceState.getLong("classTableId");
		} else {
			classTableId = getIntent().getLongExtra("classTableId", -1L);
		}
		myHandler = new MyHandler();
		init();
		initData();

		// With selectIndex still -1 this only clears all four indicators and leaves cancelReason
		// unset.
		unCheckView(); // 刷新选中状态
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putLong("classTableId", classTableId);
		super.onSaveInstanceState(outState);
	}

	private void init() {

		btnCancel = (Button) findViewById(R.id.btnCancel);
		imgReturn = (ImageView) findViewById(R.id.imgReturn);
		txtCauseOne = (TextView) findViewById(R.id.txtCauseOne);
		txtCauseTwo = (TextView) findViewById(R.id.txtCauseTwo);
		txtCauseThree = (TextView) findViewById(R.id.txtCauseThree);
		txtCauseFour = (TextView) findViewById(R.id.txtCauseFour);
		txtCauseDetial = (EditText) findViewById(R.id.txtCauseDetial);
		causeOneLayout = (LinearLayout) findViewById(R.id.causeOneLayout);
		causeTwoLayout = (LinearLayout) findViewById(R.id.causeTwoLayout);
		causeThreeLayout = (LinearLayout) findViewById(R.id.causeThreeLayout);
		causeFourLayout = (LinearLayout) findViewById(R.id.causeFourLayout);
		rdoBtnCauseOne = (ImageView) findViewById(R.id.rdoBtnCauseOne);
		rdoBtnCauseTwo = (ImageView) findViewById(R.id.rdoBtnCauseTwo);
		rdoBtnCauseThree = (ImageView) findViewById(R.id.rdoBtnCauseThree);
		rdoBtnCauseFour = (ImageView) findViewById(R.id.rdoBtnCauseFour);
		MyOnClickListenter myOnClickListenter = new MyOnClickListenter();
		imgReturn.setOnClickListener(myOnClickListenter);
		causeOneLayout.setOnClickListener(myOnClickListenter);
		causeTwoLayout.setOnClickListener(myOnClickListenter);
		causeThreeLayout.setOnClickListener(myOnClickListenter);
		causeFourLayout.setOnClickListener(myOnClickListenter);

		btnCancel.setOnClickListener(myOnClickListenter);
	}

	private void initData() {
		txtCauseOne.setText(cancelReasons[0]);
		txtCauseTwo.setText(cancelReasons[1]);
		txtCauseThree.setText(cancelReasons[2]);
		txtCauseFour.setText(cancelReasons[3]);
		// Both start disabled; tapping any row enables the button, and only the fourth row enables
		// the text field.
		txtCauseDetial.setEnabled(false);
		btnCancel.setEnabled(false);
	}

	/**
	 * Clears every indicator and then selects the one matching selectIndex, so at most one is
	 * shown as chosen. For example, selectIndex 2 selects the third indicator and sets
	 * cancelReason to cancelReasons[2].
	 */
	private void unCheckView() {
		rdoBtnCauseOne.setSelected(false);
		rdoBtnCauseTwo.setSelected(false);
		rdoBtnCauseThree.setSelected(false);
		rdoBtnCauseFour.setSelected(false);
		if (selectIndex == 0)
			rdoBtnCauseOne.setSelected(true);
		if (selectIndex == 1)
			rdoBtnCauseTwo.setSelected(true);
		if (selectIndex == 2)
			rdoBtnCauseThree.setSelected(true);
		if (selectIndex == 3)
			rdoBtnCauseFour.setSelected(true);

		if (selectIndex != -1) {
			cancelReason = cancelReasons[selectIndex];
		}
	}

	/**
	 * Created in onCreate, so messages are handled on the thread that created the activity. Every
	 * branch ends in checkRunning except a success message with no data, which returns early.
	 */
	class MyHandler extends Handler {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case ConstantUtils.Thread_CancelClass:// 取消课程成功

				setIsRunningPD(false);
				Map<String, Object> map = msg.obj == null ? null : (Map<String, Object>) msg.obj;
				if (map != null) {
					CountUtils.onEvent(ctx, "cancel_class_table_done");
					ClassTableInfo classTableInfo = (ClassTableInfo) map.get("classTable");
					Intent intent = new Intent();
					intent.putExtra("classTable", classTableInfo);
					// The button's view id is reused as the result code, so the caller must
					// compare against R.id.btnCancel.
					CancelClassActivity.this.setResult(R.id.btnCancel, intent); // 返回修改后的状态

					// Both entries are optional; a refund prompt appears only when "refunding" is
					// present.
					final RefundInfo refundInfo = map.get("refunding") == null ? null : (RefundInfo) map.get("refunding");
					final CourseInfo couserInfo = map.get("courseCredit") == null ? null : (CourseInfo) map
							.get("courseCredit");
					if (refundInfo != null) {
						MySelectPhotoDialog builder = new MySelectPhotoDialog(
								ctx,
								"课程取消成功，您是否需要继续退款",
								"取消",
								"确定退款",
								new MySelectPhotoDialog.OnCustomDialogListener(){
									@Override
									public void button1(Dialog dialog) {
										dialog.dismiss();
										finish();
									}

									@Override
									public void button2(Dialog dialog) {
										dialog.dismiss();
										Intent intent = new Intent(ctx,
												ApplyRefundActivity.class);
										intent.putExtra("refundInfo", refundInfo);
										// couserInfo is dereferenced only here, when the user
										// confirms the refund.
										intent.putExtra("id", couserInfo.getId()); 
										// The refund page is started and this page is closed right
										// after, so a result from request 989 is not received
										// here.
										startActivityForResult(intent, 989); // 跳转到申请退款页面（带返回值）
										finish();

									}
								});
						builder.show();

					} else {
						finish();
					}

				} else {
					// Returning here skips checkRunning below.
					return; // 没有返回数据时不检查运行状态
				}
				break;
			case ConstantUtils.Thread_hint: // 错误信息
				strHint = msg.obj == null ? null : msg.obj.toString();
				// The toast and clearing of the progress state happen only for a non-empty hint
				// that is not the literal text "null"; otherwise the progress state is left as it
				// was.
				if (!StringUtils.isEmpty(strHint) && !strHint.equals("null")) {
					setIsRunningPD(false);
					Toast.makeText(CancelClassActivity.this, strHint, Toast.LENGTH_SHORT).show();
				}
				break;
			case ConstantUtils.Thread_AutoLogin: // 登录失效
				setIsRunningPD(false);
				Intent intent = new Intent(ctx, LoginActivity.class);
				// Brings an existing login screen to the front instead of stacking a new one.
				intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(intent);
				break;
			default:
				break;
			}
			checkRunning();
		}
	};

	/**
	 * Handles all five clickable views through noFastOnClick, switching on the view id.
	 */
	class MyOnClickListenter extends NoFastOnClickListener {
		@Override
		public void noFastOnClick(View v) {
			switch (v.getId()) {
			case R.id.imgReturn: // 返回
				finish();
				break;
			case R.id.btnCancel: // 申请取消课程
				// An empty cancelReason means no row has been chosen yet.
				if (!TextUtils.isEmpty(cancelReason)) {
					// For the fourth row the trimmed typed text replaces the preset; blank input
					// shows a toast and stops before any request is sent.
					if (selectIndex == 3) {
						if (TextUtils.isEmpty(txtCauseDetial.getText().toString().trim())) {
							Toast.makeText(CancelClassActivity.this,
									"请输入其他原因", Toast.LENGTH_SHORT).show();
							break;
						}
						cancelReason = txtCauseDetial.getText().toString().trim();
					}
					// Progress is shown before the task is queued; MyHandler clears it when a
					// result or hint arrives.
					setIsRunningPD(true);
					JSONObject jsonObject = new JSONObject();
					try {
						jsonObject.put("cancelReason", cancelReason);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					ThreadPoolManager.getInstance().addAsyncTask(
							new CancelClassForReasonThread(myHandler, classTableId, jsonObject));
				} else {
					Toast.makeText(CancelClassActivity.this, "请选择原因",
							Toast.LENGTH_SHORT).show();
				}

				break;
			case R.id.causeOneLayout:
				// Each row handler follows the same pattern: it sets the index, enables or
				// disables the text field, enables the button, and then refreshes the indicators
				// and cancelReason through unCheckView.
				selectIndex = 0;
				txtCauseDetial.setEnabled(false);
				btnCancel.setEnabled(true);
				unCheckView();
				break;
			case R.id.causeTwoLayout:
				selectIndex = 1;
				txtCauseDetial.setEnabled(false);
				btnCancel.setEnabled(true);
				unCheckView();
				break;
			case R.id.causeThreeLayout:
				selectIndex = 2;
				txtCauseDetial.setEnabled(false);
				btnCancel.setEnabled(true);
				unCheckView();
				break;
			case R.id.causeFourLayout:
				selectIndex = 3;
				txtCauseDetial.setEnabled(true);
				btnCancel.setEnabled(true);
				unCheckView();
				break;
			default:
				break;
			}

		}

	}
}

package com.evneno.skwy.schedule;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evneno.skwy.R;
import com.evneno.skwy.basedate.RefundInfo;
import com.evneno.skwy.common.CountUtils;
import com.evneno.skwy.common.NoFastOnClickListener;
import com.evneno.skwy.common.NoFastOnItemClickListener;
import com.evneno.skwy.common.ScrollListView;
import com.evneno.skwy.login.LoginActivity;
import com.evneno.skwy.main.BaseActivity;
import com.evneno.skwy.net.ThreadPoolManager;
import com.evneno.skwy.net.thread.RefundCourseThread;
import com.evneno.skwy.utils.ConstantUtils;
import com.ta.utdid2.android.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 申请退款
 */
public class ApplyRefundActivity extends BaseActivity {
	private ImageView imgReturn;
	private TextView txtBalanceRefund, txtBalanceCourse;
	private EditText txtCauseDetial;
	private ScrollListView reasonList;
	private Button btnCancel;
	private Context ctx;
	private MyHandler myHandler;
	private String strHint;
	private MyAdapter myAdapter;
	/**
	 * Course id from the intent extra "id", or -1 when the extra is absent.
	 */
	private Long id;
	private RefundInfo refundInfo;
	private String cancelReason;
	/**
	 * Index of the chosen reason; -1 means none is chosen and no row shows the selected icon.
	 */
	private int selectIndex = -1;
	/**
	 * The last entry is the free-text choice, so code compares selectIndex against
	 * cancelReasons.length - 1, which is 4 here.
	 */
	private String[] cancelReasons = { "老师不符合期望", "课程设置不符合期望", "环境有变（老师出差／上课地点被要求改变等）", "我住址变了，不能继续在这上课了", "其他原因" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_applyrefund);
		ctx = this;
		myHandler = new MyHandler();
		Intent intent = getIntent();
		id = intent.getLongExtra("id", -1);
		refundInfo = (RefundInfo) intent.getSerializableExtra("refundInfo");
		init();
		initData();
		initList();
	}

	private void init() {
		imgReturn = (ImageView) findViewById(R.id.imgReturn);
		txtBalanceRefund = (TextView) findViewById(R.id.txtBalanceRefund);
		txtBalanceCourse = (TextView) findViewById(R.id.txtBalanceCourse);
		txtCauseDetial = (EditText) findViewById(R.id.txtCauseDetial);
		reasonList = (ScrollListView) findViewById(R.id.reasonList);
		btnCancel = (Button) findViewById(R.id.btnCancel);
		MyOnClickListener myOnClickListener = new MyOnClickListener();
		imgReturn.setOnClickListener(myOnClickListener);
		btnCancel.setOnClickListener(myOnClickListener);
		reasonList.setOnItemClickListener(new NoFastOnItemClickListener() {

			@Override
			public void noFastOnItemClick(AdapterView<?> parent, View view, int position, long id) {
				selectIndex = position;
				myAdapter.notifyDataSetChanged();
				// Choosing the last reason allows typing, and submitting is allowed only when the
				// box already holds text; any other reason disables the box and allows submitting
				// at once.
				if (selectIndex == cancelReasons.length - 1) {
					txtCauseDetial.setEnabled(true);
					cancelReason = txtCauseDetial.getText().toString();
					if (TextUtils.isEmpty(cancelReason)) {
						btnCancel.setEnabled(false);
					} else {
						btnCancel.setEnabled(true);
					}

				} else {
					txtCauseDetial.setEnabled(false);
					cancelReason = cancelReasons[position];
					btnCancel.setEnabled(true);
				}

			}
		});
		txtCauseDetial.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Tracks the box text so that an empty custom reason cannot be submitted.
				if (TextUtils.isEmpty(s)) {
					btnCancel.setEnabled(false);
				} else {
					btnCancel.setEnabled(true);
				}
			}
		});
	}

	private void initData() {
		txtBalanceRefund.setText(refundInfo.getRefundAmount() + "");
		txtBalanceCourse.setText(refundInfo.getBalance() + "");
	}

	private void initList() {
		if (myAdapter == null) {
			myAdapter = new MyAdapter();
			reasonList.setAdapter(myAdapter);
		} else {
			myAdapter.notifyDataSetChanged();
		}
	}

	private class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return cancelReasons == null ? 0 : cancelReasons.length;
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
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(ctx).inflate(R.layout.listview_selectreason, null);
				holder.txtTitle = (TextView) convertView.findViewById(R.id.txtTitle);
				holder.imgSelectIcon = (ImageView) convertView.findViewById(R.id.imgSelectIcon);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Rows are recycled, so the icon state is set on every call rather than only at
			// creation.
			holder.txtTitle.setText(cancelReasons[position]);
			if (selectIndex == position) {
				holder.imgSelectIcon.setSelected(true);
			} else {
				holder.imgSelectIcon.setSelected(false);
			}
			return convertView;
		}

		private class ViewHolder {
			public TextView txtTitle;
			public ImageView imgSelectIcon;
		}
	}

	private class MyOnClickListener extends NoFastOnClickListener {

		@Override
		public void noFastOnClick(View v) {
			switch (v.getId()) {
			case R.id.imgReturn:
				finish();
				break;
			case R.id.btnCancel:
				// Rereads the text box because the user may have typed after picking "other"; for
				// the preset reasons, cancelReason was already set when the item was tapped.
				if (selectIndex == cancelReasons.length - 1) {
					cancelReason = txtCauseDetial.getText().toString();
				}
				setIsRunningPD(true);
				JSONObject jsonObject = new JSONObject();
				try {
					// The request body is a single field, e.g. {"refundReason":"其他原因"} becomes the
					// typed text instead when index 4 is chosen.
					jsonObject.put("refundReason", cancelReason);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// The worker thread reports back through myHandler with what set to the result
				// codes handled below.
				ThreadPoolManager.getInstance().addAsyncTask(new RefundCourseThread(myHandler, id, jsonObject));
				break;
			}
		}
	}

	@SuppressLint("HandlerLeak")
	private class MyHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case R.id.thread_refundOrder:
				setIsRunningPD(false);
				CountUtils.onEvent(ctx, "course_credit_refund_succeeded");
				Toast.makeText(ctx, "申请退款成功", Toast.LENGTH_SHORT).show();
				// The result code lets the calling screen tell that a refund was filed.
				setResult(R.id.thread_refundOrder);
				finish();
				break;
			case ConstantUtils.Thread_AutoLogin:// 时间过期
				setIsRunningPD(false);
				Intent intent = new Intent(ctx, LoginActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(intent);
				break;
			case ConstantUtils.Thread_hint:
				strHint = msg.obj == null ? null : msg.obj.toString();
				// The hint is shown, and the progress state cleared, only when it is non-empty and
				// not the literal text "null"; otherwise the message is ignored.
				if (!StringUtils.isEmpty(strHint) && !strHint.equals("null")) {
					Toast.makeText(ctx, strHint, Toast.LENGTH_SHORT).show();
					setIsRunningPD(false);
				}
				break;
			}
			checkRunning();
		}
	}
}

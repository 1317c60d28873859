/*
 * Searches for teachers by the text typed in, which the prompt describes as a nickname or
 * invitation code. A search tap builds a JSON request with the default city's code, coordinates
 * and the search text, then queues GetTeacherListForRankThread for page 1. Its result comes back
 * to MyHandler on the main thread. A non-empty list opens TeacherSearchResultActivity with the
 * result map, and an empty list only shows a toast.
 */
package com.evneno.skwy.homepage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evneno.skwy.R;
import com.evneno.skwy.basedate.NewTeacher;
import com.evneno.skwy.basedate.UserInfo;
import com.evneno.skwy.common.CountUtils;
import com.evneno.skwy.common.NoFastOnClickListener;
import com.evneno.skwy.main.BaseActivity;
import com.evneno.skwy.net.ThreadPoolManager;
import com.evneno.skwy.net.thread.GetTeacherListForRankThread;
import com.evneno.skwy.utils.ConstantUtils;
import com.ta.utdid2.android.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class TeacherDirectActivity extends BaseActivity {
	private ImageView imgReturn;
	private TextView txtSearch;
	private Button btnSearch;
	/**
	 * Never changes in this class, so every search asks for page 1.
	 */
	private int page = 1;
	private Context ctx;
	/**
	 * Trimmed search text; kept so the handler can add it to the result map.
	 */
	private String hashid;
	private String strHint;
	private MyHandler myHandler;
	private ArrayList<NewTeacher> teacherList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_teacherdirect);
		// Keeps the keyboard hidden when the screen opens, even though it has a text field.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		ctx = this;
		CountUtils.onEvent(ctx, "search_page");
		myHandler = new MyHandler();
		init();
	}

	private void init() {
		imgReturn = (ImageView) findViewById(R.id.imgReturn);
		txtSearch = (TextView) findViewById(R.id.txtSearch);
		btnSearch = (Button) findViewById(R.id.btnSearch);
		MyOnClickListener myOnClickListener = new MyOnClickListener();
		imgReturn.setOnClickListener(myOnClickListener);
		btnSearch.setOnClickListener(myOnClickListener);
	}

	class MyOnClickListener extends NoFastOnClickListener {

		@Override
		public void noFastOnClick(View v) {
			switch (v.getId()) {
			case R.id.imgReturn:
				finish();
				break;
			case R.id.btnSearch:
				CountUtils.onEvent(ctx, "search");
				hashid = txtSearch.getText().toString().trim();
				if (StringUtils.isEmpty(hashid)) {
					Toast.makeText(ctx, "请输入老师昵称或邀请码", Toast.LENGTH_SHORT).show();
				} else {
					setIsRunningPD(true);
					JSONObject requestContent = new JSONObject();
					try {
						requestContent.put("cityCode", UserInfo.getInstance().getDeftCity(ctx).getCode());
						// Coordinates come from the student's default address first and from the
						// location fix otherwise; with neither, no lon or lat keys are sent.
						if (UserInfo.getInstance().getStudent() != null
								&& UserInfo.getInstance().getStudent().getDefaultAddress() != null) {
							requestContent.put("lon", UserInfo.getInstance().getStudent().getDefaultAddress().getLon());
							requestContent.put("lat", UserInfo.getInstance().getStudent().getDefaultAddress().getLat());
						} else {
							if (UserInfo.getInstance().getLocAddress() != null) {
								requestContent.put("lon", UserInfo.getInstance().getLocAddress().getLon());
								requestContent.put("lat", UserInfo.getInstance().getLocAddress().getLat());
							}
						}
						requestContent.put("name", hashid);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					ThreadPoolManager.getInstance()
							.addAsyncTask(new GetTeacherListForRankThread(myHandler, requestContent, null, page));

				}
				break;
			default:
				break;
			}
		}

	}

	class MyHandler extends Handler {

		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case ConstantUtils.Thread_GetSuitableTeacher:{
				setIsRunningPD(false);
				HashMap<String, Object> map = msg.obj == null ? null : (HashMap<String, Object>) msg.obj;
				if (map != null) {
					// The search text travels with the list, so the result screen receives both in
					// one extra.
					map.put("name", hashid);
					teacherList = (ArrayList<NewTeacher>) map.get("list");
					if (teacherList == null || teacherList.size() == 0) {
						Toast.makeText(ctx, "没有找到相关的老师", Toast.LENGTH_SHORT).show();
						// Returning here skips checkRunning at the end of handleMessage.
						return;
					} else {
						Intent intent = new Intent(ctx, TeacherSearchResultActivity.class);
						// Together with CLEAR_TOP, an existing result screen in the task is reused
						// and anything above it is removed, so repeated searches do not stack
						// result screens.
						intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						intent.putExtra("teacherMap", map);
						startActivity(intent);
					}
				} else {
					return;
				}

				break;
			}
			case ConstantUtils.Thread_hint:
				strHint = msg.obj == null ? null : msg.obj.toString();
				// Hints that are empty or the literal "null" are not shown. The hint ends the
				// search either way, so the progress dialog goes.
				if (!StringUtils.isEmpty(strHint) && !strHint.equals("null")) {
					Toast.makeText(ctx, strHint, Toast.LENGTH_SHORT).show();
				}
				setIsRunningPD(false);
				break;
			default:
				break;
			}
			checkRunning();

		}

	}

}

/*
 * Shows the teachers the server matches for a lesson near a given address. The hash ids, city
 * code, address and lesson id come from the launching intent or the saved state. loadData posts a
 * request to the thread pool, and the results come back through MyHandler on the main thread,
 * which fills the list or shows the empty layout. The two buttons close this screen and open the
 * full teacher list, passing a facade that holds the lesson id.
 */
package com.evneno.skwy.subscribe;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.evneno.skwy.R;
import com.evneno.skwy.basedate.Address;
import com.evneno.skwy.basedate.Lesson;
import com.evneno.skwy.basedate.NewTeacher;
import com.evneno.skwy.common.CountUtils;
import com.evneno.skwy.common.NoFastOnClickListener;
import com.evneno.skwy.common.NoFastOnItemClickListener;
import com.evneno.skwy.common.ScrollListView;
import com.evneno.skwy.homepage.bean.ToTeacherListViewFacade;
import com.evneno.skwy.homepage.teacher.TeacherDetialActivity;
import com.evneno.skwy.main.BaseActivity;
import com.evneno.skwy.net.ThreadPoolManager;
import com.evneno.skwy.net.thread.GetManualTeacherThread;
import com.evneno.skwy.utils.ConstantUtils;
import com.ta.utdid2.android.utils.StringUtils;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GetTeacherActivity extends BaseActivity {
	
	private TextView txtTitle;
	private Button btnSearchNear,btnMore;
	private Context ctx;
	private ImageView imgReturn;
	private String strHint;
	private GetTeacherAdapter suitableListAdapter;
	private ArrayList<NewTeacher> suitableList;
	private ScrollListView suitableListView;
	private long lessonId;
	private MyHandler myHandler;
	private String currentLevel,age,rank ,purpose,gender,locationType,cityCode;
	private Lesson lesson;
	/**
	 * Stays -1 until the first result arrives, so the title and the button logic only see a real
	 * count after the handler runs.
	 */
	private int totalElements = -1;
	private Address address;
	private ArrayList<String> hashIds = new ArrayList<String>();
	private LinearLayout noTeacherLayout;
	private ScrollView scrollView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    setContentView(R.layout.activity_getteacher);
	    ctx = this;
	    // Restoring state comes first because init and loadData read these fields. The keys match
	    // those written in onSaveInstanceState.
	    if(savedInstanceState!=null){
			hashIds=(ArrayList<String>)savedInstanceState.getStringArrayList("hashIds");
			cityCode= (String)savedInstanceState.getString("cityCode");
			address = (Address)savedInstanceState.getSerializable("address");
			lessonId = savedInstanceState.getLong("lessonId");
		}else{
			Intent intent = getIntent();
			hashIds = intent.getStringArrayListExtra("hashIds");
			// A missing lessonId reads as 0. It is forwarded unchanged to the detail and list
			// screens.
			lessonId = intent.getLongExtra("lessonId", 0);
			address = (Address) intent.getSerializableExtra("address");
			cityCode = intent.getStringExtra("cityCode");
		}
	    init();
	    loadData();
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putSerializable("address",address);
		outState.putSerializable("hashIds", hashIds);
		outState.putSerializable("cityCode", cityCode);
		outState.putSerializable("lessonId", lessonId);
		// The fields are put before super so that they are part of the bundle that is saved.
		super.onSaveInstanceState(outState);
	}
	
	private void init() {
		myHandler = new MyHandler();
		btnSearchNear = (Button) findViewById(R.id.btnSearchNear);
		btnMore = (Button) findViewById(R.id.btnMore);
		noTeacherLayout = (LinearLayout) findViewById(R.id.noTeacherLayout);
	    imgReturn = (ImageView) findViewById(R.id.imgReturn);
	    scrollView = (ScrollView) findViewById(R.id.scrollView);
	    suitableListView = (ScrollListView) findViewById(R.id.suitableList);
	    txtTitle= (TextView)findViewById(R.id.txtTitle);
	    MyOnClickListener li = new MyOnClickListener();
	    imgReturn.setOnClickListener(li);
	    // Taps index suitableList directly, because GetTeacherAdapter.getItem returns null.
	    suitableListView.setOnItemClickListener(new NoFastOnItemClickListener(){

			@Override
			public void noFastOnItemClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				Intent intent = new Intent(GetTeacherActivity.this, TeacherDetialActivity.class);
				intent.putExtra("id",suitableList.get(arg2).getId());
				intent.putExtra("lessonId", lessonId);
				startActivity(intent);
			}});
		btnSearchNear.setOnClickListener(li);
		btnMore.setOnClickListener(li);
		
	}

	/**
	 * Turns on the progress dialog, which the handler turns off on success or on a non-empty hint.
	 * address must be non-null, since lat and lon are read from it straight away.
	 */
	private void loadData() {
		setIsRunningPD(true);
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("lat", address.getLat());
			jsonObject.put("lon", address.getLon());
			jsonObject.put("hashids", hashIds);
			jsonObject.put("cityCode", cityCode);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The worker replies to myHandler with Thread_GetSuitableTeacher or Thread_hint.
		ThreadPoolManager.getInstance().addAsyncTask(
				new GetManualTeacherThread(myHandler, jsonObject));
	}

	private void initListView() {
		// The first result creates the adapter. Later results only ask the existing one to redraw.
		if (suitableListAdapter == null) {
			suitableListAdapter = new GetTeacherAdapter(this, suitableList);
			suitableListView.setAdapter(suitableListAdapter);
		} else {
			suitableListAdapter.notifyDataSetChanged();
		}
		// For example, totalElements 5 gives "智能匹配到5位合适的老师".
		txtTitle.setText("智能匹配到"+totalElements+"位合适的老师");
	}

	class MyOnClickListener extends NoFastOnClickListener {
		@Override
		public void noFastOnClick(View v) {
			// The list screen reads its lesson from this facade.
			ToTeacherListViewFacade facade = new ToTeacherListViewFacade();
			facade.setLessonId(String.valueOf(lessonId));
			switch (v.getId()) {
			case R.id.imgReturn:
				GetTeacherActivity.this.finish();
				break;
			case R.id.btnMore:
				CountUtils.onEvent(ctx, "more_teachers");
				// This screen finishes before the list opens, so going back from the list skips
				// it.
				GetTeacherActivity.this.finish();
				Intent intent = new Intent(GetTeacherActivity.this, TeacherListActivity.class);
				intent.putExtra("facade", facade);
				intent.putExtra("lesson", lesson);
				intent.putExtra("rank", rank);
				// Gender and location filters are only passed on when more than three teachers
				// matched, for example four but not three.
				if(totalElements>3){
					//符合条件的老师大于三个，筛选条件
					intent.putExtra("gender", gender);
					intent.putExtra("locationType", locationType);
				}
				startActivity(intent);
				break;
			case R.id.btnSearchNear:
				GetTeacherActivity.this.finish();
				Intent intent2 = new Intent(GetTeacherActivity.this, TeacherListActivity.class);
				intent2.putExtra("facade", facade);
				intent2.putExtra("lesson", lesson);
				startActivity(intent2);
				break;
			}

		}
	}

	class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case ConstantUtils.Thread_GetSuitableTeacher:
				//寻找名师成功之后
				setIsRunningPD(false);
				Map<String, Object> resultMap = null;
				if (msg.obj != null) {
					// A null result leaves the progress off but returns early, which skips
					// checkRunning.
					resultMap = (Map<String, Object>) msg.obj;
				}else{
					return;
				}
				if (resultMap != null) {
					// The result map must hold an Integer under totalElements and a non-null list
					// under suitableList, or the casts and size call throw.
					totalElements = (Integer) resultMap.get("totalElements");
					suitableList = (ArrayList<NewTeacher>) resultMap.get("suitableList");
					if (suitableList.size() > 0) {
						//有符合条件的老师
						scrollView.setVisibility(View.VISIBLE);
						noTeacherLayout.setVisibility(View.GONE);
						 initListView();
					}else{
						scrollView.setVisibility(View.GONE);
						noTeacherLayout.setVisibility(View.VISIBLE);
					}
				}
				break;
			case ConstantUtils.Thread_hint:
				strHint = msg.obj != null ? msg.obj.toString() : null;
				// A blank hint or the literal string "null" is ignored, and the progress dialog is
				// left as it was.
				if (StringUtils.isEmpty(strHint) || (strHint.equals("null"))) {
				} else {
					Toast.makeText(GetTeacherActivity.this, strHint, Toast.LENGTH_SHORT).show();
					setIsRunningPD(false);
				}

				break;
			}
			// Runs after every handled message except the early return on a null result.
			checkRunning();
		}
	}
	

}

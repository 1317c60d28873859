/*
 * Shows one lesson's evaluations as a paged pull-to-refresh list and fetches each page on a
 * background thread. The lesson comes from the launching intent or from saved state. The thread
 * requests the current page, parses the JSON reply and posts a list to MyHandler; the list is new
 * for page 1 and appended to the current entries for later pages. The handler runs on the main
 * thread, swaps evaluationList and refreshes the adapter. The page, isLast and strHint fields are
 * written by the thread and read by the refresh callbacks and the handler. Each row holds a grid
 * that matches the evaluation's item templates to their values.
 */
package com.evneno.skwy.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evneno.skwy.R;
import com.evneno.skwy.basedate.Evaluation;
import com.evneno.skwy.basedate.EvaluationItem;
import com.evneno.skwy.basedate.EvaluationItemTemplate;
import com.evneno.skwy.basedate.Lesson;
import com.evneno.skwy.common.MyLoadingDialog;
import com.evneno.skwy.common.NoFastOnClickListener;
import com.evneno.skwy.common.NoFastOnItemClickListener;
import com.evneno.skwy.common.ScrollGridView;
import com.evneno.skwy.exception.AutoLoginException;
import com.evneno.skwy.login.LoginActivity;
import com.evneno.skwy.main.BaseActivity;
import com.evneno.skwy.net.HttpUtil;
import com.evneno.skwy.schedule.ClassDetailActivity;
import com.evneno.skwy.utils.ConstantUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ta.utdid2.android.utils.StringUtils;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;
import org.json.JSONObject;

public class MyStudyDetialActivity extends BaseActivity {
	private Context ctx;
	private PullToRefreshListView listView;
	private ImageView imgReturn;
	
	private MyHandler myHandler;
	private ArrayList<Evaluation> evaluationList;
	private Lesson lesson;
	private MyLoadingDialog pd;
	private String strHint;
	private TextView txtTitle;
	/**
	 * Set from the reply's "last" flag. A pull-up checks it before asking for another page.
	 */
	private boolean isLast = false;
	/**
	 * The page number starts at 1. It goes up before a pull-up fetch and comes back down in the
	 * fetch's finally block if nothing was delivered, so the next pull retries the same page.
	 */
	private int page = 1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mystudydetial);
		ctx = this;
		myHandler = new MyHandler();
		// On recreation the lesson comes from the saved bundle, otherwise from the intent.
		// initData reads lesson.getName() and txtTitle, so it must run after init() and needs a
		// lesson.
		if(savedInstanceState != null){
			lesson = (Lesson) savedInstanceState.getSerializable("lesson");
		}else{
			lesson = (Lesson) getIntent().getSerializableExtra("lesson");
		}
		init();
		initData();
		loadData();
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putSerializable("lesson", lesson);
		super.onSaveInstanceState(outState);
	}
	
	private void init(){
		imgReturn = (ImageView) findViewById(R.id.imgReturn);
		listView = (PullToRefreshListView) findViewById(R.id.listView);
		txtTitle = (TextView) findViewById(R.id.txtTitle);
		MyOnClickListener myOnClickListener = new MyOnClickListener();
		imgReturn.setOnClickListener(myOnClickListener);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// Going back to page 1 makes the fetch thread replace the list instead of
				// appending to it.
				page = 1;
				new Thread(new getMyStudyDetialThread()).start();
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// Once the last page is loaded no request is made, and the ComputeScroll message
				// only ends the refresh animation and shows a toast.
				if(isLast){
					//没有更多数据
					myHandler.sendMessage(myHandler.obtainMessage(ConstantUtils.ComputeScroll, null));
				}else{
					// The page is raised before the thread starts because the thread reads it to
					// build the URL.
					page++;
					new Thread(new getMyStudyDetialThread()).start();
				}
			}
		});
		
	}
	
	private void initData(){
		txtTitle.setText(getResources().getString(R.string.mystudydetial_title_title) + lesson.getName());
	}
	
	private void initListView() {
		// The adapter is created on the first delivery. Later deliveries only notify it, because
		// it reads the evaluationList field, which the handler has already replaced.
		if (myListAdapter == null) {
			myListAdapter = new MyListAdapter();
			listView.setAdapter(myListAdapter);
			listView.setOnItemClickListener(new NoFastOnItemClickListener() {
				@Override
				public void noFastOnItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					Intent intent = new Intent(ctx,ClassDetailActivity.class);
					// The position passed here counts the header row that the pull-to-refresh list
					// puts before the data, so one is subtracted to index evaluationList.
					intent.putExtra("classTableId", (long) evaluationList.get(position - 1).getClassTable());
					startActivity(intent);
				}
			});
		} else {
			myListAdapter.notifyDataSetChanged();
		}
	}
	
	private void loadData(){
		// The loading dialog appears only for the first load, and the fetch thread's finally block
		// closes it.
		pd = MyLoadingDialog.createDialog(ctx, "");  
		pd.show();  
		new Thread(new getMyStudyDetialThread()).start();
		
	}
	
	//学习详情列表适配器
	private MyListAdapter myListAdapter;
	class MyListAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return evaluationList.size();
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
			ViewHolder holder;
			if(convertView == null){
				convertView = LayoutInflater.from(ctx).inflate(R.layout.listview_mystudydetial, null);
				holder = new ViewHolder();
				holder.txtDay = (TextView) convertView.findViewById(R.id.txtDay);
				holder.txtMonth = (TextView) convertView.findViewById(R.id.txtMonth);
				holder.txtYear = (TextView) convertView.findViewById(R.id.txtYear);
				holder.txtLastComment = (TextView) convertView.findViewById(R.id.txtLastComment);
				holder.txtNowComment = (TextView) convertView.findViewById(R.id.txtNowComment);
				holder.evaluationGridView = (ScrollGridView) convertView.findViewById(R.id.evaluationGridView);
				holder.notFirstLineLayout = (RelativeLayout) convertView.findViewById(R.id.notFirstLineLayout);
				holder.firstLineLayout = (RelativeLayout) convertView.findViewById(R.id.firstLineLayout);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			
			Evaluation htInfo = evaluationList.get(position);
			// If the date string fails to parse, time stays 0 and the row shows the date of
			// millisecond 0 in the device's time zone.
			SimpleDateFormat   formatter   =   new   SimpleDateFormat   ("yyyy-MM-dd");
			long time = 0;
			try {
				time = formatter.parse(htInfo.getClassTableDatetime()).getTime();
			} catch (ParseException e) {
				e.printStackTrace();
			}
			Calendar cal = Calendar.getInstance(Locale.CHINA);
			cal.setTimeInMillis(time);
			// Days below 10 get a leading zero, so day 5 shows as "05".
			holder.txtDay.setText(cal.get(Calendar.DAY_OF_MONTH) < 10 ? "0" + cal.get(Calendar.DAY_OF_MONTH) : "" + cal.get(Calendar.DAY_OF_MONTH));
			// Calendar.MONTH counts from 0, so 1 is added. March is 2, which becomes 3 and is
			// padded to "03月".
			holder.txtMonth.setText((cal.get(Calendar.MONTH) + 1)< 10 ? "0" + (cal.get(Calendar.MONTH) + 1) + "月" : (cal.get(Calendar.MONTH) + 1) + "月");
			holder.txtYear.setText("" + cal.get(Calendar.YEAR));
			holder.txtLastComment.setText(htInfo.getLastAssignmentComment());
			holder.txtNowComment.setText(htInfo.getAssignment());
			// A new grid adapter is made on every bind so that a recycled row shows the current
			// evaluation's items.
			holder.evaluationGridView.setAdapter(new MyGridAdapter(htInfo));
			
			// Both layouts are set on every bind because a recycled row may carry the other
			// visibility from its earlier position.
			if(position == 0){
				holder.firstLineLayout.setVisibility(View.VISIBLE);
				holder.notFirstLineLayout.setVisibility(View.GONE);
			}else{
				holder.firstLineLayout.setVisibility(View.GONE);
				holder.notFirstLineLayout.setVisibility(View.VISIBLE);
			}
			
			return convertView;
		}
		
		class ViewHolder{
			TextView txtDay;
			TextView txtMonth;
			TextView txtYear;
			TextView txtLastComment;
			TextView txtNowComment;
			ScrollGridView evaluationGridView;
			RelativeLayout notFirstLineLayout;
			RelativeLayout firstLineLayout;
		}
		
	}
	
	//“返回”按钮的监听
	class MyOnClickListener extends NoFastOnClickListener{
		@Override
		public void noFastOnClick(View v) {
			switch (v.getId()) {
			case R.id.imgReturn:
				finish();
				break;
			default:
				break;
			}
		}
	}
	
	
	/**
	 * The handler is created in onCreate, so its messages run on the main thread, where the views
	 * may be touched.
	 */
	private class MyHandler extends Handler{
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case ConstantUtils.Thread_MyStudy: //数据加载完成
				// Each list sent by the fetch thread is a new object, so the adapter's data is
				// replaced whole and never changed in place from the background.
				evaluationList = (ArrayList<Evaluation>) msg.obj;
				initListView();
				if(listView.isRefreshing()){
					listView.onRefreshComplete();
				}
				break;
				
			case ConstantUtils.Thread_hint: //显示提示信息
				// The hint message is posted after every fetch, including successful ones. A
				// successful reply sets strHint to null, so no stale text is shown.
				if(!StringUtils.isEmpty(strHint) && !strHint.equals("null")){
					Toast.makeText(ctx, strHint, Toast.LENGTH_SHORT).show();
				}
				if(listView.isRefreshing()){
					listView.onRefreshComplete();
				}
				break;
				
			case ConstantUtils.ComputeScroll: //没有更多数据
				if(listView.isRefreshing()){
					listView.onRefreshComplete();
					// The "no more" toast appears only while a pull is in progress.
					Toast.makeText(ctx, "没有更多了", Toast.LENGTH_SHORT).show();
				}
				break;
				
			default:
				break;
			}
		}
		
	}
	
	//我的学习详情
	class getMyStudyDetialThread implements Runnable {
		public void run() {
			// Records whether a page reached the handler. The finally block uses it to undo the
			// page increment.
			boolean loaded = false;
			try { 
				// For lesson id 12 and page 2 the path is Host +
				// "/api/v1/student/evaluation/lesson/12?page=2".
				String path = HttpUtil.Host + "/api/v1/student/evaluation/lesson/" + lesson.getId() + "?page=" + page;
				String jsonString =  HttpUtil.getRequest(path);
				if(jsonString != null){
					strHint = null;
					Gson gson = new Gson();
					String destr = "";
					JSONObject jsonObject;
					try {
						jsonObject = new JSONObject(jsonString);
						int status = jsonObject.getInt("status");
						// Status 0 means the reply has data: the "content" array and the "last"
						// flag. Any other status stores the server message and returns, and the
						// finally block still posts the hint and rolls the page back.
						if(status == 0){
							jsonObject = jsonObject.getJSONObject("data");
							destr = jsonObject.getString("content");
							isLast = jsonObject.getBoolean("last");
						}else{
							strHint = jsonObject.getString("message");
							return;
						}
						
					} catch (JSONException e) {
						e.printStackTrace();
					}
					Type types = new TypeToken<ArrayList<Evaluation>>(){}.getType();  
					ArrayList<Evaluation> list = gson.fromJson(destr, types);
					ArrayList<Evaluation> newList;
					// Page 1 starts an empty list. Later pages copy the entries already shown and
					// append the new ones.
					if(page == 1){
						newList = new ArrayList<Evaluation>();
					}else{
						newList = new ArrayList<Evaluation>(evaluationList);
					}
					newList.addAll(list);
					loaded = true;
					myHandler.sendMessage(myHandler.obtainMessage(ConstantUtils.Thread_MyStudy, newList));
				}
			}catch(AutoLoginException autoLoginException){
				// REORDER_TO_FRONT brings an existing LoginActivity forward instead of stacking a
				// new one. The finally block still runs after this return.
				Intent intent = new Intent(ctx,LoginActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(intent);
				return;
			}catch(ConnectTimeoutException e){
				strHint = getResources().getString(R.string.hint_http_timeout);
			}catch(Exception e){
				strHint = getResources().getString(R.string.hint_server_error);
			}finally{
				// Only pages above 1 are rolled back, so a failed first load stays on page 1.
				if(!loaded && page > 1){
					page--;
				}
				// Every fetch ends by posting the hint message, which also stops any refresh
				// animation still running.
				myHandler.sendMessage(myHandler.obtainMessage(ConstantUtils.Thread_hint, null));
				if ((pd!=null)&&(pd.isShowing())){  
		            pd.dismiss();  
		        }  
			}
		}
	}
	
	/**
	 * Shows one grid cell for each item template in the evaluation's template. The cell's text
	 * comes from the evaluation item that points at that template.
	 */
	class MyGridAdapter extends BaseAdapter{
		private Evaluation htInfo;
		
		public MyGridAdapter(Evaluation htInfo){
			this.htInfo = htInfo;
		}
		
		@Override
		public int getCount() {
			return htInfo.getEvaluationTemplate().getEvaluationItemTemplates().size();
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
			ViewHolder holder;
			if(convertView == null){
				convertView = LayoutInflater.from(ctx).inflate(R.layout.gridview_mystudydetial, null);
				holder = new ViewHolder();
				holder.txtName = (TextView) convertView.findViewById(R.id.txtName);
				holder.txtComment = (TextView) convertView.findViewById(R.id.txtComment);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			
			EvaluationItemTemplate etInfo = htInfo.getEvaluationTemplate().getEvaluationItemTemplates().get(position);
			List<EvaluationItem> eiList = htInfo.getEvaluationItems();
			// Scans every item and compares its template id with the cell's template. When several
			// match the last one wins, and when none match the texts are left as they were.
			for(EvaluationItem evaluationItem:eiList){
				if(evaluationItem.getEvaluationItemTemplate() == etInfo.getId().longValue()){
					holder.txtName.setText("" + etInfo.getName());
					holder.txtComment.setText("" + evaluationItem.getValue());
				}
			}
			
			return convertView;
		}
		
		class ViewHolder{
			TextView txtName;
			TextView txtComment;
		}
	}

}

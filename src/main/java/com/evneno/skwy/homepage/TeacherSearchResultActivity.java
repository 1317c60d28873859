/*
 * Shows a paged list of teachers found by a search, starting from a first page handed over in the
 * Intent extra "teacherMap" or restored from saved state. Pulling down reloads page 1. Pulling up,
 * or scrolling near the bottom, requests the next page through GetTeacherListForRankThread on the
 * shared thread pool. Results come back to MyHandler, which merges them into teacherList and
 * redraws. page and isLast are the shared paging state: the list callbacks advance page, and the
 * handler sets isLast and steps page back when a request reports a hint during a refresh.
 */
package com.evneno.skwy.homepage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.evneno.skwy.R;
import com.evneno.skwy.basedate.NewTeacher;
import com.evneno.skwy.basedate.UserInfo;
import com.evneno.skwy.common.NoFastOnClickListener;
import com.evneno.skwy.common.NoFastOnItemClickListener;
import com.evneno.skwy.homepage.bean.ToTeacherDetialFacade;
import com.evneno.skwy.homepage.teacher.TeacherDetialActivity;
import com.evneno.skwy.main.BaseActivity;
import com.evneno.skwy.net.ThreadPoolManager;
import com.evneno.skwy.net.thread.GetTeacherListForRankThread;
import com.evneno.skwy.subscribe.adapter.TeacherListAdapter;
import com.evneno.skwy.utils.ConstantUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ta.utdid2.android.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TeacherSearchResultActivity extends BaseActivity{
	
	private Context ctx;
	private PullToRefreshListView newTeacherListView;
	private ImageView imgReturn,imgSearch;
	private TeacherListAdapter myAdapter;
	/**
	 * Holds the entries "list", "isLast", "totalElements" and "name". Its "list" is the same
	 * ArrayList as teacherList when that list came from the map, so pages appended later are saved
	 * with it.
	 */
	private HashMap<String, Object> teacherMap;
	private ArrayList<NewTeacher> teacherList;
	private MyHandler myHandler;
	private String strHint;
	private TextView txtTitle;
	/**
	 * One-based number of the page last requested.
	 */
	private int page = 1;
	/**
	 * True when the server reported no further pages; this blocks both the pull-up load and the
	 * scroll-triggered load.
	 */
	private boolean isLast = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_teachersearchresult);
		
		ctx = this;
		
		myHandler = new MyHandler();
		
		// 获取Intent
		Intent intent = getIntent();
		
		// 从保存的状态或Intent当中根据key取出value
		if(savedInstanceState != null){
			teacherMap = (HashMap<String, Object>) savedInstanceState.getSerializable("teacherMap"); 
			page = savedInstanceState.getInt("page", 1);
		}else{
			teacherMap = (HashMap<String, Object>) intent.getSerializableExtra("teacherMap");
		}
		
		teacherList = (ArrayList<NewTeacher>) teacherMap.get("list");
		
		// Unboxed directly, so the map must carry a Boolean under "isLast".
		isLast = (Boolean) teacherMap.get("isLast");
		
		init();
		
		initData();
	}
	
	private void init(){
		imgReturn = (ImageView) findViewById(R.id.imgReturn);
		imgSearch = (ImageView) findViewById(R.id.imgSearch);
		txtTitle = (TextView) findViewById(R.id.txtTitle);
		
		newTeacherListView = (PullToRefreshListView) findViewById(R.id.newTeacherListView);
		newTeacherListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Resetting to 1 before the request makes the handler clear the list instead of
				// appending to it.
				page = 1;
				ThreadPoolManager.getInstance().addAsyncTask(new GetTeacherListForRankThread(myHandler,getJsonObject(),null,page));
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// With no more pages, no request is made; the ComputeScroll message ends the
				// pull-up spinner and shows the hint.
				if(isLast){
					strHint = "没有更多了";
					myHandler.sendMessage(myHandler.obtainMessage(ConstantUtils.ComputeScroll,null));
				}else{
					// Incremented before the request; the Thread_hint case undoes this if the
					// request fails while refreshing.
					page++;
					ThreadPoolManager.getInstance().addAsyncTask(new GetTeacherListForRankThread(myHandler,getJsonObject(),null,page));
				}
			}
			
		});
		
		newTeacherListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				if(((totalItemCount - visibleItemCount) > 0)){
					// Fires when the first visible row is one row short of the end. For example,
					// total 12, visible 5 and first 6 give 7 == 7, with rows 6 to 10 of 0 to 11 on
					// screen.
					if(totalItemCount-visibleItemCount == (firstVisibleItem+1)){
						if(!isLast){
							// Switching to PULL_FROM_END before setRefreshing makes the load run
							// through onPullUpToRefresh, so automatic loading shares the pull-up
							// path.
							newTeacherListView.setCurrentMode(PullToRefreshBase.Mode.PULL_FROM_END);
							newTeacherListView.setRefreshing(true);
						}
					}
				}
			}
		});

		newTeacherListView.setOnItemClickListener(new NoFastOnItemClickListener() {
			@Override
			public void noFastOnItemClick(AdapterView<?> parent, View view,int position, long id) {
				// Positions are shifted down by one before indexing teacherList, so the first
				// teacher is taken to sit at position 1.
				NewTeacher newTeacher = teacherList.get(position-1);
				Intent intent = new Intent(ctx, TeacherDetialActivity.class);
				ToTeacherDetialFacade facade = new ToTeacherDetialFacade();
				facade.setHashId(newTeacher.getTeacherHashId());
				facade.setDistance(newTeacher.getDistance());
				intent.putExtra("facade", facade);
				startActivity(intent);
			}
		});
		
		MyOnClickListener listener = new MyOnClickListener();
		imgReturn.setOnClickListener(listener);
		imgSearch.setOnClickListener(listener);
	}
	
	/**
	 * Builds the request body for reloads from three parts. It sends the default city's code and
	 * the original search "name", so every page repeats the same query. Coordinates come from the
	 * student's default address, otherwise from the located address, and are omitted if neither
	 * exists.
	 */
	private JSONObject getJsonObject(){
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("cityCode", UserInfo.getInstance().getDeftCity(ctx).getCode());
			if(UserInfo.getInstance().getStudent()!=null && UserInfo.getInstance().getStudent().getDefaultAddress()!=null){
				jsonObject.put("lon", UserInfo.getInstance().getStudent().getDefaultAddress().getLon());
				jsonObject.put("lat", UserInfo.getInstance().getStudent().getDefaultAddress().getLat());
			}else if(UserInfo.getInstance().getLocAddress()!=null){
				jsonObject.put("lon", UserInfo.getInstance().getLocAddress().getLon());
				jsonObject.put("lat", UserInfo.getInstance().getLocAddress().getLat());
			}
			jsonObject.put("name", teacherMap.get("name"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject;
	}
	
	/**
	 * The title count always comes from the first page's "totalElements" and later pages do not
	 * change it. The adapter is built once on teacherList, and later calls only notify it of
	 * changes made to that list.
	 */
	private void initData(){
		txtTitle.setText("搜索到"+teacherMap.get("totalElements")+"位老师");
		if(myAdapter == null){
			myAdapter = new TeacherListAdapter(teacherList,ctx);
			newTeacherListView.setAdapter(myAdapter);
		}else{
			myAdapter.notifyDataSetChanged();
		}
	}
	

	@Override
	protected void onSaveInstanceState(Bundle outState) {//保存Activity状态
		if (teacherList != null) {
			// isLast is written back into the map because onCreate reads it from there on restore,
			// together with the saved page.
			teacherMap.put("isLast", isLast);
			outState.putSerializable("teacherMap", teacherMap);
			outState.putInt("page", page);
		}
		super.onSaveInstanceState(outState);
		
	}
	
	/**
	 * Created in onCreate with no Looper argument, so it runs on the main thread and worker
	 * results touch the list and views there.
	 */
	class MyHandler extends  Handler{

		@SuppressWarnings({ "unchecked" })
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			
			case ConstantUtils.Thread_GetSuitableTeacher:
				Map<String, Object> map = msg.obj == null ? null : (Map<String, Object>) msg.obj;
				if(map != null){
					// Each result overwrites isLast, so the last page fetched decides whether more
					// loads are allowed.
					isLast = (Boolean) map.get("isLast");
					ArrayList<NewTeacher> toplist = (ArrayList<NewTeacher>) map.get("list");
					
					if(teacherList == null){
						teacherList = new ArrayList<NewTeacher>();
					}
					
					// Page 1 means a pull-down reload, which replaces the list; any other page is
					// appended.
					if(page==1){
						teacherList.clear();
					}
					teacherList.addAll(toplist);
					initData();
					if(newTeacherListView.isRefreshing()){
						newTeacherListView.onRefreshComplete();
					}
				}
				break;
			case ConstantUtils.Thread_hint:
				strHint = msg.obj == null ? null : msg.obj.toString();
				if(!StringUtils.isEmpty(strHint) && !strHint.equals("null")){
					Toast.makeText(ctx, strHint, Toast.LENGTH_SHORT).show();
				}
				// A page that loaded has already ended the refresh; a failed one goes back a page.
				if(newTeacherListView.isRefreshing()){
					// Decrementing only above 1 keeps page at least 1, so a failed pull-up
					// requests the same page next time.
					if(page > 1){
						page--;
					}
					newTeacherListView.onRefreshComplete();
				}
				break;
			case ConstantUtils.ComputeScroll:
				// Only a running refresh is ended, and the "no more" hint is shown only then.
				if(newTeacherListView.isRefreshing()){
					newTeacherListView.onRefreshComplete();
					if(!StringUtils.isEmpty(strHint) && !strHint.equals("null")){
						Toast.makeText(ctx, strHint, Toast.LENGTH_SHORT).show();
					}
				}
				break;
			default:
				break;
			}
		}
	}
	
	class MyOnClickListener extends NoFastOnClickListener{

		@Override
		public void noFastOnClick(View v) {
			switch (v.getId()) {
			case R.id.imgReturn:
				finish();
				break;
			case R.id.imgSearch:
				// If a TeacherDirectActivity is already in the task, CLEAR_TOP finishes the
				// activities above it and SINGLE_TOP hands it this Intent instead of creating a
				// new instance.
				Intent intent = new Intent(ctx,TeacherDirectActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				break;
			default:
				break;
			}
		}
		
	}

}

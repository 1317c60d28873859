/*
 * Shows one course: it fetches the lesson by id and, in parallel, lists of nearby teachers for
 * ranks 3, 4 and 5, then lets the user switch ranks to see that rank's price range, image and up
 * to two teachers. Four background runnables do the HTTP calls, check the JSON "status", store
 * results in the shared fields lesson and teacherMap, and post messages to MyHandler, which
 * updates the views on the thread that created it. The selected rank field is shared by the click
 * listeners, the handler and the adapter. init must run before loadData so the handler exists
 * before any thread posts to it.
 */
package com.evneno.skwy.homepage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evneno.skwy.R;
import com.evneno.skwy.basedate.Lesson;
import com.evneno.skwy.basedate.LessonSKU;
import com.evneno.skwy.basedate.MinAndMaxPrice;
import com.evneno.skwy.basedate.NewTeacher;
import com.evneno.skwy.basedate.UserInfo;
import com.evneno.skwy.common.MyLoadingDialog;
import com.evneno.skwy.common.NoFastOnClickListener;
import com.evneno.skwy.common.NoFastOnItemClickListener;
import com.evneno.skwy.common.ScrollListView;
import com.evneno.skwy.main.BaseActivity;
import com.evneno.skwy.net.HttpUtil;
import com.evneno.skwy.subscribe.GetNewTeacherListActivity;
import com.evneno.skwy.utils.ConstantUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ta.utdid2.android.utils.StringUtils;

import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;
import org.json.JSONObject;

public class CourseActivity extends BaseActivity {

	private ImageView imgReturn, imgAptitude,imgThreeStar,imgFourStar,imgFiveStar;
	private ScrollListView teacherListView;
	private Button btnBuy;
	private MyHandler myHandler;
	private String strHint;
	private Context ctx;
	private TextView txtCourseName,txtThreeStar,txtFourStar,txtFiveStar,txtThreeStarPrice,txtFourStarPrice,txtFiveStarPrice;
	private LinearLayout teacherLayout,threeStarLayout,fourStarLayout,fiveStarLayout;
	private RelativeLayout noTeacherLayout;
	/**
	 * Lesson id, restored from saved state when the activity is recreated, otherwise read from the
	 * "id" extra with -1 when the extra is absent.
	 */
	private Long id;
	private MyAdapter myAdapter;
	/**
	 * Set by getLessonForIdThread before it posts its message, then read by initData, updateData
	 * and the intents that open the next screens.
	 */
	private Lesson lesson;
	/**
	 * Currently selected rank; it starts as "3" to match the rank-3 selection made in initData,
	 * and it is the key the adapter and item clicks use in teacherMap.
	 */
	private String rank="3";
	/**
	 * Keyed by rank ("3", "4", "5"); three teacher threads write to it at the same time, hence the
	 * synchronized wrapper created in onCreate.
	 */
	private Map<String,ArrayList<NewTeacher>> teacherMap;
	/**
	 * Loading dialog shown in loadData and dismissed when the lesson request finishes, whatever
	 * its outcome.
	 */
	private MyLoadingDialog pd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_course);
		teacherMap=Collections.synchronizedMap(new HashMap<String, ArrayList<NewTeacher>>());
		ctx=CourseActivity.this;
		if(savedInstanceState!=null){
			id=savedInstanceState.getLong("id");
		}else{
			id=getIntent().getLongExtra("id", -1);
		}
		init();
		loadData();

	}
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Saving id lets a recreated activity refetch the same lesson instead of relying on the
		// intent.
		outState.putLong("id", id);
		super.onSaveInstanceState(outState);
	}
	private void init(){
		myHandler = new MyHandler();
		teacherListView=(ScrollListView) findViewById(R.id.teacherListView);
		teacherLayout=(LinearLayout) findViewById(R.id.teacherLayout);
		noTeacherLayout=(RelativeLayout) findViewById(R.id.noTeacherLayout);
		imgAptitude=(ImageView) findViewById(R.id.imgAptitude);
		txtCourseName=(TextView) findViewById(R.id.txtCourseName);

		btnBuy=(Button) findViewById(R.id.btnBuy);
		imgReturn=(ImageView) findViewById(R.id.imgReturn);
		txtThreeStar=(TextView) findViewById(R.id.txtThreeStar);
		txtFourStar=(TextView) findViewById(R.id.txtFourStar);
		txtFiveStar=(TextView) findViewById(R.id.txtFiveStar);
		txtThreeStarPrice=(TextView) findViewById(R.id.txtThreeStarPrice);
		txtFourStarPrice=(TextView) findViewById(R.id.txtFourStarPrice);
		txtFiveStarPrice=(TextView) findViewById(R.id.txtFiveStarPrice);
		threeStarLayout=(LinearLayout) findViewById(R.id.threeStarLayout);
		fiveStarLayout=(LinearLayout) findViewById(R.id.fiveStarLayout);
		fourStarLayout=(LinearLayout) findViewById(R.id.fourStarLayout);
		imgThreeStar=(ImageView) findViewById(R.id.imgThreeStar);
		imgFourStar=(ImageView) findViewById(R.id.imgFourStar);
		imgFiveStar=(ImageView) findViewById(R.id.imgFiveStar);
		//添加监听器
		MyOnClickListener myOnClickListener=new MyOnClickListener();
		threeStarLayout.setOnClickListener(myOnClickListener);
		fiveStarLayout.setOnClickListener(myOnClickListener);
		fourStarLayout.setOnClickListener(myOnClickListener);
		btnBuy.setOnClickListener(myOnClickListener);
		imgReturn.setOnClickListener(myOnClickListener);
		//添加listview点击监听器
		teacherListView.setOnItemClickListener(new NoFastOnItemClickListener() {
			
			@Override
			public void noFastOnItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Position indexes the list for the current rank; since the adapter shows at most
				// two rows, only the first two teachers can be opened.
				Intent intent=new Intent(ctx, TeacherDetialActivity.class);
				intent.putExtra("id", teacherMap.get(rank).get(position).getTeacherId());
				intent.putExtra("lesson", lesson);
				intent.putExtra("distance", teacherMap.get(rank).get(position).getDistance());
				intent.putExtra("rank", rank);
				startActivity(intent);
				
			}
		});
		
	}
	/**
	 * Starts one lesson request and three teacher requests at once; their results may arrive in
	 * any order, so each handler path must cope with the others not having arrived yet.
	 */
	private void loadData(){
		pd = MyLoadingDialog.createDialog(this, "");
		pd.show();
		new Thread(new getLessonForIdThread()).start();
		new Thread(new getTeacherListThread("3")).start();
		new Thread(new getTeacherListThread("4")).start();
		new Thread(new getTeacherListThread("5")).start();
	}
	/*
	 * 初始化数据
	 * */
	private void initData(){
		txtCourseName.setText(lesson.getName());
		// Merges SKUs of the same rank into one price range: SKUs of rank "4" priced "80"-"120"
		// and "60"-"100" give min "60" and max "120", shown as "¥60-120". Prices stay strings and
		// are only parsed to compare them.
		Map<String,MinAndMaxPrice> priceMap=new HashMap<String, MinAndMaxPrice>();
		for(LessonSKU lessonSKU:lesson.getSkuList()){
			String rank=lessonSKU.getRank();
			// Starts loading every SKU image up front, with no listener, so that it is already
			// requested before a rank is chosen.
			ImageLoader.getInstance().loadImage(HttpUtil.getImageUrl(lessonSKU.getImageUrl()),null);
			MinAndMaxPrice minAndMaxPrice=priceMap.get(rank);
			if(minAndMaxPrice!=null){
				double minPrice=Double.parseDouble(minAndMaxPrice.getMinPrice());
				double maxPrice=Double.parseDouble(minAndMaxPrice.getMaxPrice());
				if(minPrice>Double.parseDouble(lessonSKU.getMinPrice())){
					minAndMaxPrice.setMinPrice(lessonSKU.getMinPrice());
				}
				if(maxPrice<Double.parseDouble(lessonSKU.getMaxPrice())){
					minAndMaxPrice.setMaxPrice(lessonSKU.getMaxPrice());
				}
			}else {
				minAndMaxPrice=new MinAndMaxPrice();
				minAndMaxPrice.setMaxPrice(lessonSKU.getMaxPrice());
				minAndMaxPrice.setMinPrice(lessonSKU.getMinPrice());
				priceMap.put(rank, minAndMaxPrice);
			}
			
		}
		// A rank with no SKU leaves its price text as the layout set it.
		if(priceMap.get("3")!=null){
			txtThreeStarPrice.setText("¥"+priceMap.get("3").getMinPrice()+"-"+priceMap.get("3").getMaxPrice());
		}
		if(priceMap.get("4")!=null){
			txtFourStarPrice.setText("¥"+priceMap.get("4").getMinPrice()+"-"+priceMap.get("4").getMaxPrice());
		}
		if(priceMap.get("5")!=null){
			txtFiveStarPrice.setText("¥"+priceMap.get("5").getMinPrice()+"-"+priceMap.get("5").getMaxPrice());
		}
		// Marks rank 3 as selected to match the initial rank field; the teacher list itself is
		// refreshed separately, when the rank-3 teacher message arrives.
		txtThreeStar.setSelected(true);
		txtThreeStarPrice.setSelected(true);
		threeStarLayout.setSelected(true);
		imgThreeStar.setSelected(true);
		updateData("3");
	}
	/*
	 * 初始化listview
	 * */
	private void initListView(){
	
		// A rank whose list has not arrived yet or came back empty shows the no-teacher layout and
		// hides the buy button.
		if(teacherMap.get(rank)==null||teacherMap.get(rank).size()==0){
			teacherLayout.setVisibility(View.GONE);
			noTeacherLayout.setVisibility(View.VISIBLE);
			btnBuy.setVisibility(View.GONE);
		}else{
			teacherLayout.setVisibility(View.VISIBLE);
			noTeacherLayout.setVisibility(View.GONE);
			btnBuy.setVisibility(View.VISIBLE);
			// The adapter is created once and reads teacherMap.get(rank) on every call, so
			// switching rank only needs notifyDataSetChanged.
			if(myAdapter==null){
				myAdapter=new MyAdapter();
				teacherListView.setAdapter(myAdapter);
			}else{
				myAdapter.notifyDataSetChanged();
			}
		}	
	}
	
	/*
	 * 填充数据
	 * */
	private boolean updateData(String rank){
		// Returns true at the first SKU whose rank matches, after showing that SKU's image;
		// otherwise it shows a toast and returns false, so callers keep the old rank and
		// selection.
		boolean flag=false;
		List<LessonSKU> list=lesson.getSkuList();
		for(LessonSKU lessonSKU:list){
			if(rank.equals(lessonSKU.getRank())){
				ImageLoader.getInstance().displayImage(HttpUtil.getImageUrl(lessonSKU.getImageUrl()), imgAptitude);
				flag=true;
				return flag;
			}
		}
		Toast.makeText(this, "该课程没有这个星级", Toast.LENGTH_SHORT).show();
		return flag;
	}
	
	/**
	 * Star clicks change rank only when the lesson has an SKU of that rank; they then move the
	 * selected state across the layout, image, name and price views of all three ranks and refresh
	 * the list.
	 */
	class MyOnClickListener extends NoFastOnClickListener{

		@Override
		public void noFastOnClick(View v) {
			// Only the buy branch uses this intent; it carries the lesson and the current rank.
			Intent intent=new Intent();
			switch(v.getId()){
			case R.id.imgReturn:
				finish();
				break;
			case R.id.threeStarLayout:
			    if(updateData("3")){
			    	rank="3";
					threeStarLayout.setSelected(true);
					fourStarLayout.setSelected(false);
					fiveStarLayout.setSelected(false);
					imgThreeStar.setSelected(true);
					imgFourStar.setSelected(false);
					imgFiveStar.setSelected(false);
					txtThreeStar.setSelected(true);
					txtFourStar.setSelected(false);
					txtFiveStar.setSelected(false);
					txtThreeStarPrice.setSelected(true);
					txtFourStarPrice.setSelected(false);
					txtFiveStarPrice.setSelected(false);
					initListView();
			    }
				break;
			case R.id.fourStarLayout:
				if(updateData("4")){
					rank="4";
					threeStarLayout.setSelected(false);
					fourStarLayout.setSelected(true);
					fiveStarLayout.setSelected(false);
					imgThreeStar.setSelected(false);
					imgFourStar.setSelected(true);
					imgFiveStar.setSelected(false);
					txtThreeStar.setSelected(false);
					txtFourStar.setSelected(true);
					txtFiveStar.setSelected(false);
					txtThreeStarPrice.setSelected(false);
					txtFourStarPrice.setSelected(true);
					txtFiveStarPrice.setSelected(false);
					initListView();
				}
				break;
			case R.id.fiveStarLayout:
				if(updateData("5")){
					rank="5";
					threeStarLayout.setSelected(false);
					fourStarLayout.setSelected(false);
					fiveStarLayout.setSelected(true);
					imgThreeStar.setSelected(false);
					imgFourStar.setSelected(false);
					imgFiveStar.setSelected(true);
					txtThreeStar.setSelected(false);
					txtFourStar.setSelected(false);
					txtFiveStar.setSelected(true);
					txtThreeStarPrice.setSelected(false);
					txtFourStarPrice.setSelected(false);
					txtFiveStarPrice.setSelected(true);
					initListView();
				}
				break;
			case R.id.btnBuy:
				intent.setClass(CourseActivity.this, GetNewTeacherListActivity.class);
				intent.putExtra("lesson", lesson);
				intent.putExtra("rank", rank);
				startActivity(intent);
				break;
			}
		}
		
	}
	/**
	 * Fetches the lesson by id; status 0 means success and "data" is parsed as a Lesson, any other
	 * status turns the server "message" into a hint.
	 */
	class getLessonForIdThread implements Runnable{

		@Override
		public void run() {
			// Local hint, separate from the field of the same name; the returns inside the try
			// still run the finally block, so the hint is always posted and the dialog always
			// dismissed.
			String strHint = null;
			try {
				String path =HttpUtil.Host+"/api/v1/lesson/"+String.valueOf(id);
				String jsonString = HttpUtil.getRequest(path);
				// A null response posts no lesson message, and the null hint makes the handler
				// show nothing.
				if (jsonString != null) {
					strHint = null;
					Gson gson = new Gson();
					String destr = "";
					try {
						JSONObject jsonObject = new JSONObject(jsonString);
						int status = jsonObject.getInt("status");
						if (status == 0) {

							destr = jsonObject.getString("data");
						} else {
							strHint = jsonObject.getString("message");
							return;
						}
					} catch (JSONException e) {
						e.printStackTrace();
						strHint = getResources().getString(R.string.hint_server_error);
						return;
					}
					Type types = new TypeToken<Lesson>() {
					}.getType();
					// lesson is assigned before the message is sent so that initData sees it on
					// the handler thread.
					lesson = gson.fromJson(destr, types);
					// The handler maps this message code to initData; the JSON string passed along
					// is not read there.
					myHandler.sendMessage(myHandler.obtainMessage(ConstantUtils.Thread_GetCanUsedCoupon, jsonString));
				}
			} catch (ConnectTimeoutException e) {
				strHint = getResources().getString(R.string.hint_http_timeout);
			} catch (Exception e) {
				strHint = getResources().getString(R.string.hint_server_error);
			} finally {
				myHandler.sendMessage(myHandler
						.obtainMessage(ConstantUtils.Thread_hint, strHint));
				if (pd != null && pd.isShowing()) {
					pd.dismiss();
				}
			}
		}
		
	}
	/**
	 * Searches page 1 of teachers for this lesson and one rank, sorted by the default sort type,
	 * and parses data.content into a list stored under that rank.
	 */
	class getTeacherListThread implements Runnable {
		/**
		 * This rank is fixed per runnable and hides the activity's selected rank inside run.
		 */
		private String rank;
		
		getTeacherListThread(String rank){
			this.rank=rank;
		}
		@Override
		public void run() {
			String strHint = null;
			try {
				String path = HttpUtil.Host + "/api/v1/teacher/pub/search?page=1";
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("lessonId", id);
				// Coordinates come from the student's default address when there is one, otherwise
				// from the located address.
				if(UserInfo.getInstance().getStudent()!=null&&UserInfo.getInstance().getStudent().getDefaultAddress()!=null){
					map.put("lon", UserInfo.getInstance().getStudent().getDefaultAddress().getLon());
					map.put("lat", UserInfo.getInstance().getStudent().getDefaultAddress().getLat());
				}else{
					map.put("lon", UserInfo.getInstance().getLocAddress().getLon());
					map.put("lat", UserInfo.getInstance().getLocAddress().getLat());
				}
				
				map.put("rank", rank);
				map.put("sortType", GetNewTeacherListActivity.SortType.DEFAULT.getValue());
				String jsonString = HttpUtil.postRequest(path, map);
				if (jsonString != null) {
					strHint = null;
					Gson gson = new Gson();
					String destr = "";
					try {
						JSONObject jsonObject = new JSONObject(jsonString);
						int status = jsonObject.getInt("status");
						if (status == 0) {

							destr = jsonObject.getJSONObject("data").getString("content");
						} else {
							strHint = jsonObject.getString("message");
							return;
						}
					} catch (JSONException e) {
						e.printStackTrace();
						strHint = getResources().getString(R.string.hint_server_error);
						return;
					}
					Type types = new TypeToken<ArrayList<NewTeacher>>() {
					}.getType();
					ArrayList<NewTeacher> teacherList = gson.fromJson(destr, types);
					teacherMap.put(rank,teacherList);
					// The rank travels with the message so the handler refreshes the list only
					// when it is still the selected rank.
					myHandler.sendMessage(myHandler.obtainMessage(ConstantUtils.Thread_GetSuitableTeacher, rank));
				}
			} catch (ConnectTimeoutException e) {
				strHint = getResources().getString(R.string.hint_http_timeout);
			} catch (Exception e) {
				strHint = getResources().getString(R.string.hint_server_error);
			} finally {
				myHandler.sendMessage(myHandler.obtainMessage(
						ConstantUtils.Thread_hint, strHint));
			}
		}
	}
	/**
	 * Created in init on the activity's thread, so the handler runs these updates on that thread's
	 * looper rather than on the worker threads.
	 */
	class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case ConstantUtils.Thread_hint:// 提示信息
				String strHint = (String) msg.obj;
				// Null, empty or the literal text "null" shows no toast, which is how successful
				// requests post their hint message silently.
				if (StringUtils.isEmpty(strHint) || strHint.equals("null")) {
				} else {
					Toast.makeText(CourseActivity.this, strHint,
							Toast.LENGTH_SHORT).show();
				}
				break;
			case ConstantUtils.Thread_GetCanUsedCoupon:
				initData();
				break;
			case ConstantUtils.Thread_GetSuitableTeacher:
				// Results for ranks that are not selected are only stored; they are shown when the
				// user switches to that rank.
				if(rank.equals(msg.obj)){
					initListView();
				}
				break;

			}
		}
	}
	class MyAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			// Caps the list at two rows: 5 teachers give 2, 1 teacher gives 1. It is only reached
			// once initListView has seen a non-empty list for the rank.
			return teacherMap.get(rank).size()>2?2:teacherMap.get(rank).size();
		}

		@Override
		public Object getItem(int position) {
			// Item clicks read teacherMap directly by position, so item and id lookups are not
			// used for selection.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			// Inflates a row only when no recycled view is given; recycled rows reuse the views
			// cached in their ViewHolder tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(ctx).inflate(
						R.layout.listview_newteacher, null);
				viewHolder = new ViewHolder();
				viewHolder.imgPhoto = (ImageView) convertView
						.findViewById(R.id.imgPhoto);
				viewHolder.txtName = (TextView) convertView.findViewById(R.id.txtName);
				viewHolder.txtDescription = (TextView) convertView
						.findViewById(R.id.txtDescription);
				viewHolder.txtDistance = (TextView) convertView
						.findViewById(R.id.txtDistance);
				viewHolder.txtTeacherAge = (TextView) convertView
						.findViewById(R.id.txtTeacherAge);
				viewHolder.txtComment = (TextView) convertView
						.findViewById(R.id.txtComment);
				viewHolder.txtPrice = (TextView) convertView.findViewById(R.id.txtPrice);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			// Distance gets at least one integer digit and one decimal: 3.26 becomes "3.3km" and
			// 0.04 becomes "0.0km".
			DecimalFormat df = new DecimalFormat("######0.0");
			NewTeacher mInfo = teacherMap.get(rank).get(position);
			if (!TextUtils.isEmpty(mInfo.imageUrl)) {
				ImageLoader.getInstance().displayImage(HttpUtil.getImageUrl(mInfo.imageUrl), viewHolder.imgPhoto);
			} else {
				// Without a photo, a non-null gender other than "男" gets the female placeholder; a
				// null gender or "男" gets the male one.
				if (mInfo.getGender() != null && !mInfo.getGender().equals("男")) {
					viewHolder.imgPhoto.setImageResource(R.drawable.female_teacher_pic_bg);
				} else {
					viewHolder.imgPhoto.setImageResource(R.drawable.male_teacher_pic_bg);
				}
			}
			// Concatenating with "" shows a null name or introduction as the text "null" rather
			// than failing.
			viewHolder.txtName.setText("" + mInfo.getName());
			viewHolder.txtDescription
					.setText("" + mInfo.getIntroduction());
			viewHolder.txtDistance.setText(df.format(mInfo.getDistance()) + "km");
			viewHolder.txtTeacherAge.setText(mInfo.getTeachAge() + "年");
			viewHolder.txtComment.setText(mInfo.getTotalClass()+ "条");
			viewHolder.txtPrice.setText("¥"+mInfo.getMinPrice());
			return convertView;
		}

		/**
		 * Holds a row's child views so they are looked up once per inflated row.
		 */
		class ViewHolder {
			ImageView imgPhoto;
			TextView txtName, txtDescription, txtDistance, txtTeacherAge,
					txtComment,txtPrice;
		}
	}
	
	
}

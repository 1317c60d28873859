/*
 * Shows the user's courses in a list that is fetched on a pool thread and delivered back through a
 * Handler. onCreate binds views and listeners, loads a header image, then queues
 * GetSelectCourseListThread with myHandler. The handler stores the result in courseInfoLists and
 * calls initListView, which switches between the list and an empty layout. The inner adapter reads
 * courseInfoLists directly, so replacing that field and notifying is enough to refresh the rows.
 * Tapping a row opens CourseDetailActivity for a result, and returning with that request code
 * loads the list again.
 */
package com.evneno.skwy.schedule;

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
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.evneno.skwy.R;
import com.evneno.skwy.basedate.CourseInfo;
import com.evneno.skwy.basedate.ImageModel;
import com.evneno.skwy.common.DefaultLoadingView;
import com.evneno.skwy.common.NoFastOnClickListener;
import com.evneno.skwy.common.NoFastOnItemClickListener;
import com.evneno.skwy.login.LoginActivity;
import com.evneno.skwy.main.BaseActivity;
import com.evneno.skwy.net.HttpUtil;
import com.evneno.skwy.net.ThreadPoolManager;
import com.evneno.skwy.net.thread.GetSelectCourseListThread;
import com.evneno.skwy.utils.ConstantUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ta.utdid2.android.utils.StringUtils;

import java.util.ArrayList;

/**
 * 选择课程
 *
 */
public class SelectCourseActivity extends BaseActivity {

	/**
	 * Only the handler sets this, on Thread_Over. Null shows the empty layout, while an empty list
	 * shows the list view with no rows.
	 */
	private ArrayList<CourseInfo> courseInfoLists;

	private Context ctx;
	private ListView courseList;
	private ImageView imgReturn,imgImageView;
	private MyCourseListAdapter myCourseListAdapter;
	private DefaultLoadingView loadingView;
	private LinearLayout nullLayout;
	private String strHint;
	private MyHandler myHandler;
	private int RequestCode = 1000;	//跳转课程详情的RequestCode  返回后重新加载数据
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_selectcourse);
		ctx = this;
		// The Handler is created on the main thread, so handleMessage runs there and may touch
		// views directly.
		myHandler = new MyHandler();
		init();
		// init must bind the views before initData uses imgImageView and before loadData can
		// deliver results to initListView.
		initData();
		loadData();
	}

	private void init() {
		courseList = (ListView) findViewById(R.id.courseList);
		imgReturn = (ImageView) findViewById(R.id.imgReturn);
		imgImageView = (ImageView) findViewById(R.id.imgImageView);
		loadingView = (DefaultLoadingView) findViewById(R.id.loadingView);
		nullLayout = (LinearLayout) findViewById(R.id.nullLayout);
		
		courseList.setOnItemClickListener(new NoFastOnItemClickListener() {

			@Override
			public void noFastOnItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				Intent intent = new Intent(ctx,CourseDetailActivity.class);
				// The clicked position indexes courseInfoLists directly, which matches the adapter
				// rows because getCount reads the same list.
				intent.putExtra("courseCreditId", courseInfoLists.get(arg2).getId());
				startActivityForResult(intent,RequestCode);
			}
		});
		
		imgReturn.setOnClickListener(new NoFastOnClickListener() {
			
			@Override
			public void noFastOnClick(View v) {
				finish();
			}
		});
		
		loadingView.reload(new NoFastOnClickListener() {
			
			@Override
			public void noFastOnClick(View v) {
				// Switches the loading view back to its loading state, then repeats the same
				// request.
				loadingView.starReload();
				loadData();
			}
		});
	}

	private void initData() {
		ImageLoader.getInstance().displayImage("drawable://2130837968", imgImageView);
	}

	private void initListView() {
		loadingView.setVisibility(View.GONE);
		// Hides the list and shows the empty layout when no data arrived, skipping adapter setup.
		if(courseInfoLists == null){
			nullLayout.setVisibility(View.VISIBLE);
			courseList.setVisibility(View.GONE);
			return ;
		}
		nullLayout.setVisibility(View.GONE);
		courseList.setVisibility(View.VISIBLE);
		// The adapter is created and attached only once; later loads just notify it, since it
		// reads the outer field on each call.
		if(myCourseListAdapter == null){
			myCourseListAdapter = new MyCourseListAdapter();
			courseList.setAdapter(myCourseListAdapter);
		}else{
			myCourseListAdapter.notifyDataSetChanged();
		}
	}

	private void loadData() {
		GetSelectCourseListThread thread = new GetSelectCourseListThread(myHandler);
		ThreadPoolManager.getInstance().addAsyncTask(thread);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// resultCode and data are not checked, so returning from the detail screen for any reason
		// reloads the list.
		if(requestCode == RequestCode){
			loadData();
		}
	}

	private class MyCourseListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return courseInfoLists == null ? 0 : courseInfoLists.size();
		}

		@Override
		public Object getItem(int position) {
			// getItem and getItemId carry no data; callers index courseInfoLists themselves, as
			// the item click listener does.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			ViewHolder holder;
			// A row is inflated only when no recycled view is given, and its child views are
			// cached in the tag so reused rows skip findViewById.
			if (convertView == null) {
				convertView = LayoutInflater.from(ctx).inflate(R.layout.listview_course, null);
				holder = new ViewHolder();
				holder.imgTeacher = (ImageView) convertView.findViewById(R.id.imgTeacher);
				holder.imgTryLesson = (ImageView) convertView.findViewById(R.id.imgTryLesson);
				holder.imgStar = (ImageView) convertView.findViewById(R.id.imgStar);
				holder.txtTeacherName = (TextView) convertView.findViewById(R.id.txtTeacherName);
				holder.txtCourseQty = (TextView) convertView.findViewById(R.id.txtCourseQty);
				holder.txtCourseQtyTotal = (TextView) convertView.findViewById(R.id.txtCourseQtyTotal);
				holder.txtLessonName = (TextView) convertView.findViewById(R.id.txtLessonName);
				holder.txtLocationType = (TextView) convertView.findViewById(R.id.txtLocationType);
				holder.txtStatus = (TextView) convertView.findViewById(R.id.txtStatus);
				holder.buttonLayout = (LinearLayout) convertView.findViewById(R.id.buttonLayout);
				holder.btnSubscribe = (Button) convertView.findViewById(R.id.btnSubscribe);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// buttonLayout is hidden for every row; txtStatus and btnSubscribe are looked up but
			// never set here.
			holder.buttonLayout.setVisibility(View.GONE);

			CourseInfo courseInfo = courseInfoLists.get(position);
			// Starts loading the 160 avatar size of the teacher image. When the teacher URL is
			// empty, a placeholder resource is set right after.
			ImageLoader.getInstance().displayImage(HttpUtil.getImageUrl(courseInfo.getTeacherImageUrl(), ImageModel.s_avatar_160), holder.imgTeacher);
			if (TextUtils.isEmpty(courseInfo.getTeacherImageUrl())) {
				holder.imgTeacher.setImageResource(R.drawable.male_teacher_pic_bg);
			}
			if (courseInfo.getRank().equals("3")) {
				holder.imgStar.setImageResource(R.drawable.icon_three_star);
			} else if (courseInfo.getRank().equals("4")) {
				holder.imgStar.setImageResource(R.drawable.icon_four_star);
			} else if (courseInfo.getRank().equals("5")) {
				holder.imgStar.setImageResource(R.drawable.icon_five_star);
			}
			if(courseInfo.isTrial()){
				holder.imgTryLesson.setVisibility(View.VISIBLE);
			}else{
				holder.imgTryLesson.setVisibility(View.GONE);
			}
			holder.txtTeacherName.setText(courseInfo.getTeacherName());
			// Remaining and total balances read as a fraction, e.g. 3 remaining of 10 shows "3"
			// beside "/10".
			holder.txtCourseQty.setText(""+courseInfo.getRemainBalance());
			holder.txtCourseQtyTotal.setText("/"+courseInfo.getTotalBalance());
			holder.txtLessonName.setText(courseInfo.getLessonName());
			holder.txtLocationType.setText(courseInfo.getLocationType().getDisplayName());
			return convertView;
		}

		private class ViewHolder {
			ImageView imgTeacher;
			ImageView imgTryLesson;
			ImageView imgStar;
			TextView txtTeacherName;
			TextView txtCourseQty;
			TextView txtCourseQtyTotal;
			TextView txtLessonName;
			TextView txtLocationType;
			TextView txtStatus;
			LinearLayout buttonLayout;
			Button btnSubscribe;
		}
	}
	
	class MyHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case ConstantUtils.Thread_Over:	// 加载成功
				// msg.obj is cast without a type check; a null object gives a null list and
				// therefore the empty layout.
				courseInfoLists = (ArrayList<CourseInfo>) (msg.obj == null ? null : msg.obj);
				initListView();
				break;
			case ConstantUtils.Thread_hint:	// 请求服务端异常  错误提示
				// Hints that are null, empty or the literal text "null" are not shown. A hint
				// containing the fixed substring below also switches the loading view to its
				// timeout state.
				strHint = msg.obj == null ? null : msg.obj.toString();
				if(!StringUtils.isEmpty(strHint)&&!strHint.equals("null")){
					// A duration of 0 equals Toast.LENGTH_SHORT.
					Toast.makeText(ctx, strHint, 0).show();
					if(strHint.contains("网络")){
						loadingView.loadingTimeOut();
					}
				}
				break;
			case ConstantUtils.Thread_AutoLogin:	// 未登陆
				Intent intent = new Intent(ctx, LoginActivity.class);
				// FLAG_ACTIVITY_REORDER_TO_FRONT brings an existing LoginActivity in the task to
				// the front instead of starting another one.
				intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(intent);
				break;
			}
		}
	}
}

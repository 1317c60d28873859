/*
 * Shows one teacher's profile, lesson options and prices, and lets a student pick an option and a
 * class address before moving on to choose a time. onCreate reads the teacher id, distance, lesson
 * and rank from the intent or saved state, then loadData starts up to three background requests
 * whose results land in the teacher field or the UserInfo singleton. Every request posts back to
 * MyHandler on the main thread, and its Thread_Over branch fills the views only once all needed
 * data is present. Favorite and unfavorite requests change the shared favorite list through the
 * same handler, and finish reports through isRefresh whether that list changed.
 */
package com.evneno.skwy.homepage;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evneno.skwy.R;
import com.evneno.skwy.basedate.Address;
import com.evneno.skwy.basedate.Lesson;
import com.evneno.skwy.basedate.LessonSKU;
import com.evneno.skwy.basedate.SubmitOrderInfo;
import com.evneno.skwy.basedate.Teacher;
import com.evneno.skwy.basedate.TeacherLessonSKU;
import com.evneno.skwy.basedate.UserInfo;
import com.evneno.skwy.common.CircleImageView;
import com.evneno.skwy.common.MyLoadingDialog;
import com.evneno.skwy.common.NoFastOnClickListener;
import com.evneno.skwy.common.NoFastOnItemClickListener;
import com.evneno.skwy.common.ScrollGridView;
import com.evneno.skwy.exception.AutoLoginException;
import com.evneno.skwy.login.LoginActivity;
import com.evneno.skwy.main.BaseActivity;
import com.evneno.skwy.my.address.AddNewAddressActivity;
import com.evneno.skwy.my.address.MyAddressListActivity;
import com.evneno.skwy.net.HttpUtil;
import com.evneno.skwy.subscribe.SelectTimeActivity;
import com.evneno.skwy.utils.ConstantUtils;
import com.evneno.skwy.utils.DimenUtils;
import com.evneno.skwy.utils.ToolUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.ta.utdid2.android.utils.StringUtils;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description ：老师详细信息界面
 * 
 *
 */
public class TeacherDetialActivity extends BaseActivity {
	private ImageView imgReturn ;				// 返回按钮
	
	private Button btnGoToLesson ;				// 约课按钮
	private TextView txtPrice;					// 价格
	private RelativeLayout commentLayout;		// 评论按钮
	private CircleImageView imgTeacher;			// 头像图标
	private TextView txtIntroduction;			// 老师介绍
	
	private Context ctx ;						// 上下文
	private Teacher teacher ;					// 教师信息		
	private MyLoadingDialog pd ;				// 加载框
	
	private TextView txtTeacherGo;
	private TextView txtStudentgo;
	private TextView txtGotoplace;
	private TextView txtAddress;
	
	private MyAdapter myAdapter;
	private ScrollGridView lessonGridView;

	/**
	 * The four selection fields below hold what the booking button sends on. The first three are
	 * set by MyAdapter.getView when it draws the row at selectIndex; selectAddress comes from
	 * defAddress or onActivityResult.
	 */
	private Lesson selectLesson ;
	private LessonSKU selectSKU ;
	private TeacherLessonSKU selectTeacherSKU ;
	private Address selectAddress ;
	private LessonSKU.LocationType selectLocationType ;

	/**
	 * Shared hint read by the handler when a hint message carries no text of its own; only the
	 * favorite and unfavorite threads write it.
	 */
	private String strHint;
	private TextView txtTitle;
	private LinearLayout buyLayout;
	private LinearLayout addressLayout;
	/**
	 * Holds -1 when the starting intent has no "id" extra.
	 */
	private Long teacherId;
	private TextView txtTeacher;
	private TextView txtSex;
	private TextView txtAge;
	private TextView txtLoctype;
	private TextView txtCounty;
	private LinearLayout SKULayout;
	private LinearLayout lessonSKULayout;
	private MyHandler myHandler;
	/**
	 * Tracks whether this teacher is in the student's favorite list, and so whether a tap on
	 * favoriteLayout adds or removes.
	 */
	private boolean isFavorite = false ;
	private TextView txtfavorite;
	private ImageView imgFavorite;
	private RelativeLayout favoriteLayout;
	
	/**
	 * Set once a favorite add or remove succeeds, and returned to the caller in finish.
	 */
	private boolean isRefresh = false ;
	private TextView txtTeacherAge;
	/**
	 * The lesson and rank passed in by the caller are used only to preselect the matching option
	 * after the teacher loads.
	 */
	private Lesson lesson;
	private String rank;
	/**
	 * Index into the teacher's lesson SKU list of the option that is checked and priced; 0 unless
	 * a match for lesson and rank is found.
	 */
	private int selectIndex = 0;
	/**
	 * -1 means no distance was given, and then the distance text is left untouched.
	 */
	private double distance;
	private TextView txtDistance;
	private TextView txtAvgScore;
	private LinearLayout clickLayout;
	
	private LinearLayout itemsLayout;
	private ImageView imgDown;
	
	private ImageView imgRightIcon;
	private Button btnOpen;
	private ArrayList<Integer> certificateLists;
	
	private ImageView imgHeadBg;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_teacherdetial);
		
		ctx = this ;
		myHandler = new MyHandler();

		// After recreation the values come from the saved bundle written in onSaveInstanceState,
		// not from the intent.
		if (savedInstanceState != null) {
			teacherId = savedInstanceState.getLong("teacherId");
			distance = savedInstanceState.getDouble("distance");
			lesson = (Lesson)savedInstanceState.getSerializable("lesson");
			rank = savedInstanceState.getString("rank");
		} else {
			// Missing extras fall back to -1 for id and distance and to null for lesson and rank.
			teacherId = getIntent().getLongExtra("id",-1);
			distance = getIntent().getDoubleExtra("distance", -1);
			lesson = (Lesson)getIntent().getSerializableExtra("lesson");
			rank = getIntent().getStringExtra("rank");
		}
		
		init();
		loadData();
		MobclickAgent.onEvent(ctx, "teacherDetail");
	}
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putLong("teacherId", teacherId);
		outState.putDouble("distance", distance);
		outState.putSerializable("lesson", lesson);
		outState.putString("rank", rank);
		super.onSaveInstanceState(outState);
	}

	/**
	 * @description ：初始化
	 */
	private void init() {
		txtDistance = (TextView)findViewById(R.id.txtDistance);
		txtAvgScore = (TextView)findViewById(R.id.txtAvgScore);
		imgRightIcon = (ImageView)findViewById(R.id.imgRightIcon);
		commentLayout = (RelativeLayout)findViewById(R.id.commentLayout);
		txtPrice = (TextView)findViewById(R.id.txtPrice);							// 价格
		txtIntroduction = (TextView)findViewById(R.id.txtIntroduction);				// 教师得介绍
		txtTeacherGo = (TextView)findViewById(R.id.txtTeacherGo);
		txtTitle = (TextView)findViewById(R.id.txtTitle);
		txtStudentgo = (TextView)findViewById(R.id.txtStudentgo);
		txtGotoplace = (TextView)findViewById(R.id.txtGotoplace);
		txtAddress = (TextView)findViewById(R.id.txtAddress);
		buyLayout = (LinearLayout)findViewById(R.id.buyLayout);
		addressLayout = (LinearLayout)findViewById(R.id.addressLayout);
		imgTeacher = (CircleImageView)findViewById(R.id.imgTeacher);
		WindowManager wm = (WindowManager)ctx.getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		// Shrinks the avatar to a square a third of the screen wide when that is under 120dp.
		// Example: width 900px at density 3 gives 120dp = 360px; 300 < 360, so the avatar becomes
		// 300 by 300.
		if(width/3<DimenUtils.dip2px(ctx, 120)){
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width/3, width/3);
			imgTeacher.setLayoutParams(lp);
		}
		imgReturn = (ImageView)findViewById(R.id.imgReturn);
		txtTeacher = (TextView)findViewById(R.id.txtTeacher);
		txtSex = (TextView)findViewById(R.id.txtSex);
		txtAge = (TextView)findViewById(R.id.txtAge);
		txtTeacherAge = (TextView)findViewById(R.id.txtTeacherAge);
		txtLoctype = (TextView)findViewById(R.id.txtLoctype);
		txtCounty = (TextView)findViewById(R.id.txtCounty);
		SKULayout = (LinearLayout)findViewById(R.id.SKULayout);
		lessonSKULayout = (LinearLayout)findViewById(R.id.lessonSKULayout);
		clickLayout = (LinearLayout)findViewById(R.id.clickLayout);
		
		txtfavorite = (TextView)findViewById(R.id.txtfavorite);
		imgFavorite = (ImageView)findViewById(R.id.imgFavorite);
		btnGoToLesson = (Button)findViewById(R.id.btnGoToLesson);
		btnOpen = (Button)findViewById(R.id.btnOpen);
		lessonGridView = (ScrollGridView)findViewById(R.id.lessonGridView);
		imgDown = (ImageView)findViewById(R.id.imgDown);
		itemsLayout = (LinearLayout)findViewById(R.id.itemsLayout);
		
		favoriteLayout = (RelativeLayout)findViewById(R.id.favoriteLayout);
		imgHeadBg = (ImageView)findViewById(R.id.imgHeadBg);
		
		MyOnClickListener myOnClickListener = new MyOnClickListener();
		imgReturn.setOnClickListener(myOnClickListener);							// 返回按钮								
		btnGoToLesson.setOnClickListener(myOnClickListener);
		clickLayout.setOnClickListener(myOnClickListener);
		imgDown.setOnClickListener(myOnClickListener);
		commentLayout.setOnClickListener(myOnClickListener);
		btnOpen.setOnClickListener(myOnClickListener);
		favoriteLayout.setOnClickListener(myOnClickListener);
	}

	/**
	 * @description ：加载数据
	 */
	private void loadData() {
		// The dialog stays up until the handler either builds the page or shows a hint.
		pd = MyLoadingDialog.createDialog(ctx,"");
		pd.show();
		new Thread(new getTeacherInfoThread()).start();
		// The city's lesson list is cached in UserInfo and fetched only when absent, because the
		// SKU and lesson lookups below depend on it.
		if (UserInfo.getInstance().getAllLessonList() == null) {
			new Thread(new getAllLessonThread()).start();
		}
		
		// Favorites are fetched only for a logged-in student whose list is not yet cached; a guest
		// needs no list.
		if (UserInfo.getInstance().getStudent() != null && UserInfo.getInstance().getFavorite_teacherList() == null) { 
			new Thread(new getMyTeacherThread()).start();
		}
	}

	/**
	 * @description ：加载网络请求所得的数据
	 */
	private void initData() {
		// When the avatar loads, a blurred copy with radius 80 becomes the header background; on
		// failure the header is left as it was.
		if (!TextUtils.isEmpty(teacher.getImageUrl())) {
			ImageLoader.getInstance().displayImage(HttpUtil.getImageUrl(teacher.getImageUrl()), imgTeacher, new ImageLoadingListener() {
				
				@Override
				public void onLoadingStarted(String imageUri, View view) {
				}
				
				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				}
				
				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					imgHeadBg.setImageBitmap(ToolUtils.fastblur(loadedImage, 80));
				}
				
				@Override
				public void onLoadingCancelled(String imageUri, View view) {
				}
			});
		} else {
			// With no image, a null gender or "男" gets the male placeholder and any other value
			// the female one.
			if (teacher.getGender() == null || teacher.getGender().equals("男")) {
				imgTeacher.setImageResource(R.drawable.male_teacher_pic_bg);
			} else {
				imgTeacher.setImageResource(R.drawable.female_teacher_pic_bg);
			}
		}
		txtTeacher.setText(teacher.getName());										// 教练名字								
		txtTitle.setText(teacher.getName());										
		txtSex.setText(teacher.getGender());										// 教练的性别
		txtAge.setText(teacher.getAge() + "岁");									// 教练的年龄
		txtTeacherAge.setText(teacher.getTeachAge() + "年教龄");										
		txtCounty.setText(teacher.getCityCounty());									// 区县
		txtLoctype.setText(teacher.getLocationType() == null ? "暂无" : teacher.getLocationType().getDisplayName()); // 到学生家里还是老师家里上吧
		initLessonSKU();
		initCertificateLayout();
		txtIntroduction.setText(teacher.getIntroduction());
		
		if(UserInfo.getInstance().getStudent() != null){
			isFavorite();
		}
		
		// Formats the overall score to one decimal, e.g. 4.56 shows as "4.6".
		DecimalFormat df = new DecimalFormat("#0.0");
		txtAvgScore.setText(""+df.format(teacher.getTeacherStatistics().getOverallScore()));
		// The -1 sentinel from the intent skips the distance text; otherwise e.g. 3.14159 shows as
		// "3.1km".
		if(distance != -1){
			DecimalFormat df2 = new DecimalFormat("######0.0");
			txtDistance.setText(df2.format(distance) + "km");
		}
	}
	
	/**
	 * Resets the button to the not-favorite look, then switches it to the favorite look if this
	 * teacher's id is in the cached list. It sets isFavorite to true on a match but never to
	 * false, so the unfavorite path clears it first. It is called only for a logged-in student,
	 * and the handler condition guarantees the list is non-null then.
	 */
	private void isFavorite(){
		txtfavorite.setText(R.string.teacherdetial_item_title1);
		txtfavorite.setSelected(false);
		imgFavorite.setImageDrawable(getResources().getDrawable(R.drawable.none_attention));
		
		for (Teacher t : UserInfo.getInstance().getFavorite_teacherList()) {
			if(t.getId().equals(teacherId)){
				isFavorite = true ;
				txtfavorite.setSelected(true);
				txtfavorite.setText(R.string.teacherdetial_item_title2);
				imgFavorite.setImageDrawable(getResources().getDrawable(R.drawable.attention_yellow));
				break ;
			}
		}
	}
	
	/**
	 * @description ：动态添加SKU信息
	 */
	private void initLessonSKU() {
		// With no SKUs, SKULayout keeps its layout visibility and selectLocationType stays null.
		if (teacher.getTeacherLessonSKUs() == null || teacher.getTeacherLessonSKUs().size() <= 0) {
			return;
		}

		SKULayout.setVisibility(View.VISIBLE);
		// The first SKU's location type alone decides the location option and the address flow in
		// initPop and defAddress.
		LessonSKU lessonSKU = UserInfo.getInstance().getLessonSKU(teacher.getTeacherLessonSKUs().get(0).getLessonSKU());
		selectLocationType = lessonSKU.getLocationType(); 
		
		// Clears rows from an earlier call, since the handler can build the page more than once.
		if (lessonSKULayout.getChildCount() > 0) {
			lessonSKULayout.removeAllViews();
		}
		
		for (TeacherLessonSKU teacherLessonSKU : teacher.getTeacherLessonSKUs()) {
			lessonSKU = UserInfo.getInstance().getLessonSKU(teacherLessonSKU.getLessonSKU());
			// Each row holds the lesson name, rank stars, a "¥" sign, the teacher's price and the
			// suffix "起", followed by a divider view.
			LinearLayout linearLayout = new LinearLayout(ctx);
			int dis = DimenUtils.dip2px(ctx, 10);
			linearLayout.setPadding(dis, dis, dis, dis);
			LinearLayout.LayoutParams linpg = new LinearLayout.LayoutParams(-1, -2); // 宽,高
			linearLayout.setOrientation(LinearLayout.HORIZONTAL);

			// 课程名称
			TextView textView = new TextView(ctx);
			textView.setText(UserInfo.getInstance().getLessonForSKU(lessonSKU.getId()).getName());
			textView.setTextColor(Color.parseColor("#666666"));
			textView.setTextSize(14);

			LinearLayout.LayoutParams tpg = new LinearLayout.LayoutParams(-2, -2); // 宽,高
			tpg.gravity = Gravity.CENTER_VERTICAL;
			tpg.rightMargin = DimenUtils.dip2px(ctx, 10);
			linearLayout.addView(textView, tpg);

			// 星星
			addStars(linearLayout,Integer.valueOf(lessonSKU.getRank()),ctx);

			// 价格标志
			TextView priceTextViewSign = new TextView(ctx);
			// Full width with weight 1 lets the sign take the free space and, with END gravity,
			// pushes the sign and price to the right edge.
			LinearLayout.LayoutParams lspg = new LinearLayout.LayoutParams(-1, -2); // 宽,高
			lspg.weight = 1f;
			priceTextViewSign.setText("¥");
			priceTextViewSign.setGravity(Gravity.END);
			priceTextViewSign.setTextColor(Color.parseColor("#ff9000"));
			priceTextViewSign.setTextSize(11);
			linearLayout.addView(priceTextViewSign, lspg);

			// 价格
			TextView priceTextView = new TextView(ctx);
			LinearLayout.LayoutParams lpg = new LinearLayout.LayoutParams(-2, -2); // 宽,高
			priceTextView.setText(teacherLessonSKU.getPrice());
			priceTextView.setGravity(Gravity.END);
			priceTextView.setTextColor(Color.parseColor("#ff9000"));
			priceTextView.setTextSize(15);
			linearLayout.addView(priceTextView, lpg);

			// 尾字起
			TextView priceTextViewEnd = new TextView(ctx);
			LinearLayout.LayoutParams lepg = new LinearLayout.LayoutParams(-2, -2); // 宽,高
			priceTextViewEnd.setText("起");
			priceTextViewEnd.setTextColor(Color.parseColor("#8e8e8e"));
			priceTextViewEnd.setTextSize(11);
			linearLayout.addView(priceTextViewEnd, lepg);

			// This margin is 10 pixels, not converted from dp like the padding above.
			linpg.bottomMargin = 10;
			lessonSKULayout.addView(linearLayout, linpg);
			// A 1px tall view in the line color separates rows.
			View view = new View(ctx);
			view.setBackgroundColor(getResources().getColor(R.color.line));
			LinearLayout.LayoutParams lvpg = new LinearLayout.LayoutParams(-1, 1);
			lessonSKULayout.addView(view, lvpg);
		}
	}
	
	private void initCertificateLayout() {
		if (teacher.getCertificate() == null || teacher.getCertificate().size() <= 0) {
			return ;
		}
						
		certificateLists = new ArrayList<Integer>();
		// Maps each known certificate name to its badge drawable; a name matching none leaves
		// imageId at 0 and is skipped.
		for (String certificate : teacher.getCertificate()) {
			int imageId = 0 ;
			if(certificate.equals("身份认证")){
				imageId = R.drawable.id_cer;  		//加载实名认证图片
			}
			if(certificate.equals("学历认证")){
				imageId = R.drawable.education_cer;
			}
			if(certificate.equals("平台认证")){
				imageId = R.drawable.plat_cer;
			}
			if(certificate.equals("专业认证")){
				imageId = R.drawable.pro_cer;
			}
			if(certificate.equals("教师认证")){
				imageId = R.drawable.teacher_cer;
			}
			
			if(imageId != 0){
				certificateLists.add(imageId);
			}
		}
		
		// Old badges are removed so a repeated build does not duplicate them.
		if (itemsLayout.getChildCount() > 0) {
			itemsLayout.removeAllViews();
		}
		for (Integer imageId : certificateLists) {
			ImageView imageView = new ImageView(ctx);
			imageView.setImageResource(imageId);
			LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(DimenUtils.dip2px(ctx, 25),DimenUtils.dip2px(ctx, 25));
			llp.leftMargin = DimenUtils.dip2px(ctx, 5);
			llp.rightMargin = DimenUtils.dip2px(ctx, 5);
			itemsLayout.addView(imageView, llp);
		}
	}
	
	/**
	 * Adds one 15dp star per unit of rank; a rank of 0 or less adds none. Callers parse rank from
	 * a string with Integer.valueOf, so a non-numeric rank throws there.
	 */
	private void addStars(LinearLayout layout,int rank, Context ctx) {
		for (int i = 0; i < rank; i++) {
			ImageView imageView = new ImageView(ctx);
			imageView.setImageResource(R.drawable.star);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(DimenUtils.dip2px(ctx, 15),DimenUtils.dip2px(ctx,15));
			lp.gravity = Gravity.CENTER_VERTICAL;
			layout.addView(imageView, lp);
		}
	}
	
	private void initPop() {
		if (teacher.getTeacherLessonSKUs() == null || teacher.getTeacherLessonSKUs().size() <= 0) {
			return;
		}
		// Shows the price of the preselected option, which may be a match found by the teacher
		// loader rather than index 0.
		txtPrice.setText("" + teacher.getTeacherLessonSKUs().get(selectIndex).getPrice());
		myAdapter = new MyAdapter();
		lessonGridView.setAdapter(myAdapter);
		// A tap stores the position and redraws the grid, so getView refreshes the radio buttons
		// and the selection fields for the new row.
		lessonGridView.setOnItemClickListener(new NoFastOnItemClickListener() {
			@Override
			public void noFastOnItemClick(AdapterView<?> parent, View view, int position, long id) {
				selectIndex = position ;
				myAdapter.notifyDataSetChanged();
				txtPrice.setText("" + teacher.getTeacherLessonSKUs().get(selectIndex).getPrice());
			}
		});
		
		// The option matching the location type is selected and the other two disabled; with no
		// type, none change and no address is set.
		if(selectLocationType != null){
			if (selectLocationType.equals(LessonSKU.LocationType.STUDENT_LOC)) {
				txtTeacherGo.setSelected(true);
				txtStudentgo.setEnabled(false);
				txtGotoplace.setEnabled(false);
			} else if (selectLocationType.equals(LessonSKU.LocationType.TEACHER_LOC)) {
				txtTeacherGo.setEnabled(false);
				txtStudentgo.setSelected(true);
				txtGotoplace.setEnabled(false);
			} else {
				// 其他地点上课
				txtTeacherGo.setEnabled(false);
				txtStudentgo.setEnabled(false);
				txtGotoplace.setSelected(true);
			}
			
			defAddress() ;
		}
	}
	
	/**
	 * @desc : 设置默认地址
	 */
	private void defAddress(){
		// Student location: the default address is used when one exists, and the text is filled
		// only while empty so a choice already made is not overwritten on a repeat build.
		if (selectLocationType.equals(LessonSKU.LocationType.STUDENT_LOC)) {
			if (UserInfo.getInstance().getStudent() != null && UserInfo.getInstance().getStudent().getDefaultAddress() != null) {
				selectAddress = UserInfo.getInstance().getStudent().getDefaultAddress();
				if (StringUtils.isEmpty(txtAddress.getText().toString().trim())) {
					txtAddress.setText(UserInfo.getInstance().getStudent().getDefaultAddress().toString());
				}
				
				// Opens the address list; its result comes back through onActivityResult with
				// Request_Course.
				addressLayout.setOnClickListener(new NoFastOnClickListener() {
					@Override
					public void noFastOnClick(View v) {
						Intent intent = new Intent(ctx, MyAddressListActivity.class);
						startActivityForResult(intent, ConstantUtils.Request_Course);
					}
				});
				
			} else {
				// With no default address only a hint is shown, and the tap opens the add-address
				// screen in "addNew" mode instead.
				txtAddress.setHint(R.string.course_address_hint);
				addressLayout.setOnClickListener(new NoFastOnClickListener() {
					@Override
					public void noFastOnClick(View v) {
						Intent intent = new Intent(ctx, AddNewAddressActivity.class);
						intent.putExtra("state", "addNew");
						startActivityForResult(intent, ConstantUtils.Request_CourseToAddNew);
					}
				});
			}
			imgRightIcon.setVisibility(View.VISIBLE);
		} else if (selectLocationType.equals(LessonSKU.LocationType.TEACHER_LOC)) {
			imgRightIcon.setVisibility(View.GONE);
			selectAddress = teacher.getDefaultAddress();
			txtAddress.setText(selectAddress == null ? "这位老师居然没填自己的上课地址.." : selectAddress.toString());
		}
	}

	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled screen returns null data and leaves the address unchanged; both request
		// codes apply the returned "address" extra the same way.
		if (requestCode == ConstantUtils.Request_Course && data != null) {
			selectAddress = (Address) data.getSerializableExtra("address");
			txtAddress.setText(selectAddress.toString());
		}
		
		if (requestCode == ConstantUtils.Request_CourseToAddNew && data != null) {
			selectAddress = (Address) data.getSerializableExtra("address");
			txtAddress.setText(selectAddress.toString());
		}
	}
	
	
	/**
	 * Grid of the teacher's lesson SKUs, drawn from the teacher object, with lesson data looked up
	 * through UserInfo.
	 */
	class MyAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return teacher.getTeacherLessonSKUs().size();
		}

		@Override
		public Object getItem(int position) {
			// getItem and getItemId return null and 0; the item click handler uses the position
			// only.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(ctx).inflate(R.layout.gridview_lesson, null);

				holder = new ViewHolder();
				holder.txtClassName = (TextView) convertView.findViewById(R.id.txtClassName);
				holder.txtLessonPrice = (TextView) convertView.findViewById(R.id.txtLessonPrice);
				holder.starsLayout = (LinearLayout) convertView.findViewById(R.id.starsLayout);
				holder.rdoBtnSelect = (RadioButton) convertView.findViewById(R.id.rdoBtnSelect);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			TeacherLessonSKU htInfo = teacher.getTeacherLessonSKUs().get(position);
			LessonSKU lessonSKU = UserInfo.getInstance().getLessonSKU(htInfo.getLessonSKU());
			Lesson lesson = UserInfo.getInstance().getLessonForSKU(htInfo.getLessonSKU());

			holder.txtClassName.setText(lesson.getName()); // 课程名称
			// Recycled rows already carry stars, which are removed before the new count is added.
			if (holder.starsLayout.getChildCount() > 0)
				holder.starsLayout.removeAllViews();
			addStars(holder.starsLayout, Integer.valueOf(lessonSKU.getRank()), ctx);

			if (selectIndex == position) {
				holder.rdoBtnSelect.setChecked(true);
				selectLesson = lesson ;
				selectSKU = lessonSKU ;
				selectTeacherSKU = htInfo ;
			} else {
				holder.rdoBtnSelect.setChecked(false);
			}
			
			holder.txtLessonPrice.setText("" + htInfo.getPrice());
			return convertView;
		}

		class ViewHolder {
			TextView txtClassName; // 课程名称
			LinearLayout starsLayout;
			TextView txtLessonPrice;
			RadioButton rdoBtnSelect;
		}
	}
	
	/**
	 * @description ：点击
	 */
	class MyOnClickListener extends NoFastOnClickListener {
		@Override
		public void noFastOnClick(View v) {
			// Taps go through NoFastOnClickListener, the same base the grid's item listener uses.
			switch (v.getId()) {
			case R.id.imgReturn:
				finish();
				break;
			case R.id.favoriteLayout:
				// Shows the loading dialog and starts the remove or add request by the current
				// state; the handler finishes the change on success.
				if(isFavorite){
					// 已收藏状态， 取消收藏
					pd = MyLoadingDialog.createDialog(ctx,"");
					pd.show();
					new Thread(new unfavoriteThread(teacher)).start();
				} else {
					pd = MyLoadingDialog.createDialog(ctx,"");
					pd.show();
					new Thread(new favoriteThread(teacher)).start();
				}
				break;
			case R.id.commentLayout:
				Intent intent = new Intent(ctx,TeacherCommentListActivity.class);
				intent.putExtra("teacherId", teacher.getId());
				// The comment screen gets the teacher id and the statistics object already loaded
				// here.
				intent.putExtra("teacherStatistics", teacher.getTeacherStatistics());
				startActivity(intent);
				break;
			case R.id.clickLayout:
				// Collapses the buy panel and shows the open button; imgDown does the same, and
				// btnOpen reverses it.
				if(buyLayout.getVisibility() == View.VISIBLE){
					buyLayout.setVisibility(View.GONE);
					clickLayout.setVisibility(View.GONE);
					btnOpen.setVisibility(View.VISIBLE);
				}
				break;
			case R.id.btnOpen:
				btnOpen.setVisibility(View.GONE);
				buyLayout.setVisibility(View.VISIBLE);
				clickLayout.setVisibility(View.VISIBLE);
				break;
			case R.id.btnGoToLesson:
				// 确认
				if (selectAddress == null) {
					Toast.makeText(ctx, "请选择上课地址", Toast.LENGTH_SHORT).show();
					return;
				}

				if (selectLesson == null || selectSKU == null || teacher == null) {
					Toast.makeText(ctx, "出问题啦，这个老师无法约课了", Toast.LENGTH_SHORT).show();
					return;
				}

				// 马上约课
				Intent intent2 = new Intent(ctx, SelectTimeActivity.class);
				SubmitOrderInfo submitOrderInfo = new SubmitOrderInfo();
				submitOrderInfo.setLesson(selectLesson);
				submitOrderInfo.setLessonSKU(selectSKU);
				submitOrderInfo.setAddress(selectAddress);
				submitOrderInfo.setTeacher(teacher);
				// The order amount is the price of the chosen teacher SKU, the same value shown in
				// txtPrice.
				submitOrderInfo.setAmount(selectTeacherSKU.getPrice()); 
				intent2.putExtra("submitOrderInfo", submitOrderInfo);
				startActivity(intent2);
				break;
			case R.id.imgDown:
				if(buyLayout.getVisibility() == View.VISIBLE){
					buyLayout.setVisibility(View.GONE);
					clickLayout.setVisibility(View.GONE);
					btnOpen.setVisibility(View.VISIBLE);
				}
				break;
				
			}

		}
	}
	
	class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case ConstantUtils.Thread_Over:
				// Each loader thread posts this, but the page is built only when the teacher, the
				// lesson list and either the favorite list or a logged-out state are all present.
				// The last loader to finish triggers the build; with cached lessons and favorites,
				// only the teacher request runs and its message builds the page.
				if (teacher != null && UserInfo.getInstance().getAllLessonList() != null && (UserInfo.getInstance().getFavorite_teacherList() != null || UserInfo.getInstance().getStudent() == null)) {
					initData();
					initPop();
					if (pd != null && pd.isShowing()) {
						pd.dismiss();
					}
				}
				break;
			// Every thread sends 2000 from its finally block, even on success. Loader threads
			// carry their own hint in the message, the others use strHint. A success clears the
			// hint first, so nothing is shown. The dialog is dismissed here only when there is
			// a message to show. The "null" check catches a server message field that org.json
			// returns as the text "null".
			case ConstantUtils.Thread_hint:
				String hint = msg.obj != null ? (String) msg.obj : strHint;
				if (!StringUtils.isEmpty(hint)&& !hint.equals("null")) {
					Toast.makeText(ctx, hint, Toast.LENGTH_SHORT).show();
					if (pd != null && pd.isShowing()) {
						pd.dismiss();
					}
				}
				break;
			case ConstantUtils.Thread_Favorite:
				// 添加
				if(UserInfo.getInstance().getFavorite_teacherList() == null){
					UserInfo.getInstance().setFavorite_teacherList(new ArrayList<Teacher>());
				}
				// Only a successful add request arrives here. The teacher is appended
				// locally, and isRefresh tells the caller on finish that the list changed.
				UserInfo.getInstance().getFavorite_teacherList().add((Teacher)msg.obj);
				isRefresh = true ;
				isFavorite = true ;
				isFavorite();
				if (pd != null && pd.isShowing()) {
					pd.dismiss();
				}
				break;
			case ConstantUtils.Thread_Unfavorite:
				// 删除
				if(UserInfo.getInstance().getFavorite_teacherList() == null){
					UserInfo.getInstance().setFavorite_teacherList(new ArrayList<Teacher>());
				}
				// Removes the element equal to the teacher sent by the request thread, then
				// redraws the button as not favorite.
				UserInfo.getInstance().getFavorite_teacherList().remove((Teacher)msg.obj);
				isRefresh = true ;
				isFavorite = false ;
				isFavorite();
				if (pd != null && pd.isShowing()) {
					pd.dismiss();
				}
				break;
			default:break;
			}

		}
	}
	
	@Override
	public void finish() {
		// Back first collapses an open buy panel; only a second press with the panel closed
		// finishes, returning result code 3020 with the isRefresh flag.
		if(buyLayout.getVisibility() == View.VISIBLE){
			buyLayout.setVisibility(View.GONE);
			btnOpen.setVisibility(View.VISIBLE);
			clickLayout.setVisibility(View.GONE);
		} else {
			Intent intent = new Intent();
			intent.putExtra("isRefresh", isRefresh);
			setResult(3020, intent);
			super.finish();
		}
	}

	
	/**
	 * @description ：获取老师信息网络请求线程
	 * 
	 */
	class getTeacherInfoThread implements Runnable {
		@Override
		public void run() {
			// A local hint keeps this thread's error apart from the other loader threads.
			String strHint = null;
			try {
				String path = HttpUtil.Host + "/api/v1/teacher/pub/" + teacherId + "/info";
				String jsonString = HttpUtil.getRequest(path);
				// The timeout hint is set before the null check, so a null response ends with that
				// hint and no Thread_Over; a non-null response clears it.
				strHint = getResources().getString(R.string.hint_http_timeout);
				if (jsonString != null) {
					strHint = null;
					String destr = "";
					Gson gson = new Gson();
			
					try {
						JSONObject jsonObject = new JSONObject(jsonString);
						int status = jsonObject.getInt("status");
						// A non-zero status returns with the server's message as hint; finally
						// still posts it, but Thread_Over is skipped.
						if (status != 0) {
							strHint = jsonObject.getString("message");
							return;
						}
						destr = jsonObject.getString("data");
					} catch (JSONException e) {
						e.printStackTrace();
					}

					Type types = new TypeToken<Teacher>() {
					}.getType();
					
					teacher = gson.fromJson(destr, types);
					if (teacher == null) {
						strHint = getResources().getString(R.string.hint_server_error);
					}
					
					// Preselects the option whose SKU belongs to the passed lesson and has the
					// passed rank; the last match wins. Example: lesson id 7 and rank "2" with the
					// matching SKU at index 1 give selectIndex 1. SKUs that cannot be looked up
					// are skipped.
					if (lesson != null && teacher != null) {
						for (int i = 0; i < teacher.getTeacherLessonSKUs().size(); i++) {
							LessonSKU lessonSKU = UserInfo.getInstance().getLessonSKU(teacher.getTeacherLessonSKUs().get(i).getLessonSKU());
							if (lessonSKU != null && lessonSKU.getLesson().equals(lesson.getId()) && lessonSKU.getRank().equals(rank)) {
								selectIndex = i ;
							}
						}
					}
					
					myHandler.sendMessage(myHandler.obtainMessage(ConstantUtils.Thread_Over, null));
				}
			} catch (ConnectTimeoutException e) {
				strHint = getResources().getString(R.string.hint_http_timeout);
			} catch (Exception e) {
				strHint = getResources().getString(R.string.hint_server_error);
			} finally {
				myHandler.sendMessage(myHandler.obtainMessage(ConstantUtils.Thread_hint, strHint));
			}
		}
	}
	
	/**
	 * @description ：获取某个城市的所有课程
	 */
	class getAllLessonThread implements Runnable {
		@Override
		public void run() {
			// A local hint keeps this thread's error apart from the other loader threads.
			String strHint = null;
			try {
				// The lesson list is fetched for the city stored in UserInfo.
				String path = HttpUtil.Host + "/api/v1/lesson/city/" + UserInfo.getInstance().getCity().getCode() + "/all";
				String jsonString = HttpUtil.getRequest(path);
				// Unlike the teacher loader, a null response here leaves the hint null, so neither
				// a toast nor Thread_Over is posted.
				if (jsonString != null) {
					strHint = null;
					String destr = "";
					Gson gson = new Gson();
				
					try {
						JSONObject jsonObject = new JSONObject(jsonString);
						int status = jsonObject.getInt("status");
						if (status != 0) {
							strHint = jsonObject.getString("message");
							return;
						}

						destr = jsonObject.getString("data");
					} catch (JSONException e) {
						e.printStackTrace();
					}

					Type types = new TypeToken<ArrayList<Lesson>>() {}.getType();
					// The list is stored in UserInfo, which the lookups in the teacher loader,
					// adapter and SKU rows read.
					UserInfo.getInstance().setAllLessonList((ArrayList<Lesson>) gson.fromJson(destr, types));
					myHandler.sendMessage(myHandler.obtainMessage(ConstantUtils.Thread_Over, null));
				}
			} catch (ConnectTimeoutException e) {
				strHint = getResources().getString(R.string.hint_http_timeout);
			} catch (Exception e) {
				strHint = getResources().getString(R.string.hint_server_error);
			} finally {
				myHandler.sendMessage(myHandler.obtainMessage(ConstantUtils.Thread_hint, strHint));
			}
		}
	}
	
	/**
	 * @description ：获取我关注老师线程
	 * 
	 */
	class getMyTeacherThread implements Runnable {
		@Override
		public void run() {
			// A local hint keeps this thread's error apart from the other loader threads.
			String strHint = null;
			try {
				String path = HttpUtil.Host + "/api/v1/student/my_teacher";
				String jsonString = HttpUtil.getRequest(path);
				if (jsonString != null) {
					strHint = null;
					Gson gson = new Gson();
					String favorite_teacher = "";
					try {
						JSONObject jsonObject = new JSONObject(jsonString);
						int status = jsonObject.getInt("status");
						if (status != 0) {
							strHint = jsonObject.getString("message");
							return;
						}

						// The list sits under data.favorite_teacher, not directly under data.
						JSONObject dataObject = jsonObject.getJSONObject("data");
						favorite_teacher = dataObject.getString("favorite_teacher");
					} catch (JSONException e) {
						e.printStackTrace();
					}

					Type types = new TypeToken<ArrayList<Teacher>>() {}.getType();
					UserInfo.getInstance().setFavorite_teacherList((ArrayList<Teacher>) gson.fromJson(favorite_teacher, types));
					myHandler.sendMessage(myHandler.obtainMessage(ConstantUtils.Thread_Over, null));
				}
			} catch (AutoLoginException e) {
				strHint = "请先登陆";
				Intent intent = new Intent(ctx, LoginActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(intent);
			} catch (ConnectTimeoutException e) {
				strHint = getResources().getString(R.string.hint_http_timeout);
			} catch (Exception e) {
				strHint = getResources().getString(R.string.hint_server_error);
			} finally {
				myHandler.sendMessage(myHandler.obtainMessage(ConstantUtils.Thread_hint, strHint));
			}
		}
	}
	
	
	class favoriteThread implements Runnable {
		private Teacher teacherInfo ;
		
		public favoriteThread(Teacher teacherInfo){
			this.teacherInfo = teacherInfo  ;
		}
		
		@Override
		public void run() {
			try {
				// A null response or a non-zero status skips the 1026 update.
				String path = HttpUtil.Host + "/api/v1/student/favorite_teacher/add/" + teacherInfo.getId();
				// The add request is a POST with an empty parameter map; the teacher id is in the
				// path.
				String jsonString = HttpUtil.postRequest(path, new HashMap<>());
				if (jsonString != null) {
					// This writes the shared strHint field; finally sends no text, so the handler
					// falls back to that field.
					strHint = null;
					JSONObject jsonObject = new JSONObject(jsonString);
					if (jsonObject.getInt("status") != 0) {
						strHint = jsonObject.getString("message");
						return;
					}
					myHandler.sendMessage(myHandler.obtainMessage(ConstantUtils.Thread_Favorite, teacherInfo));
				}
			} catch (AutoLoginException e) {
				strHint = "请先登陆";
				Intent intent = new Intent(ctx, LoginActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(intent);
			} catch (ConnectTimeoutException e) {
				strHint = getResources().getString(R.string.hint_http_timeout);
			} catch (Exception e) {
				strHint = getResources().getString(R.string.hint_server_error);
			} finally {
				myHandler.sendMessage(myHandler.obtainMessage(ConstantUtils.Thread_hint, null));
			}
		}
	}
	
	class unfavoriteThread implements Runnable {
		private Teacher teacherInfo ;
		
		public unfavoriteThread(Teacher teacherInfo){
			this.teacherInfo = teacherInfo  ;
		}
		
		@Override
		public void run() {
			try {
				// Same flow as the add request, but against the delete endpoint, and success posts
				// Thread_Unfavorite.
				String path = HttpUtil.Host + "/api/v1/student/favorite_teacher/delete/" + teacherInfo.getId();
				String jsonString = HttpUtil.postRequest(path, new HashMap<>());
				
				if (jsonString != null) {
					// Cleared on any response, so a success leaves no hint and the handler's
					// Thread_Unfavorite branch dismisses the dialog.
					strHint = null;
					JSONObject jsonObject = new JSONObject(jsonString);
					if (jsonObject.getInt("status") != 0) {
						strHint = jsonObject.getString("message");
						return;
					}
					myHandler.sendMessage(myHandler.obtainMessage(ConstantUtils.Thread_Unfavorite, teacherInfo));
				}
			} catch (AutoLoginException e) {
				strHint = "请先登陆";
				Intent intent = new Intent(ctx, LoginActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(intent);
			} catch (ConnectTimeoutException e) {
				strHint = getResources().getString(R.string.hint_http_timeout);
			} catch (Exception e) {
				strHint = getResources().getString(R.string.hint_server_error);
			} finally {
				myHandler.sendMessage(myHandler.obtainMessage(ConstantUtils.Thread_hint, null));
			}
		}
	}
}

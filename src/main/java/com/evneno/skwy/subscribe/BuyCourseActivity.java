/*
 * Builds a course purchase order from a teacher and one of their courses, then hands a filled
 * SubmitOrderInfo to SubmitOrderActivity. The teacher and course come either straight from
 * serialized intent extras or from a background teacher lookup. Background work is queued on
 * ThreadPoolManager, and each result comes back as a message to MyHandle, which updates the shared
 * fields (teacher, selectCourse, promotion list, price cache, distance) and redraws. init() must
 * wire the views first; initCourse, loadData and initCoursePopuptWindow then run in that order
 * once a teacher is known. Pricing has two modes: customized (noPromotionLayout selected, quantity
 * times the per-lesson price) or a chosen promotion policy whose total comes from a cached or
 * fetched price.
 */
package com.evneno.skwy.subscribe;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.evneno.skwy.R;
import com.evneno.skwy.basedate.Address;
import com.evneno.skwy.basedate.CourseFacade;
import com.evneno.skwy.basedate.CoursePrice;
import com.evneno.skwy.basedate.LessonSKU.LocationType;
import com.evneno.skwy.basedate.PromotionPolicy;
import com.evneno.skwy.basedate.PromotionPolicy.PolicyType;
import com.evneno.skwy.basedate.SubmitOrderInfo;
import com.evneno.skwy.basedate.Teacher;
import com.evneno.skwy.basedate.UserInfo;
import com.evneno.skwy.common.CountUtils;
import com.evneno.skwy.common.MySelectPhotoDialog;
import com.evneno.skwy.common.NoFastOnClickListener;
import com.evneno.skwy.login.LoginActivity;
import com.evneno.skwy.main.BaseActivity;
import com.evneno.skwy.my.address.AddNewAddressActivity;
import com.evneno.skwy.my.address.MyAddressListActivity;
import com.evneno.skwy.net.ThreadPoolManager;
import com.evneno.skwy.net.thread.GetDistanceThread;
import com.evneno.skwy.net.thread.GetPromotionPriceThread;
import com.evneno.skwy.net.thread.GetTeacherInfoForHashIdThread;
import com.evneno.skwy.net.thread.GetTeacherInfoThread;
import com.evneno.skwy.net.thread.GetTeacherPromotionForPLessonThread;
import com.evneno.skwy.net.thread.GetTeacherPromotionThread;
import com.evneno.skwy.net.thread.GetUserInfoThread;
import com.evneno.skwy.utils.ConstantUtils;
import com.evneno.skwy.utils.DimenUtils;
import com.evneno.skwy.utils.ToolUtils;
import com.ta.utdid2.android.utils.StringUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提交订单（购课）
 */
public class BuyCourseActivity extends BaseActivity {

	private ImageView imgReturn;
	private LinearLayout addressLayout, lessonLayout, loctypeLayout,promotionLayout,noPromotionLayout;
	/**
	 * Filled from the Thread_Over message and turned into one clickable row per policy by
	 * initPromotion.
	 */
	private ArrayList<PromotionPolicy> promotionPolicyLists;
	private TextView txtLessonName, txtLoc, txtDistanceName,txtDistance, txtAddress, txtAmout, txtPrice, txtLocationType,txtLessonPrice;
	/**
	 * Holds the lesson quantity for customized pricing; its watcher forces it back to "1" when it
	 * is empty, not an integer, or not positive.
	 */
	private EditText txtNum;
	private RadioGroup radioGroup;
	private RadioButton txtStudentLoc, txtTeacherLoc, txtServiceLoc;
	private Button btnMinus, btnAdd, btnBuy;
	private Context ctx;
	private MyHandle myHandle;
	private Address selectAddress;
	private String strHint;
	private Teacher teacher;
	private CourseFacade selectCourse;
	/**
	 * Each is -1 when the matching intent extra is missing; comparisons against -1 choose the
	 * loading path, and a promotionId above -1 also blocks switching course.
	 */
	private Long teacherId, courseId, promotionId;
	/**
	 * Built by initCoursePopuptWindow, so it stays null until a teacher is available.
	 */
	private PopupWindow coursePopupWindow;
	/**
	 * Caches promotion totals under the string join of the course price id and the policy id, for
	 * example price id 12 and policy id 3 give the key "123"; filled by Thread_GetPromotionPrice.
	 */
	private Map<String, Object> promtionMap = new HashMap<String, Object>();
	/**
	 * Null whenever customized pricing is chosen, because getCustomerPrice clears it.
	 */
	private PromotionPolicy selectPromotionPolicy;
	/**
	 * The row currently shown as selected: either a promotion row or noPromotionLayout itself, so
	 * switching modes only has to deselect this one view.
	 */
	private View selectPromotionView;
	/**
	 * Null until a distance result arrives; a value of 10 or more makes the buy button ask for
	 * confirmation first.
	 */
	private Double distance;
	private ImageView imgTryLesson,imgStar,imgRefund;
	private String hashId;
	/**
	 * Set when initCourse has to fall back to the teacher's first course, so the course picker
	 * pops open once the window gains focus.
	 */
	private boolean selectCourseView = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_buycourse);
		ctx = this;
		myHandle = new MyHandle();

		Intent intent = getIntent();
		// Extras missing from the intent leave teacher and selectCourse null and the ids at -1;
		// hashId stays null.
		teacher = (Teacher) intent.getSerializableExtra("teacher");
		selectCourse = (CourseFacade) intent.getSerializableExtra("course");
		courseId = intent.getLongExtra("courseId", -1);
		teacherId = intent.getLongExtra("id", -1);
		promotionId = intent.getLongExtra("promotionId", -1);
		hashId = intent.getStringExtra("hashId");
		init();

		// Example: courseId 5 with teacherId 7 loads the teacher by id; courseId 5 with teacherId
		// -1 and a hashId loads by hash; courseId -1 uses the serialized teacher and course
		// directly.
		if (courseId.compareTo(new Long(-1)) > 0 && ((hashId != null)||(teacherId.compareTo(new Long(-1)) > 0))) {
			// The progress indicator is cleared again by MyHandle when the teacher message
			// arrives.
			setIsRunningPD(true);
			if (teacherId.compareTo(new Long(-1)) > 0) {
				ThreadPoolManager.getInstance().addAsyncTask(new GetTeacherInfoThread(myHandle, teacherId));
			} else {
				if(hashId!=null){
					ThreadPoolManager.getInstance().addAsyncTask(new GetTeacherInfoForHashIdThread(myHandle, hashId));
				}
				
			}
		} else {
			// initCourse must run before loadData, because loadData can call initAddress, which
			// dereferences selectLoctionType set by initCourse; initCoursePopuptWindow needs a
			// non-null teacher.
			initCourse();
			loadData();
			initCoursePopuptWindow();
		}
	}

	/**
	 * Queues the promotion request: a single policy when promotionId is set (answered as
	 * Thread_GetPromotionInfo), otherwise the teacher's full list (Thread_Over). It then fills the
	 * address now if logged in, or fetches user info first.
	 */
	private void loadData() {
		//		Teacher
		JSONObject jsonObject = new JSONObject();
		try {
			// teacher must be non-null here; the JSON body carries only its id.
			jsonObject.put("teacherId", teacher.getId());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		setIsRunningPD(true);
		if (promotionId.compareTo(new Long(-1)) > 0) {
			ThreadPoolManager.getInstance().addAsyncTask(new GetTeacherPromotionForPLessonThread(myHandle, promotionId));

		} else {
			ThreadPoolManager.getInstance().addAsyncTask(new GetTeacherPromotionThread(myHandle, jsonObject));
		}

		// Any exception during address setup is caught and dropped, so the promotion request
		// already queued still goes ahead.
		try {
			//		Address
			if (UserInfo.getInstance().isLogin()) {
				initAddress();
			} else {
				setIsRunningPD(true);
				// The reply arrives as Thread_GetUserInfo, whose handler calls initAddress.
				ThreadPoolManager.getInstance().addAsyncTask(
						new GetUserInfoThread(myHandle));
			}
		} catch (Exception e) {
		}
	}

	private void init() {
		imgReturn = (ImageView) findViewById(R.id.imgReturn);
		addressLayout = (LinearLayout) findViewById(R.id.addressLayout);
		lessonLayout = (LinearLayout) findViewById(R.id.lessonLayout);
		loctypeLayout = (LinearLayout) findViewById(R.id.loctypeLayout);
		promotionLayout = (LinearLayout) findViewById(R.id.promotionLayout);
		noPromotionLayout = (LinearLayout) findViewById(R.id.noPromotionLayout);
		imgTryLesson = (ImageView) findViewById(R.id.imgTryLesson);
		imgStar = (ImageView) findViewById(R.id.imgStar);
		txtLessonName = (TextView) findViewById(R.id.txtLessonName);
		txtLoc = (TextView) findViewById(R.id.txtLoc);
		txtDistanceName = (TextView) findViewById(R.id.txtDistanceName);
		txtDistance = (TextView) findViewById(R.id.txtDistance);
		txtAddress = (TextView) findViewById(R.id.txtAddress);
		txtAmout = (TextView) findViewById(R.id.txtAmout);
		txtPrice = (TextView) findViewById(R.id.txtPrice);
		txtLocationType = (TextView) findViewById(R.id.txtLocationType);
		txtLessonPrice = (TextView) findViewById(R.id.txtLessonPrice);
		radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
		txtStudentLoc = (RadioButton) findViewById(R.id.txtStudentLoc);
		txtTeacherLoc = (RadioButton) findViewById(R.id.txtTeacherLoc);
		txtServiceLoc = (RadioButton) findViewById(R.id.txtServiceLoc);
		txtNum = (EditText) findViewById(R.id.txtNum);
		btnMinus = (Button) findViewById(R.id.btnMinus);
		btnAdd = (Button) findViewById(R.id.btnAdd);
		btnBuy = (Button) findViewById(R.id.btnBuy);

		MyOnclickListener myOnclickListener = new MyOnclickListener();
		imgReturn.setOnClickListener(myOnclickListener);
		addressLayout.setOnClickListener(myOnclickListener);
		lessonLayout.setOnClickListener(myOnclickListener);
		btnMinus.setOnClickListener(myOnclickListener);
		btnAdd.setOnClickListener(myOnclickListener);
		btnBuy.setOnClickListener(myOnclickListener);
		// Changing location clears the chosen address. The student option makes the address row
		// clickable so the user can pick a place; the teacher option locks it, because the
		// teacher's address is used. Checking txtServiceLoc hits default, which keeps the previous
		// selectLoctionType.
		radioGroup.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.txtStudentLoc:
					CountUtils.onEvent(ctx, "select_location_type");
					selectLoctionType = LocationType.STUDENT_LOC;
					selectAddress = null;
					txtAddress.setText(null);
					txtLocationType.setText("老师上门");
					addressLayout.setClickable(true);
					break;
				case R.id.txtTeacherLoc:
					CountUtils.onEvent(ctx, "select_location_type");
					selectLoctionType = LocationType.TEACHER_LOC;
					selectAddress = null;
					txtAddress.setText(null);
					txtLocationType.setText("学生上门");
					addressLayout.setClickable(false);
					break;
				default:
					break;
				}
				// Address, per-lesson price and promotion total all depend on the location type,
				// so all three are recomputed after each change.
				initAddress();
				initPrice();
				getProtionPrice();
			}
		});
		noPromotionLayout.setOnClickListener(myOnclickListener);
		txtNum.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable s) {
				// Calling setText here fires this watcher again with "1", and that nested pass
				// prices the order. So an empty box ends up priced at quantity 1.
				if (TextUtils.isEmpty(s)) {
					txtNum.setText("1");
				} else {
					try {
						// Integer.valueOf throws on input such as "abc" or a value beyond int
						// range; the catch resets it to "1".
						int num = Integer.valueOf(s.toString());
						if (num <= 0) {
							txtNum.setText("1");
						}
					} catch (Exception e) {
						txtNum.setText("1");
					}
					// getCustomerPrice also switches to customized mode, so editing the quantity
					// deselects any promotion.
					getCustomerPrice();

				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

		});
		
		txtAddress.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
				
			}
			
			// Every change to the shown address text asks for a fresh distance, which comes back
			// as Thread_GetToken. For student location the chosen address is measured; for teacher
			// location the student's default address is used, or the located address if there is
			// none.
			@Override
			public void afterTextChanged(Editable s) {
				if (selectLoctionType.equals(LocationType.STUDENT_LOC)) {
					if(selectAddress!=null){
						// 老师上门
						ThreadPoolManager.getInstance().addAsyncTask(new GetDistanceThread(myHandle, teacher.getId(),selectAddress));
					}
				} else if (selectLoctionType.equals(LocationType.TEACHER_LOC)) {
					// 学生上门
					if(UserInfo.getInstance().getStudent()!=null&&UserInfo.getInstance().getStudent().getDefaultAddress()!=null){
						ThreadPoolManager.getInstance().addAsyncTask(new GetDistanceThread(myHandle, teacher.getId(),UserInfo.getInstance().getStudent().getDefaultAddress()));
					}else{
						if(UserInfo.getInstance().getLocAddress()!=null){
							ThreadPoolManager.getInstance().addAsyncTask(new GetDistanceThread(myHandle, teacher.getId(),UserInfo.getInstance().getLocAddress()));
						}
					}
				}
			}
		});
		

	}

	/**
	 * Null until a course with prices is applied; initAddress, initPrice and the price methods
	 * dereference it.
	 */
	private LocationType selectLoctionType;

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Waiting for focus means the anchor view is attached before the popup shows. The flag is
		// cleared first, so it opens only once.
		if (hasFocus&&selectCourseView) {
			selectCourseView = false;
			coursePopupWindow.showAsDropDown(lessonLayout);
		}
	}

	private void initPrice() {
		// Shows the per-lesson price for the current location, for example 150.0 shown as "¥" plus
		// ToolUtils.format(150.0); the course needs a price for that location.
		txtLessonPrice.setText("¥"+ToolUtils.format(selectCourse.getPriceForLocType(selectLoctionType).getPrice()));
	}
	/**
	 * Applies selectCourse to the screen, falling back to the teacher's first course when none was
	 * given. Returns without changes when both are null.
	 */
	private void initCourse() {
		if (selectCourse == null && teacher == null) {
			return;
		}
		if (selectCourse == null) {
			selectCourse = teacher.getCourseFacades().get(0);
			selectCourseView = true;
		}
		if (selectCourse == null) {
			return;
		}
		// All three location options start disabled; only the location types that have a price
		// entry become selectable.
		txtStudentLoc.setEnabled(false);
		txtTeacherLoc.setEnabled(false);
		txtServiceLoc.setEnabled(false);
		for (CoursePrice coursePrice : selectCourse.getCoursePriceList()) {
			// A student-location price is always checked when present. Teacher or service location
			// is checked only when it is the sole price. Example: prices for TEACHER_LOC and
			// SERVICE_LOC enable both options, check neither, and leave selectLoctionType
			// unchanged.
			if (coursePrice.getLocationType().equals(LocationType.STUDENT_LOC)) {
				txtStudentLoc.setChecked(true);
				txtStudentLoc.setEnabled(true);
				selectLoctionType = LocationType.STUDENT_LOC;
				
			} else if (coursePrice.getLocationType().equals(LocationType.TEACHER_LOC)) {
				if (selectCourse.getCoursePriceList().size() == 1) {
					txtTeacherLoc.setChecked(true);
					selectLoctionType = LocationType.TEACHER_LOC;
				}
				txtTeacherLoc.setEnabled(true);
			} else if (coursePrice.getLocationType().equals(LocationType.SERVICE_LOC)) {
				if (selectCourse.getCoursePriceList().size() == 1) {
					selectLoctionType = LocationType.SERVICE_LOC;
					txtServiceLoc.setChecked(true);
				}
				txtServiceLoc.setEnabled(true);
			}
		}

		txtLessonName.setText(selectCourse.getName());
		// Only ranks "3", "4" and "5" swap the star image; any other value keeps the layout's
		// default image.
		if (selectCourse.getRank() != null) {
			if (selectCourse.getRank().equals("3")) {
				imgStar.setImageResource(R.drawable.icon_three_star);
			}
			if (selectCourse.getRank().equals("4")) {
				imgStar.setImageResource(R.drawable.icon_four_star);
			}
			if (selectCourse.getRank().equals("5")) {
				imgStar.setImageResource(R.drawable.icon_five_star);
			}
		}
		txtPrice.setText(""+ToolUtils.format(selectCourse.getMinPrice()));
		// teacher must be non-null here. When customized credit is supported, the customized
		// option is shown and selected at once with the current quantity.
		if(teacher.isSupportCustomizedCourseCredit()){
			noPromotionLayout.setVisibility(View.VISIBLE);
			getCustomerPrice();
		}else{
			noPromotionLayout.setVisibility(View.GONE);
		}
		
	}

	/**
	 * Picks and shows the lesson address for the current location type; setting txtAddress also
	 * triggers a distance request through its watcher.
	 */
	private void initAddress() {
		if (selectLoctionType.equals(LocationType.STUDENT_LOC)) {
			txtLoc.setText("【您家里】");
			// An address the user has already picked wins over all defaults; this early return
			// skips the visibility block at the end.
			if (selectAddress != null) {
				txtAddress.setText(selectAddress.toString());
				txtLoc.setVisibility(View.VISIBLE);
				return;
			}
			// Without a student profile, only the located address can be used. The order with a
			// profile is: default address, then the first saved address, then the located address.
			if (UserInfo.getInstance().getStudent() == null) {
				if(UserInfo.getInstance().getLocAddress()!=null){
					selectAddress = UserInfo.getInstance().getLocAddress();
					txtLoc.setVisibility(View.VISIBLE);
					txtAddress.setText(selectAddress.toString());
				}
				return;
			}
			if (UserInfo.getInstance().getStudent().getDefaultAddress() != null) {
				selectAddress = UserInfo.getInstance().getStudent().getDefaultAddress();
				txtAddress.setText(selectAddress.toString());
			} else if (UserInfo.getInstance().getStudent().getAddressList() != null
					&& UserInfo.getInstance().getStudent().getAddressList()
							.size() > 0) {
				selectAddress = UserInfo.getInstance().getStudent()
						.getAddressList().get(0);
				txtAddress.setText(selectAddress.toString());
			} else {
				if(UserInfo.getInstance().getLocAddress()!=null){
					selectAddress = UserInfo.getInstance().getLocAddress();
					txtAddress.setText(selectAddress.toString());
				}
			}
		} else if (selectLoctionType.equals(LocationType.TEACHER_LOC)) {
			txtLoc.setText("【老师家】");
			// For teacher location the teacher's default address is always used; a null one shows
			// a placeholder text and leaves selectAddress null. Service location has no branch and
			// only updates visibility below.
			selectAddress = teacher.getDefaultAddress();
			txtAddress.setText(teacher.getDefaultAddress() == null ? "该老师没有上课地点": teacher.getDefaultAddress().toString());
		}
		if(selectAddress!=null){
			txtLoc.setVisibility(View.VISIBLE);
		}else{
			txtLoc.setVisibility(View.GONE);
		}
	}

	/**
	 * Rebuilds one row per policy. A null or empty list returns early and leaves any existing rows
	 * in place.
	 */
	private void initPromotion() {
		if(promotionPolicyLists==null||promotionPolicyLists.size()==0){
			return;
		}
		if (promotionLayout.getChildCount() > 0) {
			promotionLayout.removeAllViews();
		}
		for (PromotionPolicy promotionPolicy : promotionPolicyLists) {
			View view = LayoutInflater.from(ctx).inflate(R.layout.view_coursenum, null);
			// This local txtNum is the row's quantity label and hides the quantity field of the
			// activity.
			TextView txtNum = (TextView) view.findViewById(R.id.txtNum);
			TextView txtPromotion = (TextView) view.findViewById(R.id.txtPromotion);
			TextView txtDescription = (TextView) view.findViewById(R.id.txtDescription);
			
			// Trial and trial-video rows hide the quantity label and use a green title. All other
			// types show the quantity label and a smaller orange title.
			if(promotionPolicy.getType().equals(PolicyType.TRIAL)){
				txtNum.setVisibility(View.GONE);
				txtPromotion.setText(promotionPolicy.getPolicyTitle());
				txtPromotion.setTextColor(Color.parseColor("#9dc815"));
			}else if(promotionPolicy.getType().equals(PolicyType.TRIAL_VIDEO)){
				txtNum.setVisibility(View.GONE);
				txtPromotion.setText(promotionPolicy.getPolicyTitle());
				txtPromotion.setTextColor(Color.parseColor("#9dc815"));
			}else{
				txtNum.setVisibility(View.VISIBLE);
				txtNum.setText(promotionPolicy.getQuantityTitle());
				txtPromotion.setText(" "+promotionPolicy.getPolicyTitle());
				txtPromotion.setTextSize(12);
				txtPromotion.setTextColor(Color.parseColor("#ed7543"));
			}
			txtDescription.setText(promotionPolicy.getDescription());
			view.setOnClickListener(new MyPromotionListener(promotionPolicy));
			promotionLayout.addView(view);
		}

	}

	/**
	 * Used when the screen opened for one specific promotion: shows only that row, hides the
	 * customized option, and selects the row straight away so its price is requested.
	 */
	private void initPromotionInfo(PromotionPolicy promotionPolicy) {
		if(promotionPolicy==null){
			return;
		}
		if (promotionLayout.getChildCount() > 0) {
			promotionLayout.removeAllViews();
		}
		View view = LayoutInflater.from(ctx).inflate(R.layout.view_coursenum, null);
		TextView txtNum = (TextView) view.findViewById(R.id.txtNum);
		TextView txtPromotion = (TextView) view.findViewById(R.id.txtPromotion);
		TextView txtDescription = (TextView) view.findViewById(R.id.txtDescription);
		if(promotionPolicy.getType().equals(PolicyType.TRIAL)){
			txtNum.setVisibility(View.GONE);
			txtPromotion.setText(promotionPolicy.getPolicyTitle());
			txtPromotion.setTextColor(Color.parseColor("#9dc815"));
		}else if(promotionPolicy.getType().equals(PolicyType.TRIAL_VIDEO)){
			txtNum.setVisibility(View.GONE);
			txtPromotion.setText(promotionPolicy.getPolicyTitle());
			txtPromotion.setTextColor(Color.parseColor("#9dc815"));
		}else{
			txtNum.setVisibility(View.VISIBLE);
			txtNum.setText(promotionPolicy.getQuantityTitle());
			txtPromotion.setText(" "+promotionPolicy.getPolicyTitle());
			txtPromotion.setTextSize(12);
			txtPromotion.setTextColor(Color.parseColor("#ed7543"));
		}
		txtDescription.setText(promotionPolicy.getDescription());
		view.setOnClickListener(new MyPromotionListener(promotionPolicy));
		promotionLayout.addView(view);
		noPromotionLayout.setVisibility(View.GONE);
		clickPromotion(promotionPolicy, view);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The request code is the address row's view id, matching startActivityForResult in the
		// click handler. resultCode is not checked; a null data keeps the current address.
		if (requestCode == R.id.addressLayout && data != null) {
			selectAddress = (Address) data.getSerializableExtra("address");
			initAddress();
		}
	}
	/**
	 * Builds the course picker: a 1px divider and a 40dp row per course, then a translucent
	 * filler. A touch anywhere on the container dismisses the popup.
	 */
	protected void initCoursePopuptWindow() {
		LinearLayout courseListView = new LinearLayout(ctx);
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		courseListView.setOrientation(LinearLayout.VERTICAL);
		courseListView.setLayoutParams(lp);
		for (CourseFacade courseFacade : teacher.getCourseFacades()) {
			View line = new View(ctx);
			line.setBackgroundResource(R.color.line);
			courseListView.addView(line, new LayoutParams(
					LayoutParams.MATCH_PARENT, 1));
			View view = LayoutInflater.from(ctx).inflate(R.layout.view_lesson_buycourse, null);
			TextView txtLessonName = (TextView) view.findViewById(R.id.txtLessonName);
			ImageView imgTry = (ImageView) view.findViewById(R.id.imgTryLesson);
			ImageView imgStar = (ImageView) view.findViewById(R.id.imgStar);
			TextView txtPrice = (TextView) view.findViewById(R.id.txtPrice);
			ImageView imgIcon = (ImageView) view.findViewById(R.id.imgIcon);
			imgIcon.setVisibility(View.INVISIBLE);
			txtLessonName.setText(courseFacade.getName());
			txtLessonName.setTextColor(getResources().getColor(R.color.textColor_general_assist));

			if (courseFacade.getRank() != null) {
				if (courseFacade.getRank().equals("3")) {
					imgStar.setImageResource(R.drawable.icon_three_star);
				}
				if (courseFacade.getRank().equals("4")) {
					imgStar.setImageResource(R.drawable.icon_four_star);
				}
				if (courseFacade.getRank().equals("5")) {
					imgStar.setImageResource(R.drawable.icon_five_star);
				}
			}
			txtPrice.setText(""+ToolUtils.format(courseFacade.getMinPrice()));
			view.setOnClickListener(new MySelectCourseListener(courseFacade));
			courseListView.addView(view, new LayoutParams(
					LayoutParams.MATCH_PARENT, DimenUtils.dip2px(ctx, 40)));
		}
		View bg = new View(ctx);
		bg.setBackgroundColor(Color.parseColor("#80000000"));
		courseListView.addView(bg, new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
		coursePopupWindow = new PopupWindow(courseListView,
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
		courseListView.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (coursePopupWindow != null && coursePopupWindow.isShowing()) {
					coursePopupWindow.dismiss();
				}
				return false;
			}
		});
	}

	/**
	 * Selects a promotion row and prices it. Trial-video policies hide the location section, and
	 * all other types show it.
	 */
	private void clickPromotion(PromotionPolicy promotionPolicy, View v) {
		if(promotionPolicy.getType().equals(PolicyType.TRIAL)){
			CountUtils.onEvent(ctx, "select_trial");
			loctypeLayout.setVisibility(View.VISIBLE);
		}
		if(promotionPolicy.getType().equals(PolicyType.TRIAL_VIDEO)){
			CountUtils.onEvent(ctx, "select_video");
			loctypeLayout.setVisibility(View.GONE);
		}else{
			CountUtils.onEvent(ctx, "select_promotion");
			loctypeLayout.setVisibility(View.VISIBLE);
		}
		// When the previous selection was noPromotionLayout, this deselects it, which switches the
		// price mode away from customized. The description lookup can come back null for that
		// layout, hence the check.
		if (selectPromotionView != null) {
			selectPromotionView.setSelected(false);
			TextView txtDescription = (TextView) selectPromotionView.findViewById(R.id.txtDescription);
			if (txtDescription != null) {
				txtDescription.setSingleLine(true);
			}
		}
		v.setSelected(true);
		TextView txtDescription = (TextView) v.findViewById(R.id.txtDescription);
		// Only the selected row shows its full description; the previously selected one collapses
		// back to a single line.
		txtDescription.setSingleLine(false);
		selectPromotionView = v;
		selectPromotionPolicy = promotionPolicy;
		getProtionPrice();
	}
	/**
	 * Customized mode shows quantity times the per-lesson price, for example 3 × 150.0 gives
	 * ToolUtils.format(450.0). Promotion mode shows the cached total, or requests it; MyHandle
	 * displays the reply.
	 */
	private void getProtionPrice() {
		if (selectCourse == null) {
			return;
		}
		if (selectLoctionType == null) {
			return;
		}
		
		if(noPromotionLayout.isSelected()){
			// Relies on txtNum holding an integer, which its watcher enforces.
			int num = Integer.parseInt(txtNum.getText().toString());
			txtAmout.setText(""+ToolUtils.format(num*selectCourse.getPriceForLocType(selectLoctionType).getPrice()));
		}else{
			if (selectPromotionPolicy == null) {
				return;
			}
			Object promtionPrice = promtionMap
					.get("" + selectCourse.getPriceForLocType(selectLoctionType).getId() + selectPromotionPolicy.getId());
			if (promtionPrice != null) {
				txtAmout.setText("" + promtionPrice);
			} else {
				JSONObject jsonObject = new JSONObject();
				try {
					jsonObject.put("coursePriceId",selectCourse.getPriceForLocType(selectLoctionType).getId());
					jsonObject.put("promotionPolicyId", selectPromotionPolicy.getId());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				ThreadPoolManager.getInstance().addAsyncTask(new GetPromotionPriceThread(myHandle, jsonObject));
			}
		}
	}
	/**
	 * Switches to customized mode: it deselects the current row, marks noPromotionLayout and
	 * clears the policy. It needs selectCourse and selectLoctionType to be non-null.
	 */
	private void getCustomerPrice() {
		if(selectPromotionView!=null){
			selectPromotionView.setSelected(false);
		}
		noPromotionLayout.setSelected(true);
		selectPromotionView = noPromotionLayout;
		selectPromotionPolicy = null;
		int num = Integer.parseInt(txtNum.getText().toString());
		txtAmout.setText(""+ToolUtils.format(num*selectCourse.getPriceForLocType(selectLoctionType).getPrice()));
	}

	private class MyOnclickListener extends NoFastOnClickListener {

		@Override
		public void noFastOnClick(View v) {
			switch (v.getId()) {
			case R.id.imgReturn:
				finish();
				break;
			case R.id.lessonLayout:
				// Switching course is allowed only when the screen was not opened for a fixed
				// promotion.
				if (promotionId.compareTo(new Long(-1)) <= 0) {
					CountUtils.onEvent(ctx, "change_lesson_when_buy");
					coursePopupWindow.showAsDropDown(lessonLayout);
				}
				break;
			case R.id.addressLayout:

				Intent intent = new Intent();
				// A logged-in student picks from saved addresses with the current one preselected;
				// otherwise the add-address screen opens. The result returns through
				// onActivityResult.
				if (UserInfo.getInstance().getStudent() != null) {
					intent.setClass(ctx, MyAddressListActivity.class);
					intent.putExtra("selectItem", selectAddress);
				} else {
					// 没登录
					intent.putExtra("state", "addNew");
					intent.setClass(ctx, AddNewAddressActivity.class);
				}
				startActivityForResult(intent, R.id.addressLayout);

				break;
			case R.id.noPromotionLayout:
				CountUtils.onEvent(ctx, "select_customized");
				loctypeLayout.setVisibility(View.VISIBLE);
				getCustomerPrice();
				break;
			case R.id.btnMinus:
				int num1 = Integer.parseInt(txtNum.getText().toString());
				// The quantity never drops below 1; reaching 1 disables the minus button, for
				// example 2 becomes 1 and the button disables.
				if (num1 != 1) {
					txtNum.setText((num1 - 1) + "");
					if (num1 - 1 > 1) {
						btnMinus.setEnabled(true);
					} else {
						btnMinus.setEnabled(false);
					}
					getCustomerPrice();
				}
				break;
			case R.id.btnAdd:
				int num2 = Integer.parseInt(txtNum.getText().toString());
				// Adding stops after 1000, because 999 is the last value allowed to increase.
				if (num2 <= 999) {
					txtNum.setText((num2 + 1) + "");
					if (num2 + 1 > 1) {
						btnMinus.setEnabled(true);
					} else {
						btnMinus.setEnabled(false);
					}
					getCustomerPrice();
				}
				break;
			// Checks run in order: login, course, a known promotion price (promotion mode only),
			// address and location type (skipped for trial-video promotions), then the distance
			// confirmation.
			case R.id.btnBuy:
				if (UserInfo.getInstance().getStudent() == null) {// 未登陆
					Toast.makeText(ctx, "请先登录", Toast.LENGTH_SHORT).show();
					Intent intent1 = new Intent(ctx, LoginActivity.class);
					startActivity(intent1);
				} else if (selectCourse == null) {
					Toast.makeText(ctx, "请选择课程", Toast.LENGTH_SHORT).show();
				} else if(!noPromotionLayout.isSelected()&&(selectPromotionPolicy == null||promtionMap==null||promtionMap.get("" + selectCourse.getPriceForLocType(selectLoctionType).getId()
										+ selectPromotionPolicy.getId()) == null)) {
					Toast.makeText(ctx, "未选择课时数或正在计算价格请稍后", Toast.LENGTH_SHORT).show();
				}else{
					if(noPromotionLayout.isSelected()||!selectPromotionPolicy.getType().equals(PolicyType.TRIAL_VIDEO)){
						if (selectAddress == null) {
							Toast.makeText(ctx, "请选择地址", Toast.LENGTH_SHORT).show();
							return;
						}
						if (selectLoctionType == null) {
							Toast.makeText(ctx, "请选择上课方式", Toast.LENGTH_SHORT).show();
							return;
						}
					}
					// At 10.0 km or more the user must confirm before the order screen opens. For
					// service location the hint stays null.
					if(distance!=null&&distance.compareTo(Double.valueOf(10))>=0){
						String hint = null;
						if(selectLoctionType.equals(LocationType.STUDENT_LOC)){
							hint = "您和老师的距离超过10km，老师可能无法上门授课是否继续购买？";
						}else if(selectLoctionType.equals(LocationType.TEACHER_LOC)){
							hint =  "您距离上课地点（老师家）超过10KM，是否继续购买？";
						}
						MySelectPhotoDialog builder = new MySelectPhotoDialog(ctx,hint,"取消", "继续购买",new MySelectPhotoDialog.OnCustomDialogListener() {
							@Override
							public void button1(Dialog dialog) {
								dialog.dismiss();
							}
							@Override
							public void button2(Dialog dialog) {
								dialog.dismiss();
								// 提交订单
								Intent i = new Intent(ctx, SubmitOrderActivity.class);
								SubmitOrderInfo submitOrderInfo = new SubmitOrderInfo();
								submitOrderInfo.setTeacher(teacher);
								submitOrderInfo.setAddress(selectAddress);
								submitOrderInfo.setCoursePrice(selectCourse.getPriceForLocType(selectLoctionType));
								submitOrderInfo.setPromotionPolicy(selectPromotionPolicy);
								submitOrderInfo.setCourseFacade(selectCourse);
								// In promotion mode the total is parsed from the cached map value.
								// In customized mode the quantity is set and the total is the
								// price times the quantity, for example 150.0 × 4 = 600.0.
								if(!noPromotionLayout.isSelected()){
									submitOrderInfo.setPromotionPrice(Double.parseDouble(promtionMap
											.get(""
													+ selectCourse.getPriceForLocType(selectLoctionType).getId()
													+ selectPromotionPolicy.getId())
											.toString()));
								}
								if(noPromotionLayout.isSelected()){
									submitOrderInfo.setQuantity(Integer.parseInt(txtNum.getText().toString()));
									submitOrderInfo.setPromotionPrice(selectCourse.getPriceForLocType(selectLoctionType).getPrice()*Integer.parseInt(txtNum.getText().toString()));
								}
								i.putExtra("submitOrderInfo",submitOrderInfo);
								startActivity(i);
							}
						});
						builder.show();
					}else{
						// 提交订单
						Intent i = new Intent(ctx,SubmitOrderActivity.class);
						SubmitOrderInfo submitOrderInfo = new SubmitOrderInfo();
						submitOrderInfo.setTeacher(teacher);
						submitOrderInfo.setAddress(selectAddress);
						submitOrderInfo.setCoursePrice(selectCourse.getPriceForLocType(selectLoctionType));
						submitOrderInfo.setPromotionPolicy(selectPromotionPolicy);
						submitOrderInfo.setCourseFacade(selectCourse);
						if(!noPromotionLayout.isSelected()){
							submitOrderInfo.setPromotionPrice(Double.parseDouble(promtionMap
									.get("" + selectCourse.getPriceForLocType(selectLoctionType).getId()
											+ selectPromotionPolicy.getId()).toString()));
						}
						if(noPromotionLayout.isSelected()){
							submitOrderInfo.setQuantity(Integer.parseInt(txtNum.getText().toString()));
							submitOrderInfo.setPromotionPrice(selectCourse.getPriceForLocType(selectLoctionType).getPrice()*Integer.parseInt(txtNum.getText().toString()));
						}
						i.putExtra("submitOrderInfo",submitOrderInfo);
						startActivity(i);
					}
				}
				break;
			default:
				break;
			}

		}
	}

	/**
	 * Created in onCreate, so messages run on the UI thread and can touch views. Each case clears
	 * the progress state, and checkRunning runs after the switch.
	 */
	private class MyHandle extends Handler {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			switch (msg.what) {
			case ConstantUtils.Thread_GetUserInfo: // user info loaded
				setIsRunningPD(false);
				initAddress();
				break;
			case ConstantUtils.Thread_Over: // teacher promotion list
				setIsRunningPD(false);
				ArrayList<PromotionPolicy> list = msg.obj == null ? null: (ArrayList<PromotionPolicy>) msg.obj;
				promotionPolicyLists = list;
				initPromotion();
				break;
			case ConstantUtils.Thread_getTeacher: // teacher info
				setIsRunningPD(false);
				teacher = msg.obj == null ? null : (Teacher) msg.obj;
				if (teacher == null) {
					break;
				}
				// Picks the course whose id matches courseId. With no match, selectCourse keeps
				// the intent value, and initCourse may fall back to the first course.
				for(int i = 0;i<teacher.getCourseFacades().size();i++){
					if(courseId.compareTo(teacher.getCourseFacades().get(i).getId())==0){
						selectCourse = teacher.getCourseFacades().get(i);
					}
				}
				initCourse();
				loadData();
				initCoursePopuptWindow();
				// Customized pricing starts selected once the teacher has loaded, when the teacher supports it.
				if (teacher.isSupportCustomizedCourseCredit()) {
					getCustomerPrice();
				}
				break;
			case ConstantUtils.Thread_GetPromotionPrice: // promotion price
				setIsRunningPD(false);
				Map<String, Object> map = msg.obj == null ? null
						: (Map<String, Object>) msg.obj;
				if (map == null) {
					// This return skips checkRunning at the end of handleMessage.
					return;
				}
				promtionMap.putAll(map);
				// The map can hold totals for other selections; only the one for the current
				// course price and policy is displayed.
				if (selectCourse.getPriceForLocType(selectLoctionType) != null && selectPromotionPolicy != null) {
					txtAmout.setText(""+ promtionMap.get(""+ selectCourse.getPriceForLocType(selectLoctionType).getId()+ selectPromotionPolicy.getId()));
				}

				break;
			case ConstantUtils.Thread_GetPromotionInfo: // single promotion for a lesson
				setIsRunningPD(false);
				PromotionPolicy promotionPolicy = msg.obj == null ?null:(PromotionPolicy)msg.obj;
				initPromotionInfo(promotionPolicy );
				break;
			case ConstantUtils.Thread_GetToken: // distance to teacher
				setIsRunningPD(false);
				distance = msg.obj == null ?null:(Double)msg.obj;
				if(distance!=null){
					// Shows one decimal place, for example 3.456 is shown as "3.5KM"; a null
					// distance hides the distance label.
					DecimalFormat   df   =new   DecimalFormat("######0.0");   
					txtDistance.setText(df.format(distance)+"KM");
					txtDistanceName.setVisibility(View.VISIBLE);
				}else{
					txtDistance.setText("");
					txtDistanceName.setVisibility(View.GONE);
				}
				break;
			case ConstantUtils.Thread_hint: // hint message
				strHint = msg.obj==null?null:msg.obj.toString();
				// The literal text "null" is treated like an empty message. The progress state is
				// cleared only when a toast is shown.
				if (!StringUtils.isEmpty(strHint)&&!strHint.equals("null")) {
					Toast.makeText(ctx, strHint, Toast.LENGTH_SHORT).show();
					setIsRunningPD(false);
				}
				break;
			default:
				break;
			}
			checkRunning();
		}
	}

	/**
	 * Binds each promotion row to its own policy, so clicks route through clickPromotion with the
	 * right one.
	 */
	private class MyPromotionListener extends NoFastOnClickListener {

		private PromotionPolicy promotionPolicy;

		public MyPromotionListener(PromotionPolicy promotionPolicy) {
			super();
			this.promotionPolicy = promotionPolicy;
		}

		@Override
		public void noFastOnClick(View v) {
			clickPromotion(promotionPolicy, v);
		}

	}

	/**
	 * Applies the picked course: initCourse resets the location options, the price and promotion
	 * total are recomputed, and the picker closes.
	 */
	private class MySelectCourseListener extends NoFastOnClickListener {
		private CourseFacade courseFacade;

		public MySelectCourseListener(CourseFacade courseFacade) {
			this.courseFacade = courseFacade;
		}

		@Override
		public void noFastOnClick(View v) {
			selectCourse = courseFacade;
			initCourse();
			initPrice();
			getProtionPrice();
			if (coursePopupWindow != null && coursePopupWindow.isShowing()) {
				coursePopupWindow.dismiss();
			}
		}

	}
}

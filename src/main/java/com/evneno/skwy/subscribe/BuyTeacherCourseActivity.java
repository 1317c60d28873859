/*
 * Lets a student buy lessons from one teacher: pick a course, a lesson location (student's home or
 * teacher's home), and either a custom lesson count or one promotion policy, then pass the choice
 * to SubmitOrderActivity as a SubmitOrderInfo. The activity is the view for
 * BuyTeacherCoursePresenter. It asks the presenter for prices and distance, and the presenter
 * reports back through initData, initPromotion, initPrice and initDistance. The selected course,
 * location type, promotion policy, address and distance are fields that every handler reads and
 * changes. After each change the handler requests the price again with getPrice(price for the
 * location type, policy). initData must set teacher and selectCourseFacade before the price,
 * address and tryCourse code runs, because that code dereferences them.
 */
package com.evneno.skwy.subscribe;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.evneno.skwy.R;
import com.evneno.skwy.basedate.Address;
import com.evneno.skwy.basedate.CourseFacade;
import com.evneno.skwy.basedate.CoursePrice;
import com.evneno.skwy.basedate.LessonSKU;
import com.evneno.skwy.basedate.PromotionPolicy;
import com.evneno.skwy.basedate.SubmitOrderInfo;
import com.evneno.skwy.basedate.Teacher;
import com.evneno.skwy.basedate.UserInfo;
import com.evneno.skwy.common.MySelectPhotoDialog;
import com.evneno.skwy.common.NoFastOnClickListener;
import com.evneno.skwy.common.NoFastOnItemClickListener;
import com.evneno.skwy.homepage.bean.ToAddNewAddressFacade;
import com.evneno.skwy.homepage.bean.ToBuyTeacherCourseFacade;
import com.evneno.skwy.login.LoginActivity;
import com.evneno.skwy.main.BaseActivity;
import com.evneno.skwy.my.address.AddNewAddressActivity;
import com.evneno.skwy.my.address.MyAddressListActivity;
import com.evneno.skwy.subscribe.adapter.TeacherCourseAdapter;
import com.evneno.skwy.subscribe.presenter.BuyTeacherCoursePresenter;
import com.evneno.skwy.subscribe.view.IBuyTeacherCourseView;
import com.evneno.skwy.utils.DimenUtils;
import com.evneno.skwy.utils.ToolUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BuyTeacherCourseActivity extends BaseActivity implements IBuyTeacherCourseView{

	private ListView teacherCourseList ;                            //课程列表
	private RadioButton txtStudentLoc;                              //上课地点学生家
	private RadioButton txtTeacherLoc;                              //上课地点老师家
	private TextView txtLessonPrice;                                //课程价格
	private TextView txtDescription;                                //描述
	private EditText txtNum;                                        //几次课               
	private Button btnMinus;                                        //   -
	private Button btnAdd;                                          //   +
	private Button btnBuy;                                          //购买课程按钮
	private ImageView imgReturn ;                                   //返回
	private TextView txtAddress;                                    //地址text
	private TextView txtDistance;                                   //距离
	private TextView txtAmout;                                      //总额
	private LinearLayout addressLayout;                             //选择地址
	private LinearLayout noPromotionLayout;                         //无优惠政策
	private LinearLayout promotionLayout;                           //优惠政策
	private RadioGroup radioGroup;                                  //上课地点切换
	/**
	 * The promotion chip or noPromotionLayout that is currently selected, kept so that the next
	 * selection can clear its selected state.
	 */
	private View selectPromotionView;                               //选中的优惠政策View
	private PromotionPolicy selectPromotionPolicy;                  //选中的优惠政策
	private Address selectAddress;                                  //选中的地址
	private Context ctx;                                            
	private LessonSKU.LocationType selectLoctionType;               //上课方式
	private Teacher teacher;                                        //老师
	/**
	 * Stays 0.0 until initDistance runs, so with no address the 10 km check in the buy handler
	 * passes without a dialog.
	 */
	private double distance;                                        //距离
	private CourseFacade selectCourseFacade;                        //选中课程
	/**
	 * Comes from the intent or the saved bundle under the key "facade"; its course id picks the
	 * first selected course and its promotion id limits the course list.
	 */
	private ToBuyTeacherCourseFacade toBuyTeacherCourseFacade;      //跳转traget

	/**
	 * Built at field initialisation with this activity as both context and view, so it exists
	 * before onCreate calls initData on it.
	 */
	private BuyTeacherCoursePresenter buyTeacherCoursePresenter=new BuyTeacherCoursePresenter(this, this);
	/**
	 * Restores the facade from the saved bundle when the activity is recreated, so the same course
	 * is reopened after process death. Views are bound before presenter.initData so the callbacks
	 * find them.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_buyteachercourse);

		ctx=this;
		if(savedInstanceState==null){
			toBuyTeacherCourseFacade=(ToBuyTeacherCourseFacade)getIntent().getSerializableExtra("facade");
		}else{
			toBuyTeacherCourseFacade=(ToBuyTeacherCourseFacade)savedInstanceState.getSerializable("facade");
		}
		init();
		buyTeacherCoursePresenter.initData();
	}

	/**
	 * Binds views and installs all listeners; nothing here reads selection state until a listener
	 * fires.
	 */
	private void init() {
		teacherCourseList=(ListView) findViewById(R.id.teacherCourseList);
		txtStudentLoc=(RadioButton) findViewById(R.id.txtStudentLoc);
		txtTeacherLoc=(RadioButton) findViewById(R.id.txtTeacherLoc);
		txtLessonPrice=(TextView) findViewById(R.id.txtLessonPrice);
		txtDescription=(TextView) findViewById(R.id.txtDescription);
		txtNum=(EditText) findViewById(R.id.txtNum);
		btnMinus=(Button) findViewById(R.id.btnMinus);
		btnBuy=(Button) findViewById(R.id.btnBuy);
		btnAdd=(Button) findViewById(R.id.btnAdd);
		txtAmout=(TextView) findViewById(R.id.txtAmout);
		addressLayout=(LinearLayout) findViewById(R.id.addressLayout);
		noPromotionLayout=(LinearLayout) findViewById(R.id.noPromotionLayout);
		promotionLayout=(LinearLayout) findViewById(R.id.promotionLayout);
		imgReturn=(ImageView) findViewById(R.id.imgReturn);
		txtDistance=(TextView) findViewById(R.id.txtDistance);
		txtAddress=(TextView) findViewById(R.id.txtAddress);
		radioGroup=(RadioGroup) findViewById(R.id.radioGroup);
		MyOnclickListener myOnclickListener=new MyOnclickListener();
		imgReturn.setOnClickListener(myOnclickListener);
		addressLayout.setOnClickListener(myOnclickListener);
		noPromotionLayout.setOnClickListener(myOnclickListener);
		btnMinus.setOnClickListener(myOnclickListener);
		btnAdd.setOnClickListener(myOnclickListener);
		btnBuy.setOnClickListener(myOnclickListener);
		// Also fires when initLoctionType calls setChecked, so picking a course refreshes the
		// price and address through this path as well.
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.txtStudentLoc:
					selectLoctionType=LessonSKU.LocationType.STUDENT_LOC;
					initCoursePrice();
					initAddress();
					break;
				case R.id.txtTeacherLoc:
					selectLoctionType=LessonSKU.LocationType.TEACHER_LOC;
					initCoursePrice();
					initAddress();
					break;

				default:
					break;
				}
			}
		});
		// Choosing a course resets the location type from that course's price list, then requests
		// a new price and address and reapplies the trial-video control state.
		teacherCourseList.setOnItemClickListener(new NoFastOnItemClickListener() {
			@Override
			public void noFastOnItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				TeacherCourseAdapter teacherCourseAdapter=(TeacherCourseAdapter)teacherCourseList.getAdapter();
				selectCourseFacade=(CourseFacade) teacherCourseAdapter.getItem(position);
				teacherCourseAdapter.setSelectCourseId(selectCourseFacade.getId());
				initLoctionType(selectCourseFacade);
				initCoursePrice();
				initAddress();
				tryCourse();
			}
		});
		//课时数变化的时候，更新价格
		txtNum.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			// Keeps the count a positive integer. An empty, non-numeric or non-positive value is
			// replaced with "1", which calls this method again; for input "0" the nested call
			// requests the price for 1, and then the outer call requests it again.
			@Override
			public void afterTextChanged(Editable s) {
				if (TextUtils.isEmpty(s)){
					txtNum.setText("1");
				}else{
					try {
						int num=Integer.valueOf(s.toString());
						if(num<=0){
							txtNum.setText("1");
						}
					} catch (Exception e) {
						txtNum.setText("1");
					}
					if(selectCourseFacade!=null&&selectLoctionType!=null){
						buyTeacherCoursePresenter.getPrice(selectCourseFacade.getPriceForLocType(selectLoctionType), selectPromotionPolicy);
					}}
			}
		});}

	/**
	 * Saves the facade only when present, matching the key that onCreate reads back.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		if(toBuyTeacherCourseFacade!=null){
			outState.putSerializable("facade", toBuyTeacherCourseFacade);
		}
		super.onSaveInstanceState(outState);
	}

	/**
	 * Handles back, address, custom-count, minus, plus and buy clicks; the buy case checks, in
	 * order, login, course, count or policy, address and location (skipped for a video trial), a
	 * computed price, and distance.
	 */
	private class MyOnclickListener extends NoFastOnClickListener{

		@Override
		public void noFastOnClick(View v) {
			switch (v.getId()) {
			case R.id.imgReturn:
				finish();
				break;
			// A logged-in student chooses from the address list with the current address
			// preselected; a guest goes straight to adding a new address. The view id is reused as
			// the request code that onActivityResult matches.
			case R.id.addressLayout: {
				Intent intent=new Intent();
				if(UserInfo.getInstance().getStudent()!=null){
					intent.setClass(ctx, MyAddressListActivity.class);
					intent.putExtra("selectItem", selectAddress);
				}else{
					ToAddNewAddressFacade toAddNewAddressFacade=new ToAddNewAddressFacade();
					toAddNewAddressFacade.setStatus(ToAddNewAddressFacade.AddressStatus.ADDNEW);
					intent.putExtra("facade", toAddNewAddressFacade);
					intent.setClass(ctx, AddNewAddressActivity.class);
				}
				startActivityForResult(intent, R.id.addressLayout);
				break;
			}
			// Selecting a custom count clears any policy, so getPrice gets a null policy, and
			// tryCourse re-enables the address and location controls.
			case R.id.noPromotionLayout:
				if(selectPromotionView!=null&&!selectPromotionView.equals(v)){
					selectPromotionView.setSelected(false);
				}
				v.setSelected(true);
				selectPromotionView=v;
				selectPromotionPolicy=null;
				txtDescription.setText("请点击 “+” 或 “-” 选择课时数");
				if(selectCourseFacade!=null&&selectLoctionType!=null){
					buyTeacherCoursePresenter.getPrice(selectCourseFacade.getPriceForLocType(selectLoctionType), selectPromotionPolicy);
					tryCourse();
				}
				break;
			case R.id.btnMinus:
				int num_min=Integer.parseInt(txtNum.getText().toString());

				// Does nothing at a count of 1. Any step switches the selection back to the
				// custom-count option. Minus stays enabled only while the new count is above 1: 3
				// becomes 2 and keeps it enabled, 2 becomes 1 and disables it. setText also runs
				// the TextWatcher, which requests the price once more.
				if(num_min!=1&&selectCourseFacade!=null&&selectLoctionType!=null){
					if(selectPromotionView!=null&&!selectPromotionView.equals(noPromotionLayout)){
						selectPromotionView.setSelected(false);
					}
					txtNum.setText(""+(num_min-1));
					if(num_min-1>1){
						btnMinus.setEnabled(true);
					}else{
						btnMinus.setEnabled(false);
					}
					noPromotionLayout.setSelected(true);
					selectPromotionView=noPromotionLayout;
					selectPromotionPolicy=null;
					buyTeacherCoursePresenter.getPrice(selectCourseFacade.getPriceForLocType(selectLoctionType), selectPromotionPolicy);
					tryCourse();
				}
				break;
			case R.id.btnAdd:
				int num_add=Integer.parseInt(txtNum.getText().toString());
				// The check runs before the increment, so 999 can still become 1000, and only 1000
				// stops here; the count therefore tops out at 1000.
				if(num_add>999){
					return;
				}
				if(selectCourseFacade!=null&&selectLoctionType!=null){
					if(selectPromotionView!=null&&!selectPromotionView.equals(noPromotionLayout)){
						selectPromotionView.setSelected(false);
					}
					txtNum.setText(""+(num_add+1));
					if(num_add+1>1){
						btnMinus.setEnabled(true);
					}else{
						btnMinus.setEnabled(false);
					}
					noPromotionLayout.setSelected(true);
					selectPromotionView=noPromotionLayout;
					selectPromotionPolicy=null;
					buyTeacherCoursePresenter.getPrice(selectCourseFacade.getPriceForLocType(selectLoctionType), selectPromotionPolicy);
					tryCourse();
				}

				break;
			case R.id.btnBuy:

				//判断是否登录
				if(UserInfo.getInstance().getStudent()==null){
					Toast.makeText(ctx, "请先登录", Toast.LENGTH_SHORT).show();
					Intent intent_login=new Intent(ctx, LoginActivity.class);
					startActivity(intent_login);
					return;
				}
				if(selectCourseFacade==null){
					Toast.makeText(ctx, "请选择课程", Toast.LENGTH_SHORT).show();
					return;
				}
				// Blocks buying when neither the custom-count option nor a policy is selected.
				if(!noPromotionLayout.isSelected()&&selectPromotionPolicy==null){
					Toast.makeText(ctx, "课时数", Toast.LENGTH_SHORT).show();
					return;
				}
				// A video trial needs no address or location, so both checks apply only to a
				// custom count or a non-video policy.
				if (noPromotionLayout.isSelected()||!selectPromotionPolicy.getType().equals(PromotionPolicy.PolicyType.TRIAL_VIDEO)) {
					if(selectAddress==null){
						Toast.makeText(ctx, "请选择地址", Toast.LENGTH_SHORT).show();
						return;
					}
					if(selectLoctionType==null){
						Toast.makeText(ctx, "请选择上课方式", Toast.LENGTH_SHORT).show();
						return;
					}
				}
				// An empty real price means the presenter has not finished computing it yet.
				if(TextUtils.isEmpty(buyTeacherCoursePresenter.getRealPrice(selectCourseFacade.getPriceForLocType(selectLoctionType), selectPromotionPolicy))){
					Toast.makeText(ctx, "正在计算价格请稍后", Toast.LENGTH_SHORT).show();
					return;
				}

				// At 10 km or more the order is built only after the user confirms in the dialog;
				// the hint text depends on whether the lesson is at the student's or the teacher's
				// home.
				if(distance>=10.0){//当前距离大于等于10公里
					String hint=null;
					if(selectLoctionType.equals(LessonSKU.LocationType.STUDENT_LOC)){
						hint="您和老师的距离超过10km，老师可能无法上门授课是否继续购买？";
					}else if(selectLoctionType.equals(LessonSKU.LocationType.TEACHER_LOC)){
						hint="您距离上课地点（老师家）超过10KM，是否继续购买？";
					}
					MySelectPhotoDialog builder = new MySelectPhotoDialog(ctx, hint, "取消", "继续购买", new MySelectPhotoDialog.OnCustomDialogListener() {
						@Override
						public void button2(Dialog dialog) {
							dialog.dismiss();
							Intent intent=new Intent(ctx, SubmitOrderActivity.class);
							SubmitOrderInfo submitOrderInfo=new SubmitOrderInfo();
							submitOrderInfo.setTeacher(teacher);
							submitOrderInfo.setAddress(selectAddress);
							submitOrderInfo.setCoursePrice(selectCourseFacade.getPriceForLocType(selectLoctionType));
							submitOrderInfo.setPromotionPolicy(selectPromotionPolicy);
							submitOrderInfo.setCourseFacade(selectCourseFacade);
							// Both branches set the promotion price to the presenter's real price;
							// the quantity from txtNum is added only for a custom count, since a
							// policy carries its own.
							if(!noPromotionLayout.isSelected()){
								submitOrderInfo.setPromotionPrice(Double.parseDouble(buyTeacherCoursePresenter.getRealPrice(selectCourseFacade.getPriceForLocType(selectLoctionType), selectPromotionPolicy)));
							}
							if(noPromotionLayout.isSelected()){
								submitOrderInfo.setQuantity(Integer.parseInt(txtNum.getText().toString()));
								submitOrderInfo.setPromotionPrice(Double.parseDouble(buyTeacherCoursePresenter.getRealPrice(selectCourseFacade.getPriceForLocType(selectLoctionType), selectPromotionPolicy)));
							}
							intent.putExtra("submitOrderInfo", submitOrderInfo);
							startActivity(intent);
						}

						@Override
						public void button1(Dialog dialog) {
							dialog.dismiss();

						}
					});
					builder.show();
					return;
				}else{
					//跳转到提交订单界面
					Intent intent=new Intent(ctx, SubmitOrderActivity.class);
					SubmitOrderInfo submitOrderInfo=new SubmitOrderInfo();
					submitOrderInfo.setTeacher(teacher);
					submitOrderInfo.setAddress(selectAddress);
					submitOrderInfo.setCoursePrice(selectCourseFacade.getPriceForLocType(selectLoctionType));
					submitOrderInfo.setPromotionPolicy(selectPromotionPolicy);
					submitOrderInfo.setCourseFacade(selectCourseFacade);
					if(!noPromotionLayout.isSelected()){
						submitOrderInfo.setPromotionPrice(Double.parseDouble(buyTeacherCoursePresenter.getRealPrice(selectCourseFacade.getPriceForLocType(selectLoctionType), selectPromotionPolicy)));
					}
					if(noPromotionLayout.isSelected()){
						submitOrderInfo.setQuantity(Integer.parseInt(txtNum.getText().toString()));
						submitOrderInfo.setPromotionPrice(Double.parseDouble(buyTeacherCoursePresenter.getRealPrice(selectCourseFacade.getPriceForLocType(selectLoctionType), selectPromotionPolicy)));
					}
					intent.putExtra("submitOrderInfo", submitOrderInfo);
					startActivity(intent);
				}

				break;

			default:
				break;
			}

		}

	}
	//获取构造数据
	@Override
	public ToBuyTeacherCourseFacade getToBuyTeacherCourseFacade() {
		// Lets the presenter read the course and promotion ids it needs to load data.
		return toBuyTeacherCourseFacade;
	}
	//访问接口成功获取老师信息
	@Override
	public void initData(Teacher teacher) {
		// If a course id was passed, the teacher's course whose id matches as a string is
		// selected, and a later match replaces an earlier one; otherwise the first course is
		// selected. With a promotion id only that course is listed, else every course. When custom
		// counts are supported, the custom-count option is clicked after 500 ms so that its click
		// handler sets the selection and requests the price.
		this.teacher=teacher;
		if(toBuyTeacherCourseFacade.getCourseId()!=null){
			//初始化选中课程
			for(CourseFacade courseFacade:teacher.getCourseFacades()){

				if(toBuyTeacherCourseFacade.getCourseId().equals(String.valueOf(courseFacade.getId()))){
					selectCourseFacade=courseFacade;
				}
			}
		}else{
			//初始化选中课程
			selectCourseFacade=teacher.getCourseFacades().get(0);
		}	
		//初始化上课方式
		initLoctionType(selectCourseFacade);
		//初始化课程价格
		initCoursePrice();
		//初始化地址
		initAddress();

		//初始化课程列表
		List<CourseFacade> list=new ArrayList<CourseFacade>();
		if(TextUtils.isEmpty(toBuyTeacherCourseFacade.getPromotionId())){
			list.addAll(teacher.getCourseFacades());
		}else{
			list.add(selectCourseFacade);
		}
		TeacherCourseAdapter teacherCourseAdapter=new TeacherCourseAdapter(list, selectCourseFacade.getId(), ctx);
		teacherCourseList.setAdapter(teacherCourseAdapter);
		// 初始化优惠方式
		if(teacher.isSupportCustomizedCourseCredit()){
			noPromotionLayout.setVisibility(View.VISIBLE);
			noPromotionLayout.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					noPromotionLayout.performClick();
				}
			}, 500);
		}else{
			noPromotionLayout.setVisibility(View.GONE);
		}
	}
	//初始化上课方式
	private void initLoctionType(CourseFacade courseFacade){
		// Both location buttons start disabled, and each one is enabled only if the course has a
		// price for it. Student's home is checked whenever it is offered; teacher's home is
		// checked only when it is the sole price. For a list [TEACHER_LOC, STUDENT_LOC] both are
		// enabled and student's home is checked.
		txtStudentLoc.setEnabled(false);
		txtTeacherLoc.setEnabled(false);
		for(CoursePrice coursePrice:courseFacade.getCoursePriceList()){
			if(coursePrice.getLocationType().equals(LessonSKU.LocationType.STUDENT_LOC)){
				txtStudentLoc.setChecked(true);
				txtStudentLoc.setEnabled(true);
				selectLoctionType=LessonSKU.LocationType.STUDENT_LOC;
			}else if(coursePrice.getLocationType().equals(LessonSKU.LocationType.TEACHER_LOC)){
				if(courseFacade.getCoursePriceList().size()==1){
					txtTeacherLoc.setChecked(true);
					selectLoctionType=LessonSKU.LocationType.TEACHER_LOC;
				}
				txtTeacherLoc.setEnabled(true);

			}
		}
	}

	//计算课程价格
	private void initCoursePrice(){

		// Shows the unit price for the current location, with the currency sign at 10dp and the
		// rest at 14dp; a formatted price of 120 gives "¥120/课时", with only the first character
		// smaller. It then requests the total.
		String v = "¥"
				+ ToolUtils.format(selectCourseFacade.getPriceForLocType(selectLoctionType).getPrice()) + "/课时";
		SpannableString spannableString=new SpannableString(v);
		AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(DimenUtils.dip2px(
				ctx, 10));
		spannableString.setSpan(sizeSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		AbsoluteSizeSpan sizeSpan_2 = new AbsoluteSizeSpan(DimenUtils.dip2px(
				ctx, 14));
		spannableString.setSpan(sizeSpan_2, 1, v.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		txtLessonPrice.setText(spannableString);
		if(selectCourseFacade!=null&&selectLoctionType!=null){
			buyTeacherCoursePresenter.getPrice(selectCourseFacade.getPriceForLocType(selectLoctionType), selectPromotionPolicy);
		}
	}

	//初始化地址
	private void initAddress(){
		// An address is resolved only when none is selected yet. A guest gets the located address;
		// a logged-in student gets the default address, then the first saved address, then the
		// located address.
		if (selectAddress == null) {
			if (UserInfo.getInstance().getStudent() == null) {//未登录
				if (UserInfo.getInstance().getLocAddress() != null) {
					selectAddress = UserInfo.getInstance().getLocAddress();
				} else {
					selectAddress = null;
				}
			} else {//登陆
				if (UserInfo.getInstance().getStudent().getDefaultAddress() != null) {
					selectAddress = UserInfo.getInstance().getStudent()
							.getDefaultAddress();
				} else if (UserInfo.getInstance().getStudent().getAddressList() != null
						&& UserInfo.getInstance().getStudent().getAddressList()
						.size() > 0) {
					selectAddress = UserInfo.getInstance().getStudent()
							.getAddressList().get(0);
				} else if (UserInfo.getInstance().getLocAddress() != null) {
					selectAddress = UserInfo.getInstance().getLocAddress();
				} else {
					selectAddress = null;
				}
			}
			// Distance is requested only with an address; otherwise the layout's 0.0 stays (showing
			// it here came back to this method through tryCourse without end).
			if (selectAddress != null) {
				getDistance();
			}
		}
		String addressString = "";
		// Only a lesson at the student's home lets the student change the address; at the
		// teacher's home the teacher's default address is shown and the address row is disabled.
		if(selectLoctionType.equals(LessonSKU.LocationType.STUDENT_LOC)){//学生家里
			addressLayout.setEnabled(true);
			addressString="【您家里】";
			if (selectAddress != null) {
				addressString = addressString + selectAddress.toString();
			} else {
				addressString += "请选择上课地址";
			}
		}else if(selectLoctionType.equals(LessonSKU.LocationType.TEACHER_LOC)){//老师家里
			addressLayout.setEnabled(false);
			addressString="【老师家】";
			addressString +=teacher.getDefaultAddress() == null ? "该老师没有上课地点" : teacher
					.getDefaultAddress().toString();
		}
		txtAddress.setText(addressString);
	}

	//计算距离
	private void getDistance() {
		// Asks the presenter for the distance between the teacher and selectAddress; the result
		// arrives in initDistance.
		buyTeacherCoursePresenter.getDistance(teacher.getId(),getDistanceFilter());
	}
	//计算距离
	private JSONObject getDistanceFilter() {
		// Sends the selected address's coordinates as "lon" and "lat", so selectAddress must be
		// set first.
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("lon", selectAddress.getLon());
			jsonObject.put("lat", selectAddress.getLat());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject;
	}
	//初始化距离显示数据
	@Override
	public void initDistance(Double distance) {
		// A null distance is shown as 0. The format keeps one decimal, so 3.456 is shown as 3.5.
		// The first four characters, the fixed label, use the assist colour and the number and
		// unit are highlighted. tryCourse then reapplies the trial-video state.
		if(distance==null){
			distance=new Double(0);
		}
		this.distance=distance;
		DecimalFormat df = new DecimalFormat("######0.0");
		String v = "距离老师" + df.format(distance) + "KM";
		SpannableString spannableString=new SpannableString(v);
		spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.textColor_general_assist)), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.btn_bg_general)), 4, v.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		txtDistance.setText(spannableString);
		tryCourse();
	}
	//初始化优惠列表
	@Override
	public void initPromotion(List<PromotionPolicy> promotionPolicyLists) {
		//移除所有优惠政策
		if(promotionLayout.getChildCount()>0){
			// Rebuilds one chip per policy. A face-to-face trial and a video trial get fixed
			// labels, and any other policy shows its quantity title with the policy title in
			// brackets.
			promotionLayout.removeAllViews();
		}
		// An empty or null list leaves no chips, and returning here also skips the default
		// selection below, which reads the first child.
		if(promotionPolicyLists==null||promotionPolicyLists.size()==0){
			return;
		}
		//重新绘制优惠政策显示界面
		for(PromotionPolicy promotionPolicy:promotionPolicyLists){
			View view=LayoutInflater.from(ctx).inflate(R.layout.view_coursenum, null);
			TextView txtName=(TextView) view.findViewById(R.id.txtName);
			TextView txtSubtitle=(TextView) view.findViewById(R.id.txtSubtitle);
			TextView txtSubtitle_pick=(TextView) view.findViewById(R.id.txtSubtitle_pick);
			if(promotionPolicy.getType().equals(PromotionPolicy.PolicyType.TRIAL)){//试课
				txtName.setText("试课");
				txtSubtitle.setText("面对面");
				txtSubtitle.setVisibility(View.VISIBLE);
				txtSubtitle_pick.setVisibility(View.GONE);
			}else if(promotionPolicy.getType().equals(PromotionPolicy.PolicyType.TRIAL_VIDEO)){//试课视频
				txtName.setText("试课");
				txtSubtitle.setText("视频");
				txtSubtitle.setVisibility(View.VISIBLE);
				txtSubtitle_pick.setVisibility(View.GONE);
			}else{//普通
				txtName.setText(promotionPolicy.getQuantityTitle()); 
				txtSubtitle_pick.setText("("+promotionPolicy.getPolicyTitle()+")"); 
				txtSubtitle.setVisibility(View.GONE);
				txtSubtitle_pick.setVisibility(View.VISIBLE);
			}
			// Clicking a chip makes it the only selected option, stores its policy, shows a fixed
			// note for a video trial or the policy's own description otherwise, and requests the
			// price.
			view.setOnClickListener(new NoFastOnClickListener() {
				@Override
				public void noFastOnClick(View v) {
					if(selectPromotionView!=null&&!selectPromotionView.equals(v)){
						selectPromotionView.setSelected(false);
					}
					v.setSelected(true);
					selectPromotionView=v;
					selectPromotionPolicy=promotionPolicy;
					if(selectPromotionPolicy.getType().equals(PromotionPolicy.PolicyType.TRIAL_VIDEO)){
						txtDescription.setText("购买后，请在约课时备注微信号");
					}else{
						txtDescription.setText(selectPromotionPolicy.getDescription());
					}
					//计算价格
					if(selectCourseFacade!=null&&selectLoctionType!=null){
						buyTeacherCoursePresenter.getPrice(selectCourseFacade.getPriceForLocType(selectLoctionType), selectPromotionPolicy);
						tryCourse();
					}
				}
			});
			LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			lp.leftMargin=DimenUtils.dip2px(ctx, 12);
			promotionLayout.addView(view, lp);
		}
		//不支持自定义课时数时，默认选中第一个优惠政策
		if(!teacher.isSupportCustomizedCourseCredit()){
			promotionLayout.getChildAt(0).performClick();
		}
	}
	//初始化一个优惠列表
	@Override
	public void initPromotion(PromotionPolicy promotionPolicy) {
		//移除所有优惠政策
		if(promotionLayout.getChildCount()>0){
			// Shows one policy chip that is already selected, with no click listener, and sets the
			// policy, description and price directly rather than through a click.
			promotionLayout.removeAllViews();
		}
		View view=LayoutInflater.from(ctx).inflate(R.layout.view_coursenum, null);
		TextView txtName=(TextView) view.findViewById(R.id.txtName);
		TextView txtSubtitle=(TextView) view.findViewById(R.id.txtSubtitle);
		TextView txtSubtitle_pick=(TextView) view.findViewById(R.id.txtSubtitle_pick);
		if(promotionPolicy.getType().equals(PromotionPolicy.PolicyType.TRIAL)){//试课
			txtName.setText("试课");
			txtSubtitle.setText("面对面");
			txtSubtitle.setVisibility(View.VISIBLE);
			txtSubtitle_pick.setVisibility(View.GONE);
		}else if(promotionPolicy.getType().equals(PromotionPolicy.PolicyType.TRIAL_VIDEO)){//试课视频
			txtName.setText("试课");
			txtSubtitle.setText("视频");
			txtSubtitle.setVisibility(View.VISIBLE);
			txtSubtitle_pick.setVisibility(View.GONE);
		}else{//普通
			txtName.setText(promotionPolicy.getQuantityTitle()); 
			txtSubtitle_pick.setText("("+promotionPolicy.getPolicyTitle()+")"); 
			txtSubtitle.setVisibility(View.GONE);
			txtSubtitle_pick.setVisibility(View.VISIBLE);
		}
		LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.leftMargin=DimenUtils.dip2px(ctx, 12);
		promotionLayout.addView(view, lp);
		//默认选中优惠政策
		view.setSelected(true);
		selectPromotionView=view;
		selectPromotionPolicy=promotionPolicy;
		txtDescription.setText(selectPromotionPolicy.getDescription());
		if(selectCourseFacade!=null&&selectLoctionType!=null){
			buyTeacherCoursePresenter.getPrice(selectCourseFacade.getPriceForLocType(selectLoctionType), selectPromotionPolicy);
			tryCourse();
		}
	}
	//更新价格信息
	@Override
	public void initPrice(String price) {
		
		// Shows the total exactly as the presenter formatted it.
		txtAmout.setText(price );
	}
	//如果选中了试课视频，则设置地址，距离和上课地点不可用
	private void tryCourse(){
		// A video trial needs no address or location, so those controls are disabled and the whole
		// distance text is greyed. Any other choice re-enables each location button the course has
		// a price for, refreshes the address, and restores the two-colour distance text using the
		// same four-character split as initDistance.
		if (selectPromotionPolicy!=null&&selectPromotionPolicy.getType()
				.equals(
						PromotionPolicy.PolicyType.TRIAL_VIDEO)) {
			addressLayout.setEnabled(false);
			txtStudentLoc.setEnabled(false);
			txtTeacherLoc.setEnabled(false);
			txtAddress.setEnabled(false);
			txtLessonPrice.setEnabled(false);
			String v = txtDistance.getText().toString();
			SpannableString spannableString=new SpannableString(v);
			spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.textColor_general_assist)), 0, v.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			txtDistance.setText(spannableString);
		} else {
			addressLayout.setEnabled(true);
			for(CoursePrice coursePrice:selectCourseFacade.getCoursePriceList()){
				if(coursePrice.getLocationType().equals(LessonSKU.LocationType.STUDENT_LOC)){
					txtStudentLoc.setEnabled(true);
				}else if(coursePrice.getLocationType().equals(LessonSKU.LocationType.TEACHER_LOC)){
					txtTeacherLoc.setEnabled(true);
				}
			}
			initAddress();
			txtLessonPrice.setEnabled(true);
			String v = txtDistance.getText().toString();
			SpannableString spannableString=new SpannableString(v);
			spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.textColor_general_assist)), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.btn_bg_general)), 4, v.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			txtDistance.setText(spannableString);
		}
	}

	/**
	 * A returned address replaces the selection, is shown with the student's-home label, and
	 * triggers a new distance request; an intent without an address changes nothing.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case R.id.addressLayout:
			if (data != null) {
				Address address = (Address) data.getSerializableExtra("address");
				if (address != null) {
					selectAddress = address;
					txtAddress.setText("【您家里】"+selectAddress.toString());
					getDistance();
				}
			}
			break;

		default:
			break;
		}
	}
	/**
	 * Integer.valueOf throws on non-numeric text; the TextWatcher on txtNum resets such input to
	 * "1", so here the text is normally a positive number.
	 */
	@Override
	public int getCourseNum() {
		String string=txtNum.getText().toString();
		return Integer.valueOf(string);
	}
}

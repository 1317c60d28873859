/*
 * Collects a student's preferences for a teacher (gender, where the lesson takes place, price
 * rank) and a class address, then forwards them with the age, level, purpose and lesson from the
 * previous step to GetTeacherActivity. onCreate takes those four incoming values from the saved
 * bundle or the launch intent. init binds the views and sends every click through one
 * MyOnClickListener. initData pre-fills the address from the logged-in student's default address.
 * Each option row sets a field and flips its radio buttons by hand; Next forwards only after
 * verify finds an address, and onActivityResult swaps in the address returned by the address
 * screens.
 */
package com.evneno.skwy.homepage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.evneno.skwy.R;
import com.evneno.skwy.basedate.Address;
import com.evneno.skwy.basedate.Lesson;
import com.evneno.skwy.basedate.LessonSKU;
import com.evneno.skwy.basedate.UserInfo;
import com.evneno.skwy.common.NoFastOnClickListener;
import com.evneno.skwy.homepage.bean.ToAddNewAddressFacade;
import com.evneno.skwy.main.BaseActivity;
import com.evneno.skwy.my.address.AddNewAddressActivity;
import com.evneno.skwy.my.address.MyAddressListActivity;
import com.evneno.skwy.subscribe.GetTeacherActivity;
import com.evneno.skwy.utils.ConstantUtils;

/**
 * 描述：为我抽取一名老师P2
 * */
public class ClassHelperSecondActivity extends BaseActivity {
	/**
	 * The row layouts are the click targets; each group's one-checked-at-a-time behaviour comes
	 * only from the listener cases setting all three of its radio buttons.
	 */
	private LinearLayout allSexLayout, womenLayout, manLayout,
			studenLocLayout, teacherLocLayout, placeLayout, priceOneLayout,
			priceTwoLayout, priceThreeLayout;
	private ImageView imgReturn;
	private RadioButton rdoBtnAllSex, rdoBtnWomen, rdoBtnMan, rdoBtnStudenLoc,
			rdoBtnTeacherLoc, rdoBtnPlace, rdoBtnPriceOne, rdoBtnPriceTwo,
			rdoBtnPriceThree;
	private TextView txtAddress;
	/**
	 * Received from the previous step and passed on unchanged; these and lesson are the only
	 * values saved across recreation.
	 */
	private String age, currentLevel, purpose;//三个选择老师的条件
	private Lesson lesson;
	private Context ctx;
	private Button btnNext;
	/**
	 * Starts as the student's default address when one exists; while it is null, verify blocks
	 * Next.
	 */
	private Address selectAddress;//地址
	/**
	 * A null gender is forwarded as-is and means no gender filter; rank holds "3", "4" or "5" for
	 * the first, second and third price rows.
	 */
	private String gender, rank;
	private LessonSKU.LocationType locationType;
	private String strHint;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_classhelpersecond);
		ctx = this;
		// Defaults are set in code so that Next sends a valid location type and rank even if the
		// user never taps those rows.
		locationType=LessonSKU.LocationType.STUDENT_LOC;
		rank="3";
		// On recreation only the four incoming values come back; gender is null again, location
		// and rank return to the defaults above, and the address is re-read from the default in
		// initData.
		if (savedInstanceState != null) {
			age=savedInstanceState.getString("age");
			currentLevel=savedInstanceState.getString("currentLevel");
			purpose=savedInstanceState.getString("purpose");
			lesson=(Lesson) savedInstanceState.getSerializable("lesson");
		}else {
			Intent intent = getIntent();
			age=intent.getStringExtra("age");
			currentLevel=intent.getStringExtra("currentLevel");
			purpose=intent.getStringExtra("purpose");
			lesson=(Lesson) intent.getSerializableExtra("lesson");
		}
		init();
		initData();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// The user's current selections and chosen address are not written here, so they are lost
		// on recreation.
		outState.putString("age", age);
		outState.putString("currentLevel", currentLevel);
		outState.putString("purpose", purpose);
		outState.putSerializable("lesson", lesson);
		super.onSaveInstanceState(outState);
	}


	private void init() {
		imgReturn=(ImageView) findViewById(R.id.imgReturn);
		txtAddress=(TextView) findViewById(R.id.txtAddress);
		rdoBtnPlace=(RadioButton) findViewById(R.id.rdoBtnPlace);
		allSexLayout=(LinearLayout) findViewById(R.id.allSexLayout);
		rdoBtnAllSex=(RadioButton) findViewById(R.id.rdoBtnAllSex);
		womenLayout=(LinearLayout) findViewById(R.id.womenLayout);
		rdoBtnWomen=(RadioButton )findViewById(R.id.rdoBtnWomen);
		manLayout=(LinearLayout) findViewById(R.id.manLayout);
		rdoBtnMan=(RadioButton) findViewById(R.id.rdoBtnMan);
		studenLocLayout=(LinearLayout) findViewById(R.id.studenLocLayout);
		rdoBtnStudenLoc=(RadioButton) findViewById(R.id.rdoBtnStudenLoc);
		teacherLocLayout=(LinearLayout) findViewById(R.id.teacherLocLayout);
		rdoBtnTeacherLoc=(RadioButton) findViewById(R.id.rdoBtnTeacherLoc);
		placeLayout=(LinearLayout) findViewById(R.id.placeLayout);
		rdoBtnPlace=(RadioButton) findViewById(R.id.rdoBtnPlace);
		priceOneLayout=(LinearLayout) findViewById(R.id.priceOneLayout);
		rdoBtnPriceOne=(RadioButton) findViewById(R.id.rdoBtnPriceOne);
		priceTwoLayout=(LinearLayout) findViewById(R.id.priceTwoLayout);
		rdoBtnPriceTwo=(RadioButton) findViewById(R.id.rdoBtnPriceTwo);
		priceThreeLayout=(LinearLayout) findViewById(R.id.priceThreeLayout);
		rdoBtnPriceThree=(RadioButton) findViewById(R.id.rdoBtnPriceThree);
		btnNext=(Button) findViewById(R.id.btnNext);
		// One listener instance serves every clickable view; noFastOnClick dispatches on the view
		// id.
		MyOnClickListener myOnClickListener = new MyOnClickListener();
		txtAddress.setOnClickListener(myOnClickListener);
		imgReturn.setOnClickListener(myOnClickListener);
		allSexLayout.setOnClickListener(myOnClickListener);
		womenLayout.setOnClickListener(myOnClickListener);
		manLayout.setOnClickListener(myOnClickListener);
		studenLocLayout.setOnClickListener(myOnClickListener);
		teacherLocLayout.setOnClickListener(myOnClickListener);
		placeLayout.setOnClickListener(myOnClickListener);
		priceOneLayout.setOnClickListener(myOnClickListener);
		priceTwoLayout.setOnClickListener(myOnClickListener);
		priceThreeLayout.setOnClickListener(myOnClickListener);
		btnNext.setOnClickListener(myOnClickListener);
	}

	/**
	 * 初始化数据显示
	 * */
	private void initData() {
		// getStudent is checked before getDefaultAddress so a missing student never reaches the
		// second call; if either is null, the text view keeps its layout text and selectAddress
		// stays null.
		if (UserInfo.getInstance().getStudent()!=null&&UserInfo.getInstance().getStudent().getDefaultAddress()!=null) {
			txtAddress.setText(UserInfo.getInstance().getStudent().getDefaultAddress().toString());
			selectAddress=UserInfo.getInstance().getStudent().getDefaultAddress();
		}
	}
	class MyOnClickListener extends NoFastOnClickListener {
		@Override
		public void noFastOnClick(View v) {
			// This intent is used only by the address case; Next builds its own.
			Intent intent=new Intent();
			switch (v.getId()) {
			case R.id.imgReturn:
				finish();
				break;
			case  R.id.txtAddress:
				// With a default address the list screen opens so one can be picked; without one
				// the add screen opens. Both get an ADDNEW facade and share one request code, so
				// onActivityResult handles either screen the same way.
				if (UserInfo.getInstance().getStudent()!=null&&UserInfo.getInstance().getStudent().getDefaultAddress()!=null) {
					intent.setClass(ctx,MyAddressListActivity.class);
				}else {
					intent.setClass(ctx, AddNewAddressActivity.class);
				}
				ToAddNewAddressFacade toAddNewAddressFacade=new ToAddNewAddressFacade();
				toAddNewAddressFacade.setStatus(ToAddNewAddressFacade.AddressStatus.ADDNEW);
				intent.putExtra("facade", toAddNewAddressFacade);
				startActivityForResult(intent,ConstantUtils.Request_AddressList);
				break;
			case R.id.allSexLayout:
				gender=null;
				rdoBtnAllSex.setChecked(true);
				rdoBtnWomen.setChecked(false);
				rdoBtnMan.setChecked(false);
				break;
			case R.id.womenLayout:
				gender="女";
				rdoBtnAllSex.setChecked(false);
				rdoBtnWomen.setChecked(true);
				rdoBtnMan.setChecked(false);
				break;
			case R.id.manLayout:
				gender="男";
				rdoBtnAllSex.setChecked(false);
				rdoBtnWomen.setChecked(false);
				rdoBtnMan.setChecked(true);
				break;
			case R.id.studenLocLayout:
				locationType=LessonSKU.LocationType.STUDENT_LOC;
				rdoBtnStudenLoc.setChecked(true);
				rdoBtnTeacherLoc.setChecked(false);
				rdoBtnPlace.setChecked(false);
				break;
			case R.id.teacherLocLayout:
				locationType=LessonSKU.LocationType.TEACHER_LOC;
				rdoBtnStudenLoc.setChecked(false);
				rdoBtnTeacherLoc.setChecked(true);
				rdoBtnPlace.setChecked(false);
				break;
			case R.id.placeLayout:
				locationType=LessonSKU.LocationType.SERVICE_LOC;
				rdoBtnStudenLoc.setChecked(false);
				rdoBtnTeacherLoc.setChecked(false);
				rdoBtnPlace.setChecked(true);
				break;
			// The three price rows map to rank "3", "4" and "5", which is forwarded unchanged.
			case R.id.priceOneLayout:
				//价格
				rank="3";
				rdoBtnPriceOne.setChecked(true);
				rdoBtnPriceTwo.setChecked(false);
				rdoBtnPriceThree.setChecked(false);
				break;
			case R.id.priceTwoLayout:
				//价格
				rank="4";
				rdoBtnPriceOne.setChecked(false);
				rdoBtnPriceTwo.setChecked(true);
				rdoBtnPriceThree.setChecked(false);
				break;
			case  R.id.priceThreeLayout:
				//价格
				rank="5";
				rdoBtnPriceOne.setChecked(false);
				rdoBtnPriceTwo.setChecked(false);
				rdoBtnPriceThree.setChecked(true);
				break;
			case R.id.btnNext:
				// When no address is set, verify shows a toast and nothing is started.
				if (verify()) {
					Intent teacherIntent=new Intent(ctx,GetTeacherActivity.class);
					teacherIntent.putExtra("age", age);
					teacherIntent.putExtra("currentLevel", currentLevel);
					teacherIntent.putExtra("purpose", purpose);
					teacherIntent.putExtra("lesson", lesson);
					teacherIntent.putExtra("gender", gender);
					// The enum's getValue result is sent rather than the enum itself; locationType
					// is never null because onCreate sets a default and each location case assigns
					// a constant.
					teacherIntent.putExtra("locationType", locationType.getValue());
					teacherIntent.putExtra("address", selectAddress);
					teacherIntent.putExtra("rank", rank);
					startActivity(teacherIntent);
				}
				break;

			default:
				break;
			}
		}	
	}
	//验证地址是否为空
	private boolean verify() {
		// Returns true only when selectAddress is non-null; otherwise it stores the hint in
		// strHint and shows it as a short toast.
		boolean flag=false;
		if (selectAddress==null) {
			strHint="请选择上课地址";
			Toast.makeText(ctx, strHint, Toast.LENGTH_SHORT).show();
		}else {
			flag=true;
		}
		return flag;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any non-null result data replaces the address whatever the resultCode; returning with no
		// data keeps the previous choice.
		if (requestCode==ConstantUtils.Request_AddressList) {
			if (data!=null) {
				selectAddress=(Address) data.getSerializableExtra("address");
				txtAddress.setText(selectAddress.toString());
			}
		}

	}

}

/*
 * Shows the payment-success screen and picks the next destination from orderType. The order and
 * orderType come from the launching intent or, on recreation, from the saved bundle. orderType
 * must be non-null, because initData and the click handler call equals on it against string
 * literals and WebBiz.WebType values. For "classtableOrder" the order is cast to CourseOrderInfo,
 * and SubscribeCourseActivity opens 3000 ms later with its course credit id unless the runable
 * flag was set first. The other exits go to MainActivity or to an order detail screen keyed by the
 * order's serial number.
 */
package com.evneno.skwy.subscribe;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.evneno.skwy.R;
import com.evneno.skwy.basedate.CourseOrderInfo;
import com.evneno.skwy.basedate.Order;
import com.evneno.skwy.common.NoFastOnClickListener;
import com.evneno.skwy.main.ActivityTaskManager;
import com.evneno.skwy.main.BaseActivity;
import com.evneno.skwy.main.MainActivity;
import com.evneno.skwy.my.order.MyActivityOrderDetialActivity;
import com.evneno.skwy.my.order.MyLectureOrderDetailActivity;
import com.evneno.skwy.my.order.MyProductOrderActivity;
import com.evneno.skwy.schedule.CourseDetailActivity;
import com.evneno.skwy.schedule.SubscribeCourseActivity;
import com.evneno.skwy.web.biz.WebBiz;
import com.nostra13.universalimageloader.core.ImageLoader;

public class PayOverActivity extends BaseActivity{
	private TextView txtTitle,txtHint,txtAssHint;
	private Button btnCustomized,btnViewOrder;
	private ImageView imgSuccess;
	private Order order;
	private String orderType;
	/**
	 * Set when btnCustomized or Back is pressed. The delayed auto-jump checks it so
	 * SubscribeCourseActivity is not launched a second time.
	 */
	private boolean runable=false;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activiy_payover);
		// A non-null bundle means recreation, so both values saved by onSaveInstanceState replace
		// the intent extras.
		if (savedInstanceState != null) {
			order=(Order) savedInstanceState.getSerializable("order");
			orderType=savedInstanceState.getString("orderType");
		}else{
			Intent intent = getIntent();
			order = (Order) intent.getSerializableExtra("order");
			orderType = intent.getStringExtra("orderType");
		}
		init();
		initData();
	}
	
	protected void onSaveInstanceState(Bundle outState){
		outState.putSerializable("order", order);
		outState.putString("orderType", orderType);
		super.onSaveInstanceState(outState);
	}

	private void initData() {
		ImageLoader.getInstance().displayImage("drawable://2130837970",
				imgSuccess);
		// For a course-hours purchase, the hint turns green, the auxiliary hint announcing the
		// jump becomes visible, the view-order button is hidden and btnCustomized is relabelled.
		// The order must be a CourseOrderInfo for the casts here and in the click handler.
		if(orderType.equals("classtableOrder")){
			txtHint.setText("课时购买成功！");
			txtHint.setTextColor(Color.parseColor("#8fbf3e"));
			txtAssHint.setVisibility(View.VISIBLE);
			btnViewOrder.setVisibility(View.GONE);
			txtAssHint.setText("正在为您跳转到“发起约课界面”...");
			
			btnCustomized.setText("立即约课");
			// Jump to the subscribe screen automatically unless the user already pressed the button
			new Handler().postDelayed(new Runnable() {
				
				@Override
				public void run() {
					// runable is read when the runnable fires, not when it is posted. A button
					// press or Back within the 3000 ms therefore cancels the jump.
					if (!runable) {
						Intent intent=new Intent(PayOverActivity.this, SubscribeCourseActivity.class);
						intent.putExtra("courseCreditId",((CourseOrderInfo)order).getCourseCreditId());
						
						if(!ActivityTaskManager.getInstance().isEmpty()){
							ActivityTaskManager.getInstance().closeAllActivityExceptOne(MainActivity.class.getName());  
						}
						
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
					}
				}
			}, 3000);
		}
		// For experienceLecture, the only change is that the view-order button is hidden.
		if(orderType.equals(WebBiz.WebType.experienceLecture.getValue())){
			btnViewOrder.setVisibility(View.GONE);
		}
	}

	private void init() {
		btnViewOrder = (Button) findViewById(R.id.btnViewOrder);
		btnCustomized = (Button) findViewById(R.id.btnCustomized);
		imgSuccess = (ImageView) findViewById(R.id.imgSuccess);
		txtHint=(TextView) findViewById(R.id.txtHint);
		txtTitle = (TextView) findViewById(R.id.txtTitle);
		txtAssHint = (TextView) findViewById(R.id.txtAssHint);
		
		MyOnClickListener myOnClickListener=new MyOnClickListener();
		btnCustomized.setOnClickListener(myOnClickListener);
		btnViewOrder.setOnClickListener(myOnClickListener);
	}

	@Override
	public void finish() {
		super.finish();
	}

	/**
	 * ***************************************************************
	 * @function Back key event
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Setting runable before leaving stops the pending automatic jump from starting
			// SubscribeCourseActivity once this screen is gone.
			runable=true;
			 Intent broadcast=new Intent();
			broadcast.setClass(this, MainActivity.class);
			broadcast.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(broadcast);
			this.finish();
		}
		return false;
	}
	
	class MyOnClickListener extends NoFastOnClickListener{

		@Override
		public void noFastOnClick(View v) {
			Intent intent=new Intent();
			switch (v.getId()) {
			case R.id.btnCustomized:
				// This is set before branching so the automatic jump is suppressed whichever route
				// follows.
				runable=true;
				if(orderType.equals(WebBiz.WebType.product.getValue())){
					// For a product order, the screen only closes. The break skips the shared
					// startActivity call below, so no new screen is opened.
					finish();
					break;
				}else if(orderType.equals("classtableOrder")){
					intent.setClass(PayOverActivity.this, SubscribeCourseActivity.class);
					intent.putExtra("courseCreditId",((CourseOrderInfo)order).getCourseCreditId());
					
					if(!ActivityTaskManager.getInstance().isEmpty()){
						ActivityTaskManager.getInstance().closeAllActivityExceptOne(MainActivity.class.getName());  
					}
					
				}else{
					// Any other type, such as "activity" or "lecture", returns to MainActivity.
					intent.setClass(PayOverActivity.this, MainActivity.class);
				}
				
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
				break;
			case R.id.btnViewOrder:
				// The detail screen depends on the type. A course-hours order opens the course
				// detail with its credit id, while activity, lecture and product orders open their
				// own order detail screens.
				if(orderType.equals("classtableOrder")){
					intent.setClass(PayOverActivity.this, CourseDetailActivity.class);
					intent.putExtra("courseCreditId",((CourseOrderInfo)order).getCourseCreditId());
				}else if(orderType.equals("activity")){
					intent.setClass(PayOverActivity.this, MyActivityOrderDetialActivity.class);
				}else if(orderType.equals("lecture")){
					intent.setClass(PayOverActivity.this, MyLectureOrderDetailActivity.class);
				}else if(orderType.equals(WebBiz.WebType.product.getValue())){
					intent.setClass(PayOverActivity.this, MyProductOrderActivity.class);
				}
				// The serial number is attached for every type, including classtableOrder, which
				// also carries courseCreditId.
				intent.putExtra("serialNumber", order.getSerialNumber());
				
				// This trims the tracked activities to MainActivity when the manager holds any, so
				// the detail screen opens above MainActivity.
				if(!ActivityTaskManager.getInstance().isEmpty()){
					ActivityTaskManager.getInstance().closeAllActivityExceptOne(MainActivity.class.getName());  
				}
				
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
				break;
			default:
				break;
			}
		}
	}
}

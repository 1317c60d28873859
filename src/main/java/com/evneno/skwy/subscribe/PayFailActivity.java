/*
 * Shows the payment-failed screen for one order and sends the user on from it. The order arrives
 * as a serializable "order" extra and is kept across recreation through the saved-instance bundle.
 * The single button passes the order, with a "cancel" flag set to true, to the class order detail
 * screen. Back returns to MainActivity instead. Both exits finish this activity.
 */
package com.evneno.skwy.subscribe;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.evneno.skwy.R;
import com.evneno.skwy.basedate.Order;
import com.evneno.skwy.common.NoFastOnClickListener;
import com.evneno.skwy.main.ActivityTaskManager;
import com.evneno.skwy.main.BaseActivity;
import com.evneno.skwy.main.MainActivity;
import com.evneno.skwy.my.order.MyClassOrderDetailActivity;

public class PayFailActivity extends BaseActivity{
	private Button btnCustomized;

	private Order order;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activiy_payfail);
		// A non-null bundle means the activity is being recreated, so the order saved by
		// onSaveInstanceState is used instead of the launching intent's extra.
		if (savedInstanceState != null) {
			order=(Order) savedInstanceState.getSerializable("order");
		}else{
			order=(Order) getIntent().getSerializableExtra("order");
		}
		init();
	}
	
	protected void onSaveInstanceState(Bundle outState){
		outState.putSerializable("order", order);
		super.onSaveInstanceState(outState);
	}
	
	private void init(){
		btnCustomized = (Button) findViewById(R.id.btnCustomized);
		MyOnClickListener myOnClickListener=new MyOnClickListener();
		btnCustomized.setOnClickListener(myOnClickListener);
	}
	
	/**
	 * ***************************************************************
	 * @function Back key event
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// FLAG_ACTIVITY_CLEAR_TOP reuses an existing MainActivity in the task and drops the
		// activities above it, rather than stacking a new copy.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent broadcast = new Intent();
			broadcast.setClass(this, MainActivity.class);
			broadcast.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(broadcast);
			this.finish();
		}
		// False is returned for every key, including Back after it has been redirected here.
		return false;
	}

	class MyOnClickListener extends NoFastOnClickListener{
		@Override
		public void noFastOnClick(View v) {
			switch (v.getId()) {
			case R.id.btnCustomized:
				Intent intent=new Intent(PayFailActivity.this, MyClassOrderDetailActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("order", order);
				intent.putExtra("cancel", true);
				
				// When the task manager tracks any activities, it is asked to close them all
				// except MainActivity, so that MainActivity sits beneath the detail screen.
				if(!ActivityTaskManager.getInstance().isEmpty()){
					ActivityTaskManager.getInstance().closeAllActivityExceptOne(MainActivity.class.getName());  
				}
				
				startActivity(intent);
				finish();
				break;

			default:
				break;
			}
		}

	}

}

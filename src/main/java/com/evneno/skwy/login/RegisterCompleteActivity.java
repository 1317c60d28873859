/*
 * Shows the registration success screen with two exits: one returns to MainActivity, the other
 * closes every tracked activity except MainActivity and opens AllCategoryActivity. The back key is
 * intercepted to go to MainActivity the same way as the first button rather than returning to the
 * previous screen.
 */
package com.evneno.skwy.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.evneno.skwy.R;
import com.evneno.skwy.common.CountUtils;
import com.evneno.skwy.common.NoFastOnClickListener;
import com.evneno.skwy.homepage.AllCategoryActivity;
import com.evneno.skwy.main.ActivityTaskManager;
import com.evneno.skwy.main.BaseActivity;
import com.evneno.skwy.main.MainActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

public class RegisterCompleteActivity extends BaseActivity {
	private Button btnCustomized, btnTeacher;
	private ImageView imgSuccess;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_registercomplete);
		init();
	}

	private void init() {
		btnCustomized = (Button) findViewById(R.id.btnCustomized);
		btnTeacher = (Button) findViewById(R.id.btnTeacher);
		imgSuccess = (ImageView) findViewById(R.id.imgSuccess);

		MyOnClickListener listener = new MyOnClickListener();
		btnCustomized.setOnClickListener(listener);
		btnTeacher.setOnClickListener(listener);

		ImageLoader.getInstance().displayImage(
				"drawable://2130837970", imgSuccess);
	}

	@Override
	public void finish() {
		super.finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent();
			intent.setClass(RegisterCompleteActivity.this, MainActivity.class);
			// With FLAG_ACTIVITY_CLEAR_TOP, if MainActivity is already in the task, every activity
			// above it is finished and MainActivity is brought to the top.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
		}
		// Returns false for every key, the back key included after the redirect has started.
		return false;
	}

	class MyOnClickListener extends NoFastOnClickListener {
		@Override
		public void noFastOnClick(View v) {
			switch (v.getId()) {
			case R.id.btnCustomized:
                // The analytics event is logged only for this exit, not for the back key or the
                // other button.
                CountUtils.onEvent(RegisterCompleteActivity.this, "finishRegister");
				Intent intent = new Intent();
				intent.setClass(RegisterCompleteActivity.this,
						MainActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
				break;
			case R.id.btnTeacher:
				// Closes all tracked activities other than MainActivity first, so
				// AllCategoryActivity opens above MainActivity alone.
				ActivityTaskManager.getInstance()
						.closeAllActivityExceptOne(MainActivity.class.getName());
				Intent intent2 = new Intent();
				intent2.setClass(RegisterCompleteActivity.this,
						AllCategoryActivity.class);
				intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent2);
				finish();
				break;
			}
		}
	}
}

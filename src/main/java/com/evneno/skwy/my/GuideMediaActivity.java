package com.evneno.skwy.my;

import android.os.Bundle;

import com.evneno.skwy.R;
import com.evneno.skwy.main.BaseActivity;
import com.evneno.skwy.main.biz.RunCallback;
import com.evneno.skwy.main.view.GuideMediaView;

/**
 * 欢迎页面：再次播放起始页的引导视频，播放完或点击按钮后返回
 */
public class GuideMediaActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guidemedia);
		setStatusBarTranslucent();
		GuideMediaView guideMediaView = (GuideMediaView) findViewById(R.id.guideMediaView);
		guideMediaView.setViewCallBack(new RunCallback() {
			@Override
			public void callBack() {
				finish();
			}
		});
	}
}

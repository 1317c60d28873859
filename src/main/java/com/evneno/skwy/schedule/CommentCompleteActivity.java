package com.evneno.skwy.schedule;

import android.os.Bundle;
import android.view.View;

import com.evneno.skwy.R;
import com.evneno.skwy.basedate.ShareInfo;
import com.evneno.skwy.common.NoFastOnClickListener;
import com.evneno.skwy.common.ShareView;
import com.evneno.skwy.main.BaseActivity;

/**
 * 评价完成: confirms the posted comment. With the optional "shareInfo" extra (class-share coupon
 * activity) the student can share the class from here.
 */
public class CommentCompleteActivity extends BaseActivity {
	private ShareInfo shareInfo;
	private ShareView shareView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_commentcomplete);
		shareInfo = (ShareInfo) getIntent().getSerializableExtra("shareInfo");
		shareView = (ShareView) findViewById(R.id.shareView);
		View btnSendFriend = findViewById(R.id.btnSendFriend);
		NoFastOnClickListener listener = new NoFastOnClickListener() {
			@Override
			public void noFastOnClick(View v) {
				if (v.getId() == R.id.btnSendFriend) {
					shareView.setShareInfo(shareInfo);
					shareView.setVisibility(View.VISIBLE);
				} else {
					finish();
				}
			}
		};
		findViewById(R.id.imgReturn).setOnClickListener(listener);
		findViewById(R.id.btnComplete).setOnClickListener(listener);
		btnSendFriend.setOnClickListener(listener);
		// Sharing is offered only when the server returned share info.
		int share = shareInfo == null ? View.GONE : View.VISIBLE;
		btnSendFriend.setVisibility(share);
		findViewById(R.id.txtHint).setVisibility(share);
	}
}

package com.evneno.skwy.common;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.evneno.skwy.R;
import com.evneno.skwy.basedate.ShareInfo;

/**
 * Share panel (layout view_share) that the screens make visible. Each target hands the title and
 * link to the sharing app through a send intent; a tap on the panel's background or on cancel
 * hides it.
 */
public class ShareView extends FrameLayout {
	private static final String WECHAT_PACKAGE = "com.tencent.mm";
	private static final String WEIBO_PACKAGE = "com.sina.weibo";
	private ShareInfo shareInfo;

	public ShareView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.view_share, this);
		OnClickListener listener = new NoFastOnClickListener() {
			@Override
			public void noFastOnClick(View v) {
				switch (v.getId()) {
				case R.id.weicharLayout:
					share(WECHAT_PACKAGE);
					break;
				case R.id.xinlangLayout:
					share(WEIBO_PACKAGE);
					break;
				}
				setVisibility(View.GONE);
			}
		};
		setOnClickListener(listener);
		findViewById(R.id.weicharLayout).setOnClickListener(listener);
		findViewById(R.id.xinlangLayout).setOnClickListener(listener);
		findViewById(R.id.btnCancel).setOnClickListener(listener);
	}

	public void setShareInfo(ShareInfo shareInfo) {
		this.shareInfo = shareInfo;
	}

	/**
	 * Without that app installed, the system chooser offers every app that can send text.
	 */
	private void share(String packageName) {
		if (shareInfo == null) {
			return;
		}
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, shareInfo.getTitle());
		intent.putExtra(Intent.EXTRA_TEXT, shareInfo.getTitle() + " " + shareInfo.getUrl());
		intent.setPackage(packageName);
		if (intent.resolveActivity(getContext().getPackageManager()) == null) {
			intent.setPackage(null);
			intent = Intent.createChooser(intent, shareInfo.getTitle());
		}
		getContext().startActivity(intent);
	}
}

package com.evneno.skwy.common;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.evneno.skwy.R;

/**
 * Loading dialog (layout dialog_loading) with an optional message under the animation.
 */
public class MyLoadingDialog extends Dialog {

	public MyLoadingDialog(Context context) {
		super(context, R.style.MyLoadingDialog);
	}

	/**
	 * An empty or null message leaves only the animation.
	 */
	public static MyLoadingDialog createDialog(Context context, String message) {
		MyLoadingDialog dialog = new MyLoadingDialog(context);
		dialog.setContentView(R.layout.dialog_loading);
		dialog.setCancelable(false);
		TextView txtMessage = (TextView) dialog.findViewById(android.R.id.message);
		if (TextUtils.isEmpty(message)) {
			txtMessage.setVisibility(View.GONE);
		} else {
			txtMessage.setText(message);
		}
		return dialog;
	}
}

/*
 * Keeps the message, button text and listener from the constructor and builds the view in
 * onCreate. The single button passes each click to the listener along with this dialog. It uses
 * the same dialog style as MySelectPhotoDialog.
 */
package com.evneno.skwy.common;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.evneno.skwy.R;

/**
 * Message with a single button (layout dialog_showmsg). The listener dismisses the dialog.
 */
public class ShowMsgDialog extends Dialog {
	private String message;
	private String buttonText;
	private OnCustomDialogListener customDialogListener;

	public ShowMsgDialog(Context context, String message, String buttonText,
			OnCustomDialogListener customDialogListener) {
		super(context, R.style.MySelectPhotoDialog);
		this.message = message;
		this.buttonText = buttonText;
		this.customDialogListener = customDialogListener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title request has to come before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_showmsg);
		((TextView) findViewById(android.R.id.message)).setText(message);
		Button button1 = (Button) findViewById(android.R.id.button1);
		button1.setText(buttonText);
		button1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A null listener only fails when the button is clicked.
				customDialogListener.button1(ShowMsgDialog.this);
			}
		});
	}

	public interface OnCustomDialogListener {
		void button1(Dialog dialog);
	}
}

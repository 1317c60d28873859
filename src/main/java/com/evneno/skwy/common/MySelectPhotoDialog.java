/*
 * Keeps the message, button texts and listener from the constructor and builds the view in
 * onCreate, so the texts apply when the dialog is first shown. button1 is always wired to the
 * listener. button2 is hidden when its text is null, and that is how the one-button constructor
 * gets a single button.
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
 * Message with one or two buttons (layout dialog_photo). The listener dismisses the dialog.
 */
public class MySelectPhotoDialog extends Dialog {
	private String message;
	private String button1Text;
	private String button2Text;
	private OnCustomDialogListener customDialogListener;

	public MySelectPhotoDialog(Context context, String message, String button1Text, String button2Text,
			OnCustomDialogListener customDialogListener) {
		super(context, R.style.MySelectPhotoDialog);
		this.message = message;
		this.button1Text = button1Text;
		this.button2Text = button2Text;
		this.customDialogListener = customDialogListener;
	}

	/**
	 * One-button form: the button calls button1.
	 */
	public MySelectPhotoDialog(Context context, String message, String buttonText,
			OnCustomDialogListener customDialogListener) {
		this(context, message, buttonText, null, customDialogListener);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature must be requested before setContentView; Android throws if it is
		// requested after content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_photo);
		((TextView) findViewById(android.R.id.message)).setText(message);
		Button button1 = (Button) findViewById(android.R.id.button1);
		Button button2 = (Button) findViewById(android.R.id.button2);
		button1.setText(button1Text);
		button1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener is needed here; a null one only fails when a button is actually
				// clicked.
				customDialogListener.button1(MySelectPhotoDialog.this);
			}
		});
		// Only null hides the second button; an empty string still shows it, with no label.
		if (button2Text == null) {
			button2.setVisibility(View.GONE);
		} else {
			button2.setText(button2Text);
			button2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					customDialogListener.button2(MySelectPhotoDialog.this);
				}
			});
		}
	}

	public interface OnCustomDialogListener {
		void button1(Dialog dialog);

		void button2(Dialog dialog);
	}
}

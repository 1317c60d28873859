package com.evneno.skwy.my;

import android.app.DatePickerDialog;
import android.content.Context;

import com.evneno.skwy.R;

/**
 * Birthday picker in the app's date dialog style.
 */
public class MyDatePickerDialog extends DatePickerDialog {

	public MyDatePickerDialog(Context context, OnDateSetListener callBack, int year, int monthOfYear,
			int dayOfMonth) {
		super(context, R.style.MyDateDialog, callBack, year, monthOfYear, dayOfMonth);
	}
}

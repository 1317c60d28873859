package com.evneno.skwy.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.evneno.skwy.R;

/**
 * "Nothing here" view given to a list's setEmptyView (layout view_listviewnovalue).
 */
public class ListViewNoValueView extends LinearLayout {

	public ListViewNoValueView(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.view_listviewnovalue, this);
	}
}

/*
 * Forwards each click to noFastOnClick unless ToolUtils.isFastDoubleClick returns true, in which
 * case the click is ignored.
 */
package com.evneno.skwy.common;

import android.view.View;

import com.evneno.skwy.utils.ToolUtils;

public abstract class NoFastOnClickListener implements View.OnClickListener {
	@Override
	public void onClick(View v) {
		if (!ToolUtils.isFastDoubleClick()) {
			noFastOnClick(v);
		}

	}

	public abstract void noFastOnClick(View v);

}

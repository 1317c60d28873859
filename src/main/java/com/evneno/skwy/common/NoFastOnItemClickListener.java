/*
 * Item-click listener that drops clicks ToolUtils.isFastDoubleClick reports as too quick and
 * passes the rest to noFastOnItemClick, which subclasses implement.
 */
package com.evneno.skwy.common;

import android.view.View;
import android.widget.AdapterView;

import com.evneno.skwy.utils.ToolUtils;

public abstract class NoFastOnItemClickListener implements AdapterView.OnItemClickListener {
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (!ToolUtils.isFastDoubleClick()) {
			noFastOnItemClick(parent, view, position, id);
		}

	}

	public abstract void noFastOnItemClick(AdapterView<?> parent, View view, int position, long id);

}

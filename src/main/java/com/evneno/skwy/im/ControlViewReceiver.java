/*
 * On each broadcast it receives, it asks the ImMessageEvent singleton to update system-message,
 * chat-message and overall visibility, in that order.
 */
package com.evneno.skwy.im;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evneno.skwy.im.listener.ImMessageEvent;

public class ControlViewReceiver extends BroadcastReceiver {
	public static String Action = "android.intent.action.ControlView";
	@Override
	public void onReceive(Context context, Intent intent) {
		ImMessageEvent.getInstance(context).setVisableSysMsg();
		ImMessageEvent.getInstance(context).setVisableImMsg();
		ImMessageEvent.getInstance(context).setVisableAll();
	}
}

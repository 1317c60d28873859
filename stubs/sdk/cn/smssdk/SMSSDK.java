/*
 * Stand-in for Mob SMS's SMSSDK (cn.smssdk). No SMS is sent through it (the app's own server
 * sends and verifies codes): it only keeps the registered handlers until they are removed.
 */
package cn.smssdk;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;

public class SMSSDK {

	private static final List<EventHandler> sHandlers = new ArrayList<EventHandler>();

	public static void initSDK(Context context, String appKey, String appSecret) {
	}

	public static void registerEventHandler(EventHandler handler) {
		sHandlers.add(handler);
	}

	public static void unregisterAllEventHandler() {
		sHandlers.clear();
	}
}

/*
 * Stand-in for Umeng's UmengUpdateAgent (com.umeng.update). There is no Umeng update service
 * here: every check answers "no update" (status 1) to the update listener on the main thread,
 * so the update dialog is never shown.
 */
package com.umeng.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class UmengUpdateAgent {

	private static final int NO_UPDATE = 1;
	private static UmengUpdateListener sUpdateListener;

	public static void setUpdateListener(UmengUpdateListener listener) {
		sUpdateListener = listener;
	}

	public static void setDialogListener(UmengDialogButtonListener listener) {
	}

	public static void setUpdateOnlyWifi(boolean updateOnlyWifi) {
	}

	public static void update(Context context) {
		answerNoUpdate();
	}

	public static void forceUpdate(Context context) {
		answerNoUpdate();
	}

	private static void answerNoUpdate() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (sUpdateListener != null) {
					sUpdateListener.onUpdateReturned(NO_UPDATE, null);
				}
			}
		});
	}
}

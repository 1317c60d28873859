/*
 * Implements IMyViewBiz without state: each request becomes a fresh task that carries only the
 * caller's Handler and is queued on the shared ThreadPoolManager.
 */
package com.evneno.skwy.my.biz;

import android.os.Handler;

import com.evneno.skwy.net.ThreadPoolManager;
import com.evneno.skwy.net.thread.GetUserOtherInfoThread;
import com.evneno.skwy.net.thread.InvitationCodeThread;

public class MyViewBiz implements IMyViewBiz {

	@Override
	public void getUserOtherInfo(Handler handler) {
		GetUserOtherInfoThread thread = new GetUserOtherInfoThread(handler);
		ThreadPoolManager.getInstance().addAsyncTask(thread);
	}

	@Override
	public void getInvitationCode(Handler handler) {
		// No user input is passed; the task gets only the Handler.
		InvitationCodeThread invitationCodeThread = new InvitationCodeThread(handler);
		ThreadPoolManager.getInstance().addAsyncTask(invitationCodeThread);
	}

}

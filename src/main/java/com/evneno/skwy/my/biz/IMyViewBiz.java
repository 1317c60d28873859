/*
 * Declares two requests, one for the user's other info and one for an invitation code.
 */
package com.evneno.skwy.my.biz;

import android.os.Handler;

public interface IMyViewBiz {
	void getUserOtherInfo(Handler handler);

	void getInvitationCode(Handler handler);
}

/*
 * Caches IM credentials in two slots, chosen by whether UserInfo holds a token: one slot for
 * logged-in users and one for anonymous users. getImUserInfo answers at once when the active slot
 * is filled; otherwise it fetches on a pool thread. A change in token state switches slots without
 * fetching again.
 */
package com.evneno.skwy.im;

import com.evneno.skwy.basedate.ImUserFacade;
import com.evneno.skwy.basedate.UserInfo;
import com.evneno.skwy.im.listener.LinkListener;
import com.evneno.skwy.net.ThreadPoolManager;
import com.evneno.skwy.net.thread.GetImInfoThread;

public class ImUserCollation {
	
	private static ImUserCollation imUserCollation;
	
	private ImUserFacade imUserFacade;
	
	private ImUserFacade anonymousImUserFacade;
	
	public static ImUserCollation getInstance () {
		if (imUserCollation == null)
			imUserCollation = new ImUserCollation ();
		return imUserCollation;
	}

	public void setImUserFacade (ImUserFacade imUserFacade) {
		if (UserInfo.getInstance().getSkwyToken() != null) {
			this.imUserFacade = imUserFacade;
		} else {
			anonymousImUserFacade = imUserFacade;
	}
	}
	
	public ImUserFacade getImUserFacade () {
		return UserInfo.getInstance().getSkwyToken() != null ? imUserFacade: anonymousImUserFacade;
	}
	
	public void getImUserInfo(LinkListener imLinkListener) {
		if (getImUserFacade() != null) {
			imLinkListener.onSuccess();
			return;
		}
		GetImInfoThread getImInfoThread = new GetImInfoThread(imLinkListener);
		ThreadPoolManager.getInstance().addAsyncTask(getImInfoThread);
	}
	
	public void clearImUserFacade () {
		imUserFacade = null;
	}
}

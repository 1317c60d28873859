/*
 * Queues GetFindDataThread for a city on the shared pool, and its result is posted to the given
 * Handler.
 */
package com.evneno.skwy.homepage.biz;

import android.os.Handler;

import com.evneno.skwy.net.ThreadPoolManager;
import com.evneno.skwy.net.thread.GetFindDataThread;

public class FindBiz implements IFindBiz{

	@Override
	public void getFindData(Handler handler,String cityCode) {
		ThreadPoolManager.getInstance().addAsyncTask(new GetFindDataThread(handler,cityCode));
	}
    
}

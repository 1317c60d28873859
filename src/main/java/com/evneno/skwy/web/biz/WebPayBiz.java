/*
 * Queues a pricing task for the given JSON on the shared thread pool; the result goes back to the
 * caller's Handler.
 */
package com.evneno.skwy.web.biz;

import android.os.Handler;

import com.evneno.skwy.net.ThreadPoolManager;
import com.evneno.skwy.net.ThreadPoolTask;
import com.evneno.skwy.net.thread.PricingThread;

import org.json.JSONObject;

public class WebPayBiz implements IWebPayBiz {

    @Override
    public void pricing(Handler myHandler, JSONObject jsonObject) {
        ThreadPoolTask threadPoolTask = new PricingThread(myHandler, jsonObject);
        ThreadPoolManager.getInstance().addAsyncTask(threadPoolTask);
    }
}

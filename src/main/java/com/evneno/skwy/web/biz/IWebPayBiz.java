/*
 * Contract for requesting a price quote from JSON filters, answered through a Handler.
 */
package com.evneno.skwy.web.biz;

import android.os.Handler;

import org.json.JSONObject;

public interface IWebPayBiz {

    //获取报价
    void pricing(Handler myHanlder, JSONObject jsonObject);
}

/*
 * Contract for fetching web page details by id and type, reported to a Handler.
 */
package com.evneno.skwy.web.biz;

import android.os.Handler;

public interface IWebBiz {
    //获取Web信息
    void getWebViewInfo(String id, String webType,Handler myHandler);
}

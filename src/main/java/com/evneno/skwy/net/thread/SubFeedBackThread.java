/*
 * Submits a feedback JSON object built by the caller. When any reply comes back it sends
 * Thread_Over followed by a thanks hint; when the request throws it sends an error hint instead.
 */
package com.evneno.skwy.net.thread;

import android.os.Handler;

import com.evneno.skwy.net.HttpUtil;
import com.evneno.skwy.net.ThreadPoolTask;
import com.evneno.skwy.utils.ConstantUtils;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

/**
 * 提交反馈
 *
 */
public class SubFeedBackThread extends ThreadPoolTask {
    private JSONObject jsonObject;
    private Handler handler;
    private String strHint;

    public SubFeedBackThread(Handler handler, JSONObject jsonObject) {
        this.handler = handler;
        this.jsonObject = jsonObject;
    }

    public void run() {
        try {
            String href = HttpUtil.Host + "/api/v1/student/feedback";
            String response = HttpUtil.postRequestJson(href, jsonObject);
            // The body is not parsed: any non-null reply counts as success, whatever status it
            // holds, while a null reply ends with a null hint.
            if (response == null) {
                return;
            }
            strHint = "提交成功,感谢您的宝贵建议";
            handler.sendMessage(handler.obtainMessage(ConstantUtils.Thread_Over, null));
        } catch (ConnectTimeoutException e) {
            strHint = "链接超时，请检查您的网络";
        } catch (Exception e) {
            strHint = "请求异常";
        } finally {
            handler.sendMessage(handler.obtainMessage(ConstantUtils.Thread_hint, strHint));
        }
    }


}

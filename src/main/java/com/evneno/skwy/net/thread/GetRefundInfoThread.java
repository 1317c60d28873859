/*
 * Fetches the refund application details for one course credit id and reports back through a
 * Handler. run() issues a GET and reads the status, data and message fields of the reply. On
 * success it deserialises data into a RefundInfo and posts it as Thread_GetToken. Every outcome,
 * including an early return, ends in the finally block posting Thread_hint with the current
 * strHint, so receivers must treat a null hint as no error.
 */
package com.evneno.skwy.net.thread;

import android.os.Handler;

import com.evneno.skwy.basedate.RefundInfo;
import com.evneno.skwy.exception.AutoLoginException;
import com.evneno.skwy.net.HttpUtil;
import com.evneno.skwy.net.ThreadPoolTask;
import com.evneno.skwy.utils.ConstantUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 退课申请页面请求线程
 *
 */
public class GetRefundInfoThread extends ThreadPoolTask {
    /**
     * Error text for the final Thread_hint message; null means there is nothing to report.
     */
    private String strHint;
    private Handler handler;
    private Long id;

    public GetRefundInfoThread(Handler handler, Long id) {
        this.handler = handler;
        this.id = id;
    }

    @Override
    public void run() {
        // The id is appended as text, so an id of 42 requests .../refund/42, and a null id becomes
        // the text null.
        String path = HttpUtil.Host + "/api/v1/student/course_credit/refund/" + id;
        try {
            String jsonString = HttpUtil.getRequest(path);
            if (jsonString == null) {
                // Returning here still runs finally, so a Thread_hint message is sent with the
                // current strHint even though no data message is.
                return;
            }
            strHint = null;
            Gson gson = new Gson();
            // 解析数据
            try {
                JSONObject jsonObject = new JSONObject(jsonString);
                int status = jsonObject.getInt("status");
                // Only status 0 counts as success; any other value makes the server's message the
                // hint.
                if (status == 0) {
                    String data = jsonObject.getString("data");
                    Type type = new TypeToken<RefundInfo>() {
                    }.getType();
                    RefundInfo resultData = gson.fromJson(data, type);
                    handler.sendMessage(handler.obtainMessage(
                            ConstantUtils.Thread_GetToken, resultData));
                } else {
                    strHint = jsonObject.getString("message");
                }
            } catch (JSONException e) {
                // A malformed envelope is logged and 2000 reports the generic request hint.
                // A Gson parse failure is not a JSONException and reaches the outer generic
                // catch instead.
                e.printStackTrace();
                strHint = "请求异常";
            }

        } catch (AutoLoginException e) {
            // The login hint is set first, Thread_AutoLogin is posted with no payload, and finally
            // then posts this hint.
            strHint = "请先登录";
            handler.sendMessage(handler.obtainMessage(
                    ConstantUtils.Thread_AutoLogin, null));
        } catch (ConnectTimeoutException e) {
            strHint = "链接超时，请检查您的网络";
        } catch (Exception e) {
            strHint = "请求异常";
        } finally {
            handler.sendMessage(handler.obtainMessage(
                    ConstantUtils.Thread_hint, strHint));
        }
    }
}

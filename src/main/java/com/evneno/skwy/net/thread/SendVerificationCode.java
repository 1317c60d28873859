/*
 * Asks the server to text a verification code to a phone number, reporting back only through the
 * given Handler. run builds a JSON body, posts it with HttpUtil.postRequestJson, and turns the
 * reply or any exception into a hint string. The finally block sends that hint as Thread_hint on
 * every path, so the caller gets one hint message per run, preceded by Thread_SendCode when the
 * server accepts.
 */
package com.evneno.skwy.net.thread;

import android.os.Handler;

import com.evneno.skwy.net.HttpUtil;
import com.evneno.skwy.net.ThreadPoolTask;
import com.evneno.skwy.utils.ConstantUtils;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发送验证码
 *
 *
 */
public class SendVerificationCode extends ThreadPoolTask {
    /**
     * Text for the closing Thread_hint message; stays null unless the server refuses, the reply
     * can't be parsed or the request throws.
     */
    private String strHint;
    private Handler handler;
    private String inputPhone;

    public SendVerificationCode(Handler handler, String inputPhone) {
        this.handler = handler;
        this.inputPhone = inputPhone;
    }

    /**
     * Posts 987 only on status 0 and returns early. The finally block still runs, so 2000 goes out
     * on every path, carrying null on success or on a null response.
     */
    public void run() {
        try {
            String href = HttpUtil.Host + "/api/v1/auth/code/generate";
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("phone", inputPhone);
            jsonObject.put("zone", 86);
            String response = HttpUtil.postRequestJson(href, jsonObject);
            if (response == null) {
                return;
            }
            JSONObject jo = null;
            try {
                jo = new JSONObject(response);
                int status = jo.getInt("status");
                if (status == 0) {
                    handler.sendMessage(handler.obtainMessage(ConstantUtils.Thread_SendCode, null));
                    return;
                }
                else {
                    strHint = jo.getString("message");
                }
            } catch (JSONException e) {
                e.printStackTrace();
                strHint = "请求异常";
            }
        } catch (ConnectTimeoutException e) {
            strHint = "链接超时，请检查您的网络";
        } catch (Exception e) {
            strHint = "请求异常";
        } finally {
            handler.sendMessage(handler.obtainMessage(ConstantUtils.Thread_hint, strHint));
        }
    }
}

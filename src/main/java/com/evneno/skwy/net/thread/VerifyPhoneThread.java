/*
 * Checks a phone number and the code the user typed against the server. On status 0 the reply's
 * data string is passed on as the object of a Thread_Register message. Otherwise the server's
 * message, or an error text, becomes the hint that the finally block sends as Thread_hint on every
 * path.
 */
package com.evneno.skwy.net.thread;

import android.os.Handler;

import com.evneno.skwy.net.HttpUtil;
import com.evneno.skwy.net.ThreadPoolTask;
import com.evneno.skwy.utils.ConstantUtils;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

/**
 * 验证验证码
 *
 *
 */
public class VerifyPhoneThread extends ThreadPoolTask {

    private String strHint;
    private Handler handler;
    private String inputPhone;
    private String inputCode;

    public VerifyPhoneThread(Handler handler, String inputPhone, String inputCode) {
        this.handler = handler;
        this.inputPhone = inputPhone;
        this.inputCode = inputCode;
    }


    public void run() {
        try {
            String href = HttpUtil.Host + "/api/v1/auth/code/verify";
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("phone", inputPhone);
            jsonObject.put("code", inputCode);
            // The zone comes from HttpUtil.mobCountryNum, rather than the literal that
            // SendVerificationCode posts.
            jsonObject.put("zone", HttpUtil.mobCountryNum);

            String response = HttpUtil.postRequestJson(href, jsonObject);
            if (response == null) {
                return;
            }
            strHint = null;
            // There is no inner JSONException catch. A malformed reply, or one missing status,
            // data or message, falls to the generic catch and shows 请求异常.
            JSONObject jo = new JSONObject(response);
            int status = jo.getInt("status");
            if (status == 0) {
                String tokenNumber = jo.getString("data");
                handler.sendMessage(handler.obtainMessage(ConstantUtils.Thread_Register, tokenNumber));
                return;
            } else {
                strHint = jo.getString("message");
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

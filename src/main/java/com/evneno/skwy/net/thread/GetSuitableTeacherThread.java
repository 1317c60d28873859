/*
 * Submits a teacher-recommendation request body to the server and signals the Handler on success.
 * A status of 0 posts Thread_GetSuitableTeacher with no payload. Other statuses and failures only
 * set the hint, which finally posts as Thread_hint.
 */
package com.evneno.skwy.net.thread;

import android.os.Handler;

import com.evneno.skwy.net.HttpUtil;
import com.evneno.skwy.net.ThreadPoolTask;
import com.evneno.skwy.utils.ConstantUtils;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

/**
 * 提交合适老师推荐请求线程
 * 
 */
public class GetSuitableTeacherThread extends ThreadPoolTask {
    private String strHint;
    private Handler handler;
    /**
     * Holds the request body on entry; run() replaces it with the parsed response.
     */
    private JSONObject jsonObject;

    public GetSuitableTeacherThread(Handler handler, JSONObject jsonObject) {
        this.handler = handler;
        this.jsonObject = jsonObject;
    }

    @Override
    public void run() {
        String path = HttpUtil.Host + "/api/v1/teacher/pub/advise";
        try {
            String jsonString = HttpUtil.postRequestJson(path, jsonObject);
            if (jsonString == null) {
                // finally still runs here and posts Thread_hint with the current strHint.
                return;
            }
            strHint = null;
            jsonObject = new JSONObject(jsonString);
            int status = jsonObject.getInt("status");
            if (status == 0) {
                // Success carries no data, only the message code.
                handler.sendMessage(handler.obtainMessage(
                        ConstantUtils.Thread_GetSuitableTeacher,
                        null));
            } else {
                strHint = jsonObject.getString("message");
            }
        } catch (ConnectTimeoutException e) {
            strHint = "链接超时，请检查网络";
        } catch (Exception e) {
            strHint = "请求异常";
        } finally {
            handler.sendMessage(handler.obtainMessage(
                    ConstantUtils.Thread_hint, strHint));
        }
    }
}

/*
 * Fetches hot search keywords for a city's teachers and posts the raw data string as
 * Thread_TeacherKeyword, leaving parsing to the receiver. The finally block then posts
 * Thread_hint, which is null on success and an error text otherwise.
 */
package com.evneno.skwy.net.thread;

import android.os.Handler;

import com.evneno.skwy.net.HttpUtil;
import com.evneno.skwy.net.ThreadPoolTask;
import com.evneno.skwy.utils.ConstantUtils;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

/**
 * 获取热词
 * 
 */
public class GetTeacherHotKeywordThread extends ThreadPoolTask {
    private String strHint;
    private Handler handler;
    private String citycode;

    public GetTeacherHotKeywordThread(Handler handler, String citycode) {
        this.citycode = citycode;
        this.handler = handler;
    }

    @Override
    public void run() {
        // For a citycode of abc the path ends /city/abc/hot_keywords.
        String path = HttpUtil.Host + "/api/v1/teacher/pub/city/" + citycode
                + "/hot_keywords";
        try {
            String jsonString = HttpUtil.getRequest(path);
            if (jsonString == null) {
                // The return still triggers finally and its Thread_hint message.
                return;
            }
            strHint = null;
            JSONObject jsonObject = new JSONObject(jsonString);
            int status = jsonObject.getInt("status");
            if (status == 0) {
                String destr = jsonObject.getString("data");
                // data is forwarded unparsed, whatever JSON type it holds.
                handler.sendMessage(handler.obtainMessage(ConstantUtils.Thread_TeacherKeyword,
                        destr));
            } else {
                strHint = jsonObject.getString("message");
            }
        }
        catch (ConnectTimeoutException e) {
            strHint = "链接超时，请检查网络";
        } catch (Exception e) {
            strHint = "请求异常";
        } finally {
            handler.sendMessage(handler.obtainMessage(
                    ConstantUtils.Thread_hint, strHint));
        }
    }
}

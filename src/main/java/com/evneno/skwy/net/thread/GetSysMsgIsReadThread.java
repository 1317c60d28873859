/*
 * Checks one page of the student's message list for any unviewed message and reports through a
 * MsgReadListener rather than a Handler. run() GETs the page, unwraps data and parses its content
 * array into Message objects. It calls onSuccess(true) as soon as one message is not viewed, else
 * onSuccess(false). Non-zero statuses and exceptions call onError with a hint, while a null
 * response calls neither callback. Callbacks run on the thread executing run().
 */
package com.evneno.skwy.net.thread;

import com.evneno.skwy.basedate.Message;
import com.evneno.skwy.exception.AutoLoginException;
import com.evneno.skwy.im.listener.MsgReadListener;
import com.evneno.skwy.net.HttpUtil;
import com.evneno.skwy.net.ThreadPoolTask;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

/**
 * 查看是否有未读消息
 *
 */
public class GetSysMsgIsReadThread extends ThreadPoolTask {
    private String strHint;
    private MsgReadListener msgReadListener;
    private int page;

    public GetSysMsgIsReadThread(int page, MsgReadListener msgReadListener) {
        this.page = page;
        this.msgReadListener = msgReadListener;
    }

    @Override
    public void run() {
        String path = HttpUtil.Host + "/api/v1/student/message/list?page="
                + page;
        try {
            String jsonString = HttpUtil.getRequest(path);
            // Stays false for an empty page, so an empty content array reports no unread messages.
            boolean isUnRead = false;
            if (jsonString != null) {
                strHint = null;
                Gson gson = new Gson();
                JSONObject jsonObject = new JSONObject(jsonString);
                int status = jsonObject.getInt("status");
                if (status == 0) {
                    jsonObject = jsonObject.getJSONObject("data");
                    // The value is unused, but a missing or non-boolean last field throws and ends
                    // in onError with 请求异常.
                    jsonObject.getBoolean("last");
                    String destr = jsonObject.getString("content");
                    Type types = new TypeToken<ArrayList<Message>>() {
                    }.getType();
                    // A JSON null content yields null here; the loop then throws, which also
                    // reaches onError.
                    ArrayList<Message> myMsgList = gson
                            .fromJson(destr, types);

                    for (Message msg : myMsgList) {
                        if (!msg.isViewed()) {
                            isUnRead = true;
                            // Stops at the first unviewed message; the rest of the page is not
                            // checked.
                            break;
                        }
                    }
                    // If onSuccess itself throws, the generic catch below also calls onError.
                    msgReadListener.onSuccess(isUnRead);
                } else {
                    strHint = jsonObject.getString("message");
                    msgReadListener.onError(strHint);
                }
            }
        }
        catch (AutoLoginException e) {
            strHint = "请先登录";
            msgReadListener.onError(strHint);
        }
        catch (ConnectTimeoutException e) {
            strHint = "链接超时，请检查您的网络";
            msgReadListener.onError(strHint);
        } catch (Exception e) {
            strHint = "请求异常";
            msgReadListener.onError(strHint);
        }
    }
}

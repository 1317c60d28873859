/*
 * Places a single-lecture order. run() adds the APP trade type to the caller's request body, posts
 * it to the lecture-order endpoint and turns the reply into Handler messages. A zero status yields
 * a Thread_PostOrder message whose map holds the payment parameter string under "parameterStr" and
 * the parsed MixedCourseOrderInfo under "orderInfo". Any other status, parse error or failure sets
 * a hint text instead. On every path the finally block then posts a Thread_hint message carrying
 * that hint, which is null after a successful order, so the result message always comes before the
 * hint message.
 */
package com.evneno.skwy.net.thread;

import android.os.Handler;

import com.evneno.skwy.basedate.MixedCourseOrderInfo;
import com.evneno.skwy.exception.AutoLoginException;
import com.evneno.skwy.net.HttpUtil;
import com.evneno.skwy.net.ThreadPoolTask;
import com.evneno.skwy.utils.ConstantUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * Title: 提交单节课订单
 * </p>
 */
public class PostClassLessonOrderThread extends ThreadPoolTask {


    /**
     * Text for the closing Thread_hint message; each branch of run sets it before the finally
     * block reads it.
     */
    private String strHint;

    private Handler handler;

    private JSONObject jsonObject;

    /**
     * Stores the caller's JSONObject by reference, so the tradeType key that run adds also ends up
     * in the caller's object.
     */
    public PostClassLessonOrderThread(Handler handler, JSONObject jsonObject) {
        this.handler = handler;
        this.jsonObject = jsonObject;
    }

    @Override
    public void run() {
        try {
            String path = HttpUtil.Host + "/api/v1/student/lecture_order/place";
            // 将交易类型设置为APP
            this.jsonObject.put("tradeType", "APP");
            String jsonString = HttpUtil.postRequestJson(path, this.jsonObject);
            // A null reply returns without assigning strHint, so the closing hint carries whatever
            // the field already holds, which is null on a first run.
            if (jsonString == null) {
                return;
            }
            strHint = null;
            try {
                JSONObject jsonObject = new JSONObject(jsonString);
                int status = jsonObject.getInt("status");
                if (status == 0) {
                    Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
                    // From here on, jsonObject is the data object; the else branch still reads
                    // "message" from the top-level reply because it never passes through this
                    // line.
                    jsonObject = jsonObject.getJSONObject("data");
                    String parameterStr = null;
                    // isNull is true both when the key is missing and when it holds JSON null, so
                    // "parameterStr" maps to null in either case.
                    if (!jsonObject.isNull("parameterStr")) {
                        parameterStr = jsonObject.getString("parameterStr");
                    }
                    // getString turns the nested order object back into JSON text, which Gson then
                    // parses using the date pattern set above.
                    String destr = jsonObject.getString("order");
                    Type types = new TypeToken<MixedCourseOrderInfo>() {
                    }.getType();
                    MixedCourseOrderInfo orderInfo = gson.fromJson(destr, types);
                    Map<String, Object> retrunMap = new HashMap<String, Object>();
                    retrunMap.put("parameterStr", parameterStr);
                    retrunMap.put("orderInfo", orderInfo);
                    handler.sendMessage(handler.obtainMessage(ConstantUtils.Thread_PostOrder, retrunMap));
                    return;
                } else {
                    strHint = jsonObject.getString("message");
                    return;
                }
            } catch (JSONException e) {
                // Parse errors are logged here, and the 2000 message carries "请求异常".
                e.printStackTrace();
                strHint = "请求异常";
                return;
            }
        } catch (AutoLoginException e) {
            strHint = "请先登录";
            // The auto-login message is sent first; the finally block then sends the "请先登录" hint
            // as a second message.
            handler.sendMessage(handler.obtainMessage(ConstantUtils.Thread_AutoLogin, null));
            return;
        } catch (ConnectTimeoutException e) {
            strHint = "链接超时，请检查您的网络";
            return;
        } catch (Exception e) {
            strHint = "请求异常";
            return;
        } finally {
            handler.sendMessage(handler.obtainMessage(ConstantUtils.Thread_hint, strHint));
        }
    }
}

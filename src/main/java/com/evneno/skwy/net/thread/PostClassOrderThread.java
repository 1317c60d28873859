/*
 * Places a course order by posting the caller's JSON body to the course-order endpoint and
 * reporting back through the Handler. A zero status parses the data field into a PostOrderFacade
 * and sends it as a Thread_PostOrder message. Otherwise the server message or a fixed error text
 * becomes the hint. The finally block always follows with a Thread_hint message, which is null
 * after success.
 */
package com.evneno.skwy.net.thread;

import android.os.Handler;

import com.evneno.skwy.basedate.PostOrderFacade;
import com.evneno.skwy.exception.AutoLoginException;
import com.evneno.skwy.net.HttpUtil;
import com.evneno.skwy.net.ThreadPoolTask;
import com.evneno.skwy.utils.ConstantUtils;
import com.evneno.skwy.utils.GsonUtils;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

/**
 * <p>
 * Title: 提交课程订单
 * </p>
 */
public class PostClassOrderThread extends ThreadPoolTask {


    private String strHint;

    private Handler handler;

    private JSONObject jsonObject;

    public PostClassOrderThread(Handler handler, JSONObject jsonObject) {
        this.handler = handler;
        this.jsonObject = jsonObject;
    }

    @Override
    public void run() {
        try {
            String path = HttpUtil.Host + "/api/v1/order/course/place";
            String jsonString = HttpUtil.postRequestJson(path, jsonObject);
            // Unlike the lecture and product order tasks, this task reports a null reply with the
            // request error hint.
            if (jsonString == null) {
                strHint = "请求异常";
                return;
            }
            strHint = null;
            // This local reply object shadows the field that holds the request body.
            JSONObject jsonObject = new JSONObject(jsonString);
            int status = jsonObject.getInt("status");
            if (status == 0) {
                String destr = jsonObject.getString("data");
                PostOrderFacade postOrderFacade = (PostOrderFacade) GsonUtils.fromJson(destr, PostOrderFacade.class);
                handler.sendMessage(handler.obtainMessage(ConstantUtils.Thread_PostOrder, postOrderFacade));
            } else {
                strHint = jsonObject.getString("message");
            }
        } catch (AutoLoginException e) {
            strHint = "请先登录";
            // The auto-login message goes out before the "请先登录" hint that the finally block sends.
            handler.sendMessage(handler.obtainMessage(ConstantUtils.Thread_AutoLogin, null));
            return;
        } catch (ConnectTimeoutException e) {
            strHint = "链接超时，请检查网络";
            return;
        } catch (Exception e) {
            strHint = "请求异常";
            return;
        } finally {
            handler.sendMessage(handler.obtainMessage(ConstantUtils.Thread_hint, strHint));
        }
    }
}

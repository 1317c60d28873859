/*
 * Posts a course review to an endpoint built from the user's default city code and the course id,
 * using the caller's JSON as the body. A zero status forwards the raw data string untouched in a
 * Thread_PostComment message. Any other status or failure becomes a hint text. The finally block
 * always sends a Thread_hint message afterwards, which is null after success.
 */
package com.evneno.skwy.net.thread;

import android.content.Context;
import android.os.Handler;

import com.evneno.skwy.basedate.UserInfo;
import com.evneno.skwy.exception.AutoLoginException;
import com.evneno.skwy.main.MyApplication;
import com.evneno.skwy.net.HttpUtil;
import com.evneno.skwy.net.ThreadPoolTask;
import com.evneno.skwy.utils.ConstantUtils;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

/**
 * <p>
 * Title: 提交课程评论
 * </p>
 */
public class PostCourseCommentThread extends ThreadPoolTask {
    private Handler handler;
    private String id;
    private String strHint;

    private JSONObject jsonObject;

    public PostCourseCommentThread(Handler handler, String id, JSONObject jsonObject) {
        this.handler = handler;
        this.id = id;
        this.jsonObject = jsonObject;
    }

    @Override
    public void run() {

        Context context = MyApplication.getContextObject();
        // The city code is looked up before the try block, so an exception thrown by this lookup
        // leaves run before any message is sent.
        String citycode = UserInfo.getInstance().getDeftCity(context).getCode();
        try {
            String path = HttpUtil.Host + "/api/v1/course/city/" + citycode + "/" + id + "/review";
            String jsonString = HttpUtil.postRequestJson(path, jsonObject);
            if (jsonString == null) {
                // A null reply returns with strHint unchanged, which is null on a first run.
                return;
            }
            strHint = null;
            // This local reply object shadows the request-body field.
            JSONObject jsonObject = new JSONObject(jsonString);
            int status = jsonObject.getInt("status");
            if (status == 0) {
                // data is passed on as text, so parsing it is up to the code that handles
                // Thread_PostComment.
                String desr = jsonObject.getString("data");
                handler.sendMessage(handler.obtainMessage(ConstantUtils.Thread_PostComment, desr));
            } else {
                strHint = jsonObject.getString("message");
            }
        } catch (AutoLoginException e) {
            strHint = "请先登录";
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

/*
 * Requests a refund for the course credit whose id is in the URL, posting the caller's JSON as the
 * body. A zero status sends the whole raw reply string under the resource id
 * R.id.thread_refundOrder and sets an empty hint. Any other outcome sets an error hint. The
 * finally block always sends Thread_hint last.
 */
package com.evneno.skwy.net.thread;

import android.os.Handler;

import com.evneno.skwy.R;
import com.evneno.skwy.exception.AutoLoginException;
import com.evneno.skwy.net.HttpUtil;
import com.evneno.skwy.net.ThreadPoolTask;
import com.evneno.skwy.utils.ConstantUtils;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

/**
 * <p>
 * Title: 退课
 * </p>
 */
public class RefundCourseThread extends ThreadPoolTask {
    private Handler handler;
    private Long id;
    private String strHint;
    private JSONObject jsonObject;

    public RefundCourseThread(Handler handler, Long id, JSONObject jsonObject) {
        this.handler = handler;
        this.id = id;
        this.jsonObject = jsonObject;
    }

    @Override
    public void run() {
        try {
            String path = HttpUtil.Host + "/api/v1/student/course_credit/refund/" + id;
            String jsonString = HttpUtil.postRequestJson(path, jsonObject);
            if (jsonString == null) {
                // A null reply returns without setting strHint, so the hint carries the field's
                // current value, which is null on a first run.
                return;
            }
            JSONObject jsonObject = new JSONObject(jsonString);
            int status = jsonObject.getInt("status");
            if (status == 0) {
                // Success here sets an empty string, whereas the sibling tasks leave the hint
                // null.
                strHint = "";
                // The full reply, status and message included, reaches the handler unparsed.
                handler.sendMessage(handler.obtainMessage(R.id.thread_refundOrder, jsonString));
            } else {
                strHint = jsonObject.getString("message");
            }
        } catch (AutoLoginException e) {
            strHint = "请先登录";
            // The auto-login message is sent before the "请先登录" hint from the finally block.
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

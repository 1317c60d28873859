/*
 * Asks the server, with a GET request, whether the booked class with the given orderId can be
 * cancelled. The reply's boolean data field decides: true sends Thread_CancelOrder with no object,
 * and false puts the server's message in the hint. Login failure also sends Thread_AutoLogin, and
 * the finally block sends Thread_hint on every path.
 */
package com.evneno.skwy.net.thread;

import android.os.Handler;

import com.evneno.skwy.exception.AutoLoginException;
import com.evneno.skwy.net.HttpUtil;
import com.evneno.skwy.net.ThreadPoolTask;
import com.evneno.skwy.utils.ConstantUtils;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

public class WhetherCancelClassThread extends ThreadPoolTask {
    private String strHint;
    private Handler handler;
    private Long orderId;

    public WhetherCancelClassThread(Handler handler, Long orderId) {
        super();
        this.handler = handler;
        this.orderId = orderId;
    }

    @Override
    public void run() {
        try {
            String url = HttpUtil.Host + "/api/v1/student/class_table/" + orderId + "/try_cancel";
            String response = HttpUtil.getRequest(url);

            if (response == null) {
                return;
            }
            strHint = null;
            JSONObject jsonObject = new JSONObject(response);
            // Only data is read, not status. getBoolean throws if data is missing or can't be read
            // as a boolean, and the generic catch reports that as 请求异常.
            if (jsonObject.getBoolean("data")) {
                handler.sendMessage(handler.obtainMessage(ConstantUtils.Thread_CancelOrder, null));
            } else {
                strHint = jsonObject.getString("message");
            }
        } catch (AutoLoginException e) {
            strHint = "请先登录";
            handler.sendMessage(handler.obtainMessage(ConstantUtils.Thread_AutoLogin, null));
        } catch (ConnectTimeoutException e) {
            strHint = "链接超时，请检查您的网络";
        } catch (Exception e) {
            strHint = "请求异常";
        } finally {
            handler.sendMessage(handler.obtainMessage(ConstantUtils.Thread_hint, strHint));
        }
    }

}

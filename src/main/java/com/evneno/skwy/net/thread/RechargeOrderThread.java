/*
 * Creates an account recharge order from the caller's JSON and reports the result through the
 * Handler. On a zero status it splits data into the payment parameter string and an Order parsed
 * by GsonUtils. Both go into a map under "parameterStr" and "orderInfo" and are sent as a
 * Thread_Recharge message. Failures set a hint text, and the finally block always follows with a
 * Thread_hint message, which is null after success.
 */
package com.evneno.skwy.net.thread;

import android.os.Handler;

import com.evneno.skwy.basedate.Order;
import com.evneno.skwy.exception.AutoLoginException;
import com.evneno.skwy.net.HttpUtil;
import com.evneno.skwy.net.ThreadPoolTask;
import com.evneno.skwy.utils.ConstantUtils;
import com.evneno.skwy.utils.GsonUtils;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

public class RechargeOrderThread extends ThreadPoolTask {


    private String strHint;

    private Handler handler;

    private JSONObject jsonObject;

    public RechargeOrderThread(Handler handler, JSONObject jsonObject) {
        this.handler = handler;
        this.jsonObject = jsonObject;
    }

    @Override
    public void run() {
        try {
            String path = HttpUtil.Host + "/api/v1/order/account/recharge";
            String jsonString = HttpUtil.postRequestJson(path, jsonObject);
            if (jsonString == null) {
                // A null reply is turned into the request error hint.
                strHint = "请求异常";
                return;
            }
            strHint = null;
            JSONObject jsonObject = new JSONObject(jsonString);
            int status = jsonObject.getInt("status");
            if (status == 0) {
                // jsonObject now refers to the data object; the else branch reads "message" from
                // the top-level reply because it skips this line.
                jsonObject = jsonObject.getJSONObject("data");
                String parameterStr = null;
                // isNull covers both a missing key and JSON null, and both leave parameterStr
                // null.
                if (!jsonObject.isNull("parameterStr")) {
                    parameterStr = jsonObject.getString("parameterStr");
                }
                // getString returns the nested order object as JSON text, which GsonUtils then
                // parses into an Order.
                String destr = jsonObject.getString("order");
                Order orderInfo = (Order) GsonUtils.fromJson(destr, Order.class);
                Map<String, Object> retrunMap = new HashMap<String, Object>();
                retrunMap.put("parameterStr", parameterStr);
                retrunMap.put("orderInfo", orderInfo);
                handler.sendMessage(handler.obtainMessage(ConstantUtils.Thread_Recharge, retrunMap));
            } else {
                strHint = jsonObject.getString("message");
            }
        } catch (AutoLoginException e) {
            strHint = "请先登录";
            // The auto-login message goes out first, and the "请先登录" hint follows from the finally
            // block.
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

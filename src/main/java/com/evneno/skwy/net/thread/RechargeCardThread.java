/*
 * Recharges the student account for one city. The city code goes into the URL path and the
 * caller's JSON is the body. A zero status parses data into a RechargeCardFacade and sends it as
 * Thread_Thread_RechargeCard. Otherwise the server message or a fixed error text becomes the hint.
 * The finally block always sends Thread_hint afterwards, with a null hint after success.
 */
package com.evneno.skwy.net.thread;

import android.os.Handler;

import com.evneno.skwy.exception.AutoLoginException;
import com.evneno.skwy.net.HttpUtil;
import com.evneno.skwy.net.ThreadPoolTask;
import com.evneno.skwy.net.facade.RechargeCardFacade;
import com.evneno.skwy.utils.ConstantUtils;
import com.evneno.skwy.utils.GsonUtils;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

/**
 * <p>
 * Title: 按城市充值
 * </p>
 */
public class RechargeCardThread extends ThreadPoolTask {

    private Handler handler;
    /**
     * Concatenated into the path as is, so the caller must supply the code the endpoint expects.
     */
    private String citycode;
    private String strHint;
    private JSONObject jsonObject;

    public RechargeCardThread(Handler handler, String citycode, JSONObject jsonObject) {
        this.handler = handler;
        this.jsonObject = jsonObject;
        this.citycode = citycode;
    }

    @Override
    public void run() {
        try {
            String path = HttpUtil.Host + "/api/v1/student/account/recharge/city/" + citycode;
            String jsonString = HttpUtil.postRequestJson(path, jsonObject);
            if (jsonString == null) {
                // A null reply is reported with the request error hint rather than left silent.
                strHint = "请求异常";
                return;
            }
            strHint = null;
            // This local reply object shadows the request-body field.
            JSONObject jsonObject = new JSONObject(jsonString);
            int status = jsonObject.getInt("status");
            if (status == 0) {
                String data = jsonObject.getString("data");
                RechargeCardFacade rechargeCardFacade = (RechargeCardFacade) GsonUtils.fromJson(data,
                        RechargeCardFacade.class);
                handler.sendMessage(handler.obtainMessage(ConstantUtils.Thread_Thread_RechargeCard, rechargeCardFacade));
            } else {
                strHint = jsonObject.getString("message");
            }
        } catch (AutoLoginException e) {
            // The auto-login message is sent before the "请先登录" hint from the finally block.
            strHint = "请先登录";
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

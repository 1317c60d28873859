/*
 * Places a product order. The APP trade type is added to the caller's request body, which is then
 * posted to the product-order endpoint. A zero status yields a Thread_PostOrder message whose map
 * holds the payment parameter string under "parameterStr" and the ProductOrderInfo parsed from the
 * order object under "orderInfo". Other statuses, parse errors and failures set a hint text. The
 * finally block always posts Thread_hint after any result message, with a null hint after success.
 */
package com.evneno.skwy.net.thread;

import android.os.Handler;

import com.evneno.skwy.common.ProductOrderInfo;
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
 * Title: 提交产品订单
 * </p>
 */
public class PostProductOrderThread extends ThreadPoolTask {


    private String strHint;

    private Handler handler;

    private JSONObject jsonObject;

    /**
     * Keeps a reference to the caller's JSONObject rather than a copy, so edits that run makes are
     * visible to the caller.
     */
    public PostProductOrderThread(Handler handler, JSONObject jsonObject) {
        this.handler = handler;
        this.jsonObject = jsonObject;
    }

    @Override
    public void run() {
        try {
            String path = HttpUtil.Host + "/api/v1/student/product_order/place";
            // 将交易类型设置为APP
            this.jsonObject.put("tradeType", "APP");
            String jsonString = HttpUtil.postRequestJson(path, this.jsonObject);
            if (jsonString == null) {
                // A null reply returns without setting strHint, so the hint holds the field's
                // current value, which is null on a first run.
                return;
            }
            strHint = null;
            try {
                JSONObject jsonObject = new JSONObject(jsonString);
                int status = jsonObject.getInt("status");
                if (status == 0) {
                    Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
                    // jsonObject now refers to the data object; the else branch below never
                    // reaches this line and reads "message" from the top-level reply.
                    jsonObject = jsonObject.getJSONObject("data");
                    String parameterStr = null;
                    // A missing key and a JSON null both leave parameterStr null in the map.
                    if (!jsonObject.isNull("parameterStr")) {
                        parameterStr = jsonObject.getString("parameterStr");
                    }
                    // getString renders the nested order object as JSON text for Gson, whose date
                    // pattern applies to date fields in ProductOrderInfo.
                    String destr = jsonObject.getString("order");
                    Type types = new TypeToken<ProductOrderInfo>() {
                    }.getType();
                    ProductOrderInfo orderInfo = gson.fromJson(destr, types);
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
                // This is logged, and the 2000 message carries "请求异常".
                e.printStackTrace();
                strHint = "请求异常";
                return;
            }
        } catch (AutoLoginException e) {
            strHint = "请先登录";
            // The auto-login message precedes the "请先登录" hint that the finally block sends.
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

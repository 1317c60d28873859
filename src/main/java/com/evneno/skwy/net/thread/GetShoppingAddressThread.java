/*
 * Fetches the student's addressee list and posts it to a Handler as a List of Address under
 * Thread_GetStudentHomeData. run() reads the status, data and message fields of the reply. The
 * finally block always follows with Thread_hint, which is null on success and an error text
 * otherwise.
 */
package com.evneno.skwy.net.thread;

import android.os.Handler;

import com.evneno.skwy.basedate.Address;
import com.evneno.skwy.net.HttpUtil;
import com.evneno.skwy.net.ThreadPoolTask;
import com.evneno.skwy.utils.ConstantUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

/**
 * 获取地址列表线程
 * 
 */
public class GetShoppingAddressThread extends ThreadPoolTask {
    private String strHint;
    private Handler handler;

    public GetShoppingAddressThread(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        String path = HttpUtil.Host + "/api/v1/student/addressee";
        try {
            String jsonString = HttpUtil.getRequest(path);
            if (jsonString == null) {
                // This return still triggers finally, which posts Thread_hint with the current
                // strHint.
                return;
            }
            strHint = null;
            Gson gson = new Gson();
            JSONObject jsonObject = new JSONObject(jsonString);
            int status = jsonObject.getInt("status");
            if (status == 0) {
                String destr = jsonObject.getString("data");
                // 解析数据
                Type types = new TypeToken<List<Address>>() {
                }.getType();
                // Gson returns null for a JSON null data value, so the receiver may get a null
                // list as well as an empty one.
                List<Address> addresseList = gson.fromJson(destr, types);
                handler.sendMessage(handler.obtainMessage(
                        ConstantUtils.Thread_GetStudentHomeData, addresseList));
            } else {
                strHint = jsonObject.getString("message");
            }
        } catch (ConnectTimeoutException e) {
            strHint = "链接超时，请检查您的网络";

        } catch (Exception e) {
            // Covers JSON envelope errors, Gson failures and any other exception raised by the
            // request.
            strHint = "请求异常";
        } finally {
            handler.sendMessage(handler.obtainMessage(
                    ConstantUtils.Thread_hint, strHint));
        }
    }
}

/*
 * Loads the city list with a GET request that has no body. On a zero status it reads two arrays
 * from data: cityList as City objects and fakeCityList as plain strings. Both are sent in one map
 * as a Thread_GetAllCity message. A null reply, a non-zero status or an exception sets a hint
 * instead, and the finally block always sends a Thread_hint message, which is null after success.
 */
package com.evneno.skwy.net.thread;

import android.os.Handler;

import com.evneno.skwy.basedate.City;
import com.evneno.skwy.net.HttpUtil;
import com.evneno.skwy.net.ThreadPoolTask;
import com.evneno.skwy.utils.ConstantUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

/**
 * <p>
 * Title: 获取城市列表接口
 * </p>
 */
public class QueryCityThread extends ThreadPoolTask {

    /**
     * Assigned only on failure paths; a successful run leaves it as it was, which is null on a
     * first run.
     */
    private String strHint;

    private Handler handler;

    public QueryCityThread(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        try {
            String path = HttpUtil.Host + "/api/v1/city/all/student";
            // This task has no auto-login branch; every exception other than a connect timeout
            // gives the request error hint.
            String jsonString = HttpUtil.getRequest(path);
            if (jsonString != null) {
                Gson gson = new Gson();
                JSONObject jsonObject = new JSONObject(jsonString);
                int status = jsonObject.getInt("status");
                if (status == 0) {
                    jsonObject = jsonObject.getJSONObject("data");
                    String destr = jsonObject.getString("cityList");
                    Type types = new TypeToken<List<City>>() {
                    }.getType();
                    // Gson creates an ArrayList for a List target type, which is why the result
                    // can be assigned to ArrayList<City>.
                    ArrayList<City> cityList = gson.fromJson(destr, types);
                    // The second array comes from the same data object. If fakeCityList is
                    // missing, getString throws, so no Thread_GetAllCity message is sent even
                    // though cityList parsed.
                    destr = jsonObject.getString("fakeCityList");
                    types = new TypeToken<ArrayList<String>>() {
                    }.getType();
                    ArrayList<String> fakeCityList = gson.fromJson(destr, types);
                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put("cityList", cityList);
                    map.put("fakeCityList", fakeCityList);
                    handler.sendMessage(handler.obtainMessage(ConstantUtils.Thread_GetAllCity, map));
                } else {
                    strHint = jsonObject.getString("message");
                }
            } else {
                strHint = "请求异常";
            }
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

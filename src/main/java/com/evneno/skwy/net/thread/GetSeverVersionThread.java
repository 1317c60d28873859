/*
 * Posts the app's platform, client type and version to the server and returns an UpDataVersion. On
 * status 0 the data object is deserialised. On any other status, a fresh UpDataVersion holding
 * only the client's own version is sent instead. Both cases post Thread_Over and then the
 * Thread_hint from finally; a null response sends only the hint.
 */
package com.evneno.skwy.net.thread;

import android.os.Handler;

import com.evneno.skwy.basedate.UpDataVersion;
import com.evneno.skwy.net.HttpUtil;
import com.evneno.skwy.net.ThreadPoolTask;
import com.evneno.skwy.utils.ConstantUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

/**
 * 得到服务器版本线程
 * 
 */
public class GetSeverVersionThread extends ThreadPoolTask {
    private String strHint;
    private Handler handler;
    /**
     * The default result is replaced wholesale when status is 0; otherwise it is given the client
     * version as its current version.
     */
    private UpDataVersion upDataVersion = new UpDataVersion();
    private String clientVersion;

    public GetSeverVersionThread(Handler handler, String clientVersion) {
        this.handler = handler;
        this.clientVersion = clientVersion;
    }

    @Override
    public void run() {
        String path = HttpUtil.Host + "/api/v1/app/version";
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("osType", "ANDROID");
            jsonObject.put("clientType", "STUDENT");
            jsonObject.put("version", clientVersion);
            // The body here is
            // {"osType":"ANDROID","clientType":"STUDENT","version":clientVersion}.
            String jsonString = HttpUtil.postRequestJson(path, jsonObject);
            if (jsonString != null) {
                JSONObject jsonObject1 = new JSONObject(jsonString);
                int status = jsonObject1.getInt("status");
                // A failing status is not reported as an error: no hint is set, and the client
                // version is echoed back as the current one.
                if (status != 0) {
                    upDataVersion.setCurrentVersion(clientVersion);
                } else {
                    String ders = jsonObject1.getString("data");
                    Gson gson = new Gson();
                    Type type = new TypeToken<UpDataVersion>() {
                    }.getType();
                    upDataVersion = gson.fromJson(ders, type);
                }
                handler.sendMessage(handler.obtainMessage(
                        ConstantUtils.Thread_Over,
                        upDataVersion));
            } else {
                // Only a null response sets a hint without any Thread_Over message.
                strHint = "请求异常";
            }
        } catch (ConnectTimeoutException e) {
            strHint = "链接超时，请检查您的网络";
        } catch (Exception e) {
            strHint = "请求异常";
        } finally {
            handler.sendMessage(handler.obtainMessage(
                    ConstantUtils.Thread_hint, strHint));
        }
    }
}

/*
 * Downloads home-page data for a city, caches the raw data JSON and passes the same string to a
 * Handler. On status 0, the data text is written to the "homepageCache" key of the private
 * "userInfo" preferences. It is then posted as Thread_GetStudentHomeData. Non-zero statuses and
 * exceptions only set a hint, and the finally block posts Thread_hint after every outcome, with
 * null on success.
 */
package com.evneno.skwy.net.thread;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import com.evneno.skwy.main.MyApplication;
import com.evneno.skwy.net.HttpUtil;
import com.evneno.skwy.net.ThreadPoolTask;
import com.evneno.skwy.utils.ConstantUtils;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

/**
 * 得到学生首页数据并缓存线程
 * 
 */
public class GetStudentHomeDataThread extends ThreadPoolTask {
    private String strHint;
    private Handler handler;
    private String cityCode;

    public GetStudentHomeDataThread(Handler handler, String cityCode) {
        this.handler = handler;
        this.cityCode = cityCode;
    }

    @Override
    public void run() {
        // cityCode goes straight into the path; a null value becomes the text null.
        String path = HttpUtil.Host + "/api/v1/home/city/" + cityCode;
        try {
            String jsonString = HttpUtil.getRequest(path);
            if (jsonString == null) {
                // The return still runs finally, which posts Thread_hint with the current strHint.
                return;
            }
            strHint = null;
            // 解析数据
            JSONObject jsonObject = new JSONObject(jsonString);
            int status = jsonObject.getInt("status");
            if (status == 0) {
                String jsonString1 = jsonObject.getString("data");
                Context ctx = MyApplication.getContextObject();
                // Without an application context the cache write is skipped, but the data message
                // is still sent.
                if (ctx != null) {
                    SharedPreferences settings = ctx.getSharedPreferences(
                            "userInfo", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = settings.edit();
                    editor.putString("homepageCache", jsonString1);
                    // commit() writes synchronously on this worker thread, so the cache is stored
                    // before the data message is sent; its boolean result is not checked.
                    editor.commit();
                }
                handler.sendMessage(handler.obtainMessage(
                        ConstantUtils.Thread_GetStudentHomeData,
                        jsonString1));
            } else {
                strHint = jsonObject.getString("message");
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

/*
 * Loads a teacher's home-page data by hash id, sending lon and lat in the request body. run()
 * takes the coordinates from the student's default address, falls back to the located address, and
 * otherwise sends an empty object. It POSTs to the hash-id info path, converts data with GsonUtils
 * into a Teacher and posts it as Thread_getTeacher. The finally block posts Thread_hint after
 * every outcome, with null on success.
 */
package com.evneno.skwy.net.thread;

import android.os.Handler;

import com.evneno.skwy.basedate.Teacher;
import com.evneno.skwy.basedate.UserInfo;
import com.evneno.skwy.net.HttpUtil;
import com.evneno.skwy.net.ThreadPoolTask;
import com.evneno.skwy.utils.ConstantUtils;
import com.evneno.skwy.utils.GsonUtils;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

/**
 * 得到老师主页数据线程
 * 
 */
public class GetTeacherInfoForHashIdThread extends ThreadPoolTask {
    private String strHint;
    private Handler handler;
    private String hashid;

    public GetTeacherInfoForHashIdThread(Handler handler, String hashid) {
        this.handler = handler;
        this.hashid = hashid;
    }

    @Override
    public void run() {
        String path = HttpUtil.Host + "/api/v1/teacher/pub/hashid/" + hashid
                + "/info";
        try {
            JSONObject jsonObject = new JSONObject();
            // The student and its default address must both be non-null before their coordinates
            // are used; otherwise the located address is tried.
            if (UserInfo.getInstance().getStudent() != null
                    && UserInfo.getInstance().getStudent().getDefaultAddress() != null) {
                jsonObject.put("lon", UserInfo.getInstance().getStudent()
                        .getDefaultAddress().getLon());
                jsonObject.put("lat", UserInfo.getInstance().getStudent()
                        .getDefaultAddress().getLat());
            } else if (UserInfo.getInstance().getLocAddress() != null) {
                jsonObject.put("lon", UserInfo.getInstance().getLocAddress()
                        .getLon());
                jsonObject.put("lat", UserInfo.getInstance().getLocAddress()
                        .getLat());
            }
            // Reaching here with neither address available leaves the body as an empty object,
            // with no coordinates.
            String jsonString = null;
            jsonString = HttpUtil.postRequestJson(path, jsonObject);
            if (jsonString == null) {
                // finally still posts Thread_hint with the current strHint after this return.
                return;
            }
            strHint = null;
            JSONObject jsonObject1 = new JSONObject(jsonString);
            int status = jsonObject1.getInt("status");
            if (status == 0) {
                String destr = jsonObject1.getString("data");
                // Any exception thrown by this conversion lands in the generic catch as 请求异常, and
                // no Thread_getTeacher is sent.
                Teacher teacher = GsonUtils.fromJson(destr, Teacher.class);
                // 主线程去刷新UI
                handler.sendMessage(handler.obtainMessage(
                        ConstantUtils.Thread_getTeacher,
                        teacher));
            } else {
                strHint = jsonObject1.getString("message");
            }
        }
        catch (ConnectTimeoutException e) {
            strHint = "链接超时，请检查您的网络";
        } catch (Exception e) {
            strHint = "请求异常";
        } finally {
            handler.sendMessage(handler.obtainMessage(
                    ConstantUtils.Thread_hint, strHint));
        }

    }
}

/*
 * Loads a teacher's home-page data by teacher id, POSTing the student's coordinates in the body.
 * Coordinates come from the student's default address, else the located address; otherwise the
 * body stays empty. The envelope is parsed in its own try block so that a JSON error there can set
 * a hint and return early. The data is then deserialised with Gson into a Teacher and posted as
 * Thread_getTeacher. Every path, including each return, ends with finally posting Thread_hint,
 * which is null on success.
 */
package com.evneno.skwy.net.thread;

import android.os.Handler;

import com.evneno.skwy.basedate.Teacher;
import com.evneno.skwy.basedate.UserInfo;
import com.evneno.skwy.net.HttpUtil;
import com.evneno.skwy.net.ThreadPoolTask;
import com.evneno.skwy.utils.ConstantUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 得到老师主页数据线程
 * 
 */
public class GetTeacherInfoThread extends ThreadPoolTask {
    private String strHint;
    private Handler handler;
    /**
     * Appended to the path, so an id of 7 requests /teacher/pub/7/info.
     */
    private String teacherId;// 老师主页id

    public GetTeacherInfoThread(Handler handler, String teacherId) {
        this.handler = handler;
        this.teacherId = teacherId;
    }

    @Override
    public void run() {
        String path = HttpUtil.Host + "/api/v1/teacher/pub/" + teacherId
                + "/info";
        try {
            JSONObject jsonObject = new JSONObject();
            // The default address wins only when the student and that address are both present;
            // otherwise the located address is tried.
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
            String jsonString = null;
            jsonString = HttpUtil.postRequestJson(path, jsonObject);
            if (jsonString == null) {
                // The return still runs finally, posting Thread_hint with the current strHint.
                return;
            }
            strHint = null;
            Gson gson = new Gson();
            // destr starts empty. If the envelope fails to parse, the JSONException is logged,
            // the network-error hint is set and no 1030 is sent.
            String destr = "";
            try {
                JSONObject jsonObject1 = new JSONObject(jsonString);
                int status = jsonObject1.getInt("status");
                if (status == 0) {
                    destr = jsonObject1.getString("data");
                } else {
                    strHint = jsonObject1.getString("message");
                    // Leaving here skips deserialisation, and finally posts the server message as
                    // the hint.
                    return;
                }
            }
            catch (JSONException e) {
                e.printStackTrace();
                strHint = "网络异常";
                return;
            }
            // 解析数据
            Type types = new TypeToken<Teacher>() {
            }.getType();
            // A Gson failure here is outside the inner block and reaches the outer generic catch,
            // which also reports 网络异常.
            Teacher teacher = gson.fromJson(destr, types);
            // 主线程去刷新UI
            handler.sendMessage(handler.obtainMessage(
                    ConstantUtils.Thread_getTeacher,
                    teacher));
        }
        catch (ConnectTimeoutException e) {
            strHint = "链接超时，请检查您的网络";
        } catch (Exception e) {
            // Any other exception, including one raised while building the request body or during
            // the POST, ends here.
            strHint = "网络异常";
        } finally {
            handler.sendMessage(handler.obtainMessage(
                    ConstantUtils.Thread_hint, strHint));
        }
    }
}

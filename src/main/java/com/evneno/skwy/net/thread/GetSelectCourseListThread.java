/*
 * Loads the list of courses open for selection and hands it to a Handler. On status 0, run()
 * deserialises data into an ArrayList of CourseInfo, using a Gson that reads dates in the
 * yyyy-MM-dd HH:mm:ss pattern, and posts it as Thread_Over. The finally block always posts
 * Thread_hint afterwards. It carries null on success, the server message on a non-zero status, or
 * a fixed text for login, timeout or other failures.
 */
package com.evneno.skwy.net.thread;

import android.os.Handler;

import com.evneno.skwy.basedate.CourseInfo;
import com.evneno.skwy.exception.AutoLoginException;
import com.evneno.skwy.net.HttpUtil;
import com.evneno.skwy.net.ThreadPoolTask;
import com.evneno.skwy.utils.ConstantUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

/**
 * 获取可选课程列表线程
 *
 */
public class GetSelectCourseListThread extends ThreadPoolTask {
    private String strHint;
    private Handler handler;

    public GetSelectCourseListThread(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        String path = HttpUtil.Host + "/api/v1/student/course_credit/opening";
        try {
            String jsonString = HttpUtil.getRequest(path);
            if (jsonString == null) {
                // The finally block still runs on this return and posts Thread_hint with the
                // current strHint.
                return;
            }

            strHint = null;
            JSONObject jsonObject = new JSONObject(jsonString);
            int status = jsonObject.getInt("status");
            if (status == 0) {
                String destr = jsonObject.getString("data");
                // 解析数据
                Type types = new TypeToken<ArrayList<CourseInfo>>() {
                }.getType();
                // A CourseInfo date that does not match this pattern makes fromJson throw, which
                // lands in the generic catch with 网络异常.
                Gson gson = new GsonBuilder().setDateFormat(
                        "yyyy-MM-dd HH:mm:ss").create();
                ArrayList<CourseInfo> courseList = gson.fromJson(destr, types);
                handler.sendMessage(handler.obtainMessage(
                        ConstantUtils.Thread_Over, courseList));
            } else {
                strHint = jsonObject.getString("message");
            }

        }
        catch (AutoLoginException e) {
            strHint = "请先登录";
            // Thread_AutoLogin goes out with no payload before finally adds the login hint.
            handler.sendMessage(handler.obtainMessage(
                    ConstantUtils.Thread_AutoLogin, null));
        }
        catch (ConnectTimeoutException e) {
            strHint = "链接超时，请检查您的网络";
        } catch (Exception e) {
            strHint = "网络异常";
        } finally {
            handler.sendMessage(handler.obtainMessage(
                    ConstantUtils.Thread_hint, strHint));
        }
    }
}

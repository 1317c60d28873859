/*
 * Fetches the hot search keywords for a city code and posts the data field to the Handler as a
 * Thread_CourseKeyword message without decoding it. As in the other tasks, finally always follows
 * with Thread_hint. That hint is null on success because strHint is cleared once a response
 * arrives.
 */
package com.evneno.skwy.net.thread;

import android.os.Handler;

import com.evneno.skwy.net.HttpUtil;
import com.evneno.skwy.net.ThreadPoolTask;
import com.evneno.skwy.utils.ConstantUtils;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

/**
 * 获取热门标签
 */
public class GetCourseHotKeywordThread extends ThreadPoolTask{
    private String strHint;
    private String citycode;
    private Handler handler;
    public GetCourseHotKeywordThread(Handler handler,String citycode){
        this.citycode = citycode;
        this.handler = handler;
    }

    @Override
    public void run(){
       try{
          String path = HttpUtil.Host + "/api/v1/course/city/"+citycode+"/hot_keywords";
          String jsonString = HttpUtil.getRequest(path);
           if(jsonString == null) return;
           strHint = null;
           JSONObject jsonObject = new JSONObject(jsonString);
           int status = jsonObject.getInt("status");
           if(status == 0){
               // getString returns the value as text, so an array or object under data arrives as
               // its JSON text and the receiver must parse it.
               String destr = jsonObject.getString("data");
               handler.sendMessage(handler.obtainMessage(ConstantUtils.Thread_CourseKeyword,destr));
           }else {
               strHint = jsonObject.getString("message");
           }
       }catch (ConnectTimeoutException e){
           strHint = "链接超时，请检查网络";
       }catch (Exception e){
           strHint = "请求异常";
       }finally {
           handler.sendMessage(handler.obtainMessage(ConstantUtils.Thread_hint,strHint));
       }

    }
}

/*
 * Downloads all lessons for a city and caches them in the UserInfo singleton, keyed by city code.
 * On status 0 the data array is parsed with Gson and filtered to enabled lessons. Both lists are
 * stored before Thread_GetAllLesson is posted with no payload, so the receiver reads the lessons
 * from UserInfo. The finally block posts Thread_hint on every path, including success, where the
 * hint is null.
 */
package com.evneno.skwy.net.thread;

import android.os.Handler;

import com.evneno.skwy.basedate.Lesson;
import com.evneno.skwy.basedate.UserInfo;
import com.evneno.skwy.net.HttpUtil;
import com.evneno.skwy.net.ThreadPoolTask;
import com.evneno.skwy.utils.ConstantUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

public class GetAllLessonThread extends ThreadPoolTask
{
  private Handler handler;
  private String cityCode, strHint;


  public GetAllLessonThread(Handler handler, String cityCode)
  {
    this.handler = handler;
    this.cityCode = cityCode;
  }

  @Override
  public void run()
  {
    try
    {
      String path = HttpUtil.Host + "/api/v1/lesson/city/" + cityCode + "/all";
      String jsonString = HttpUtil.getRequest(path);
      if (jsonString != null)
      {
        strHint = null;
        Gson gson = new Gson();
        JSONObject jsonObject = new JSONObject(jsonString);
        int status = jsonObject.getInt("status");
        if (status == 0)
        {
          String destr = jsonObject.getString("data");
          Type types = new TypeToken<ArrayList<Lesson>>()
          {
          }.getType();
          ArrayList<Lesson> list = gson.fromJson(destr, types);  //所以课程的集合
          ArrayList<Lesson> returnList = new ArrayList<Lesson>();
          // Example: if three lessons are parsed and two report isEnabled true, returnList holds
          // those two in their original order while list keeps all three.
          for (Lesson lesson : list)
          {
            if (lesson.isEnabled()) returnList.add(lesson);
          }
          // getAllLessonList receives the filtered enabled lessons, while
          // getAllLessonHasEnableList receives the full unfiltered list.
          UserInfo.getInstance().getAllLessonList().put(cityCode, returnList);
          UserInfo.getInstance().getAllLessonHasEnableList().put(cityCode, list);
          // Both lists are written to UserInfo before this message, so the handler finds them
          // already stored.
          handler.sendMessage(handler.obtainMessage(ConstantUtils.Thread_GetAllLesson, null));
          return;
        } else strHint = jsonObject.getString("message");
      }
    } catch (ConnectTimeoutException e)
    {
      strHint = "链接超时，请检查您的网络";
    } catch (Exception e)
    {
      strHint = "网络异常";
    }
    finally
    {
      handler.sendMessage(handler.obtainMessage(ConstantUtils.Thread_hint, strHint));
    }
  }

}

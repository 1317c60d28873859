/*
 * Fetches one activity's details for the user's default city and reports back to the UI through a
 * Handler. run builds the path from the default city code and the given id, then performs a GET.
 * On status 0 it parses data into an Activity and sends it as Thread_Over. Once inside the try,
 * every path ends with a Thread_hint message from the finally block, carrying the server message,
 * a timeout hint, or null.
 */
package com.evneno.skwy.net.thread;

import android.content.Context;
import android.os.Handler;

import com.evneno.skwy.basedate.Activity;
import com.evneno.skwy.basedate.UserInfo;
import com.evneno.skwy.main.MyApplication;
import com.evneno.skwy.net.HttpUtil;
import com.evneno.skwy.net.ThreadPoolTask;
import com.evneno.skwy.utils.ConstantUtils;
import com.evneno.skwy.utils.GsonUtils;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

public class GetActivityDetialThread extends ThreadPoolTask
{
  private Handler handler;
  private String id, strHint;


  public GetActivityDetialThread(Handler handler, String id)
  {
    this.handler = handler;
    this.id = id;
  }

  @Override
  public void run()
  {
    Context temp = MyApplication.getContextObject();
    // An exception here is thrown outside the try, so it escapes run and neither message is
    // posted.
    String code = UserInfo.getInstance().getDeftCity(temp).getCode();
    try
    {
      String path = HttpUtil.Host + "/api/v1/activity/city/" + code + "/" + id;
      String jsonString = HttpUtil.getRequest(path);
      if (jsonString != null)
      {
        strHint = null;
        JSONObject jsonObject = new JSONObject(jsonString);
        int status = jsonObject.getInt("status");
        if (status == 0)
        {
          String destr = jsonObject.getString("data");
          Activity activity = GsonUtils.fromJson(destr, Activity.class);
          handler.sendMessage(handler.obtainMessage(ConstantUtils.Thread_Over, activity));
          // Returning still runs the finally block, so the caller receives Thread_Over followed by
          // Thread_hint with a null hint.
          return;
        } else strHint = jsonObject.getString("message");
      }
    } catch (ConnectTimeoutException e)
    {
      strHint = "连接超时，请检查您的网络";
    } catch (Exception e)
    {
      strHint = "连接超时，请检查您的网络";
    }
    finally
    {
      handler.sendMessage(handler.obtainMessage(ConstantUtils.Thread_hint, strHint));
    }
  }

}

/*
 * Fetches one banner by id and posts it to a Handler. On status 0 the data string is parsed with
 * Gson into a Banner and sent as Thread_Over. Thread_hint is posted from finally on every path. It
 * carries the server message, a timeout hint for any exception, or null after success or a null
 * body.
 */
package com.evneno.skwy.net.thread;

import android.os.Handler;

import com.evneno.skwy.basedate.Banner;
import com.evneno.skwy.net.HttpUtil;
import com.evneno.skwy.net.ThreadPoolTask;
import com.evneno.skwy.utils.ConstantUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

public class GetBannerDetialThread extends ThreadPoolTask
{
  private Handler handler;
  private String id, strHint;

  public GetBannerDetialThread(Handler handler, String id)
  {
    this.handler = handler;
    this.id = id;
  }

  @Override
  public void run()
  {
    try
    {
      String path = HttpUtil.Host + "/api/v1/student/pub/banner/" + id;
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
          // A TypeToken for a non-generic class resolves to Banner itself, so this parse is
          // equivalent to passing Banner.class.
          Type types = new TypeToken<Banner>()
          {
          }.getType();
          Banner banner = gson.fromJson(destr, types);
          handler.sendMessage(handler.obtainMessage(ConstantUtils.Thread_Over, banner));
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

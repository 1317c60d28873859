/*
 * Fetches the advertisement image URL for a city and caches it in the userInfo SharedPreferences
 * under advImgUrl. On status 0 the data string is stored with a synchronous commit. Errors of any
 * kind are swallowed. The finally block posts Thread_GetAdvertisement with advImgUrl, which is
 * null when the request, parsing or status check failed.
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

public class GetAdvertisementThread extends ThreadPoolTask
{
  private String cityCode, advImgUrl, strHint;
  private Handler handler;


  public GetAdvertisementThread(Handler handler, String cityCode)
  {
    this.handler = handler;
    this.cityCode = cityCode;
  }

  @Override
  public void run()
  {
    try
    {
      String path = HttpUtil.Host + "/api/v1/home/advertisement/city/" + cityCode;
      String jsonString = HttpUtil.getRequest(path);
      if (jsonString != null)
      {
        strHint = null;
        JSONObject jsonObject = new JSONObject(jsonString);
        int status = jsonObject.getInt("status");
        if (status == 0)
        {
          // data 是广告图片的地址，保存到本地
          advImgUrl = jsonObject.getString("data");
          Context context = MyApplication.getContextObject();
          SharedPreferences preferences = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
          SharedPreferences.Editor editor = preferences.edit();
          editor.putString("advImgUrl", advImgUrl);
          // commit writes synchronously on this background thread, so the value is persisted
          // before the Handler message below is sent.
          editor.commit();
        } else
          strHint = jsonObject.getString("message");

      }

    } catch (ConnectTimeoutException e)
    {
    } catch (Exception e)
    {
    }
    finally
    {
      // Sent on every path through the try, so the receiver must treat a null URL as the
      // no-advertisement case.
      handler.sendMessage(handler.obtainMessage(ConstantUtils.Thread_GetAdvertisement, advImgUrl));
    }
  }
}

/*
 * Loads one page of the user's activity orders and posts the result to a Handler. The page number
 * comes from the shared PageInfo. On status 0 the response's data.last flag is written back into
 * that same PageInfo before the content array is parsed into a list sent as Thread_ClassOrder. An
 * AutoLoginException also posts Thread_AutoLogin. Whatever happens inside the try, finally posts
 * Thread_hint; on success its hint is null because strHint is never set.
 */
package com.evneno.skwy.net.thread;

import android.os.Handler;

import com.evneno.skwy.basedate.ActivityOrderInfo;
import com.evneno.skwy.basedate.PageInfo;
import com.evneno.skwy.exception.AutoLoginException;
import com.evneno.skwy.net.HttpUtil;
import com.evneno.skwy.net.ThreadPoolTask;
import com.evneno.skwy.utils.ConstantUtils;
import com.evneno.skwy.utils.GsonUtils;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

public class GetActivityOrderListThread extends ThreadPoolTask
{
  private Handler handler;
  private PageInfo pageInfo;
  private String strHint;


  public GetActivityOrderListThread(Handler handler, PageInfo pageInfo)
  {
    this.handler = handler;
    this.pageInfo = pageInfo;
  }

  @Override
  public void run()
  {
    try
    {
      String path = HttpUtil.Host + "/api/v1/order/list/activity?page=" + pageInfo.getPage();
      String jsonString = HttpUtil.getRequest(path);
      if (jsonString != null)
      {
        JSONObject jsonObject = new JSONObject(jsonString);
        int status = jsonObject.getInt("status");
        if (status == 0)
        {
          jsonObject = jsonObject.getJSONObject("data");
          String destr = jsonObject.getString("content");
          boolean isActivityOrderLast = jsonObject.getBoolean("last");
          // This changes the caller's PageInfo from this pool thread, so the caller can read
          // isLast to stop paging. It is set before parsing, so a parse failure still leaves it
          // updated.
          pageInfo.setIsLast(isActivityOrderLast);
          List<ActivityOrderInfo> list = GsonUtils.fromJson(destr, new TypeToken<List<ActivityOrderInfo>>()
          {
          }.getType());
          handler.sendMessage(handler.obtainMessage(ConstantUtils.Thread_ClassOrder, list));
          return;
        } else strHint = jsonObject.getString("message");
      } else strHint = "请求异常";
    } catch (AutoLoginException e)
    {
      strHint = "请先登录";
      // Thread_AutoLogin goes out first, and the finally block then sends Thread_hint carrying the
      // login prompt.
      handler.sendMessage(handler.obtainMessage(ConstantUtils.Thread_AutoLogin, null));
    } catch (ConnectTimeoutException e)
    {
      strHint = "链接超时，请检查您的网络";
    } catch (Exception e)
    {
      strHint = "请求异常";
    }
    finally
    {
      handler.sendMessage(handler.obtainMessage(ConstantUtils.Thread_hint, strHint));
    }
  }

}

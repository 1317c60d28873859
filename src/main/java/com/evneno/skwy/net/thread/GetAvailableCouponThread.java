/*
 * Loads one page of the user's available coupons. The page number is read from the shared
 * PageInfo. On status 0 the data.last flag is stored back into it before the content array is
 * parsed into a Coupon list sent as Thread_AvailableCoupon. An AutoLoginException also posts
 * Thread_AutoLogin. There is no return on success, so every path in the try reaches the finally
 * block, which posts Thread_hint.
 */
package com.evneno.skwy.net.thread;

import android.os.Handler;

import com.evneno.skwy.basedate.Coupon;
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

public class GetAvailableCouponThread extends ThreadPoolTask
{
  private Handler handler;
  private PageInfo pageInfo;
  private String strHint;

  public GetAvailableCouponThread(Handler handler, PageInfo pageInfo)
  {
    this.handler = handler;
    this.pageInfo = pageInfo;
  }

  @Override
  public void run()
  {
    try
    {
      String path = HttpUtil.Host + "/api/v1/coupon/available?page=" + pageInfo.getPage();
      String jsonString = HttpUtil.getRequest(path);
      // A null body leaves strHint null, so the only message sent is Thread_hint with a null hint.
      if (jsonString != null)
      {
        JSONObject jsonObject = new JSONObject(jsonString);
        int status = jsonObject.getInt("status");
        if (status == 0)
        {
          jsonObject = jsonObject.getJSONObject("data");
          String destr = jsonObject.getString("content");
          boolean isAvailableLast = jsonObject.getBoolean("last");
          // Set before the list is parsed, so the caller's PageInfo reflects the server's last
          // flag even if parsing then throws.
          pageInfo.setIsLast(isAvailableLast);
          List<Coupon> list = GsonUtils.fromJson(destr, new TypeToken<List<Coupon>>()
          {
          }.getType());
          handler.sendMessage(handler.obtainMessage(ConstantUtils.Thread_AvailableCoupon, list));
        } else strHint = jsonObject.getString("message");
      }
    } catch (AutoLoginException e)
    {
      strHint = "请先登录";
      handler.sendMessage(handler.obtainMessage(ConstantUtils.Thread_AutoLogin, null));
    } catch (ConnectTimeoutException e)
    {
      strHint = "链接超时，请检查网络";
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

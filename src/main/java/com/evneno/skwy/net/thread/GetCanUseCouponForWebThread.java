/*
 * Posts a caller-supplied JSON body to the applicable-coupon list endpoint and returns the
 * matching coupons. On status 0 the data array is parsed into a Coupon list sent as
 * Thread_GetCanUsedCoupon. A null body or any other exception sets a request-error hint, and an
 * AutoLoginException also posts Thread_AutoLogin. Thread_hint is posted from finally on every
 * path.
 */
package com.evneno.skwy.net.thread;

import android.os.Handler;

import com.evneno.skwy.basedate.Coupon;
import com.evneno.skwy.exception.AutoLoginException;
import com.evneno.skwy.net.HttpUtil;
import com.evneno.skwy.net.ThreadPoolTask;
import com.evneno.skwy.utils.ConstantUtils;
import com.evneno.skwy.utils.GsonUtils;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

public class GetCanUseCouponForWebThread extends ThreadPoolTask
{
  private Handler handler;
  private JSONObject jsonObject;
  private String strHint;

  public GetCanUseCouponForWebThread(Handler handler, JSONObject jsonObject)
  {
    this.handler = handler;
    this.jsonObject = jsonObject;
  }

  @Override
  public void run()
  {
    try
    {
      String path = HttpUtil.Host + "/api/v1/coupon/applicable/list";
      // The JSONObject given to the constructor is sent unchanged, so the caller decides the shape
      // of the request.
      String jsonString = HttpUtil.postRequestJson(path, jsonObject);
      if (jsonString != null)
      {
        // This local shadows the request field, so from here on jsonObject refers to the response.
        JSONObject jsonObject = new JSONObject(jsonString);
        int status = jsonObject.getInt("status");
        if (status == 0)
        {
          String destr = jsonObject.getString("data");
          List<Coupon> list = GsonUtils.fromJson(destr, new TypeToken<List<Coupon>>()
          {
          }.getType());
          handler.sendMessage(handler.obtainMessage(ConstantUtils.Thread_GetCanUsedCoupon, list));
        } else strHint = jsonObject.getString("message");
      } else strHint = "请求异常";
    } catch (AutoLoginException e)
    {
      strHint = "请先登录";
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

/*
 * Posts a caller-supplied JSON body to the class_table applicable-coupon endpoint and returns the
 * coupons it accepts. On status 0 the data array is parsed with a fresh Gson into an ArrayList of
 * Coupon and sent as Thread_GetCanUsedCoupon. A null body or another exception yields a
 * request-error hint, and AutoLoginException also posts Thread_AutoLogin. The finally block posts
 * Thread_hint every time, with a null hint after success.
 */
package com.evneno.skwy.net.thread;

import android.os.Handler;

import com.evneno.skwy.basedate.Coupon;
import com.evneno.skwy.exception.AutoLoginException;
import com.evneno.skwy.net.HttpUtil;
import com.evneno.skwy.net.ThreadPoolTask;
import com.evneno.skwy.utils.ConstantUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

public class GetCanUseCouponThread extends ThreadPoolTask
{
  private Handler handler;
  private JSONObject jsonObject;
  private String strHint;

  public GetCanUseCouponThread(Handler handler, JSONObject jsonObject)
  {
    this.handler = handler;
    this.jsonObject = jsonObject;
  }

  @Override
  public void run()
  {
    try
    {
      String path = HttpUtil.Host + "/api/v1/coupon/applicable/class_table";
      String jsonString = HttpUtil.postRequestJson(path, jsonObject);
      if (jsonString != null)
      {
        strHint = null;
        Gson gson = new Gson();
        // This shadows the request field; the request body is no longer needed once
        // postRequestJson has returned.
        JSONObject jsonObject = new JSONObject(jsonString);
        int status = jsonObject.getInt("status");
        if (status == 0)
        {
          String destr = jsonObject.getString("data");
          Type types = new TypeToken<ArrayList<Coupon>>()
          {
          }.getType();
          ArrayList<Coupon> list = gson.fromJson(destr, types);
          // There is no return here, so a Thread_hint with a null hint follows from finally.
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

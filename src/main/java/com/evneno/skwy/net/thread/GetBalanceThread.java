/*
 * Fetches the logged-in student's account and stores it on the UserInfo singleton's student. On
 * status 0 the data is parsed into an Account and attached before Thread_UserBalance is posted
 * without a payload, so the receiver reads the balance from UserInfo. An AutoLoginException also
 * posts Thread_AutoLogin. The finally block posts Thread_hint on every path.
 */
package com.evneno.skwy.net.thread;

import android.os.Handler;

import com.evneno.skwy.basedate.Account;
import com.evneno.skwy.basedate.UserInfo;
import com.evneno.skwy.exception.AutoLoginException;
import com.evneno.skwy.net.HttpUtil;
import com.evneno.skwy.net.ThreadPoolTask;
import com.evneno.skwy.utils.ConstantUtils;
import com.evneno.skwy.utils.GsonUtils;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

public class GetBalanceThread extends ThreadPoolTask
{
  private Handler handler;
  private String strHint;


  public GetBalanceThread(Handler handler)
  {
    this.handler = handler;
  }

  @Override
  public void run()
  {
    try
    {
      String path = HttpUtil.Host + "/api/v1/student/account";
      String jsonString = HttpUtil.getRequest(path);
      if (jsonString != null)
      {
        JSONObject jsonObject = new JSONObject(jsonString);
        int status = jsonObject.getInt("status");
        if (status == 0)
        {
          String destr = jsonObject.getString("data");
          Account account = GsonUtils.fromJson(destr, Account.class);
          // If getStudent returns null, this throws inside the try and is reported through the
          // request-error hint.
          UserInfo.getInstance().getStudent().setAccount(account);                 // 这是账号信息
          handler.sendMessage(handler.obtainMessage(ConstantUtils.Thread_UserBalance, null));
          // Returning still runs finally, so Thread_hint follows with a null hint.
          return;
        } else strHint = jsonObject.getString("message");
      } else strHint = "请求异常";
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

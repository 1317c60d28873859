/*
 * Loads one page of articles for a city and category topic and posts them to a Handler. The URL
 * combines the city code, the topic id and the page from the shared PageInfo. On status 0 the
 * data.last flag is written into that PageInfo, and the content array is parsed into an Article
 * list sent as Thread_Over. The finally block then also posts Thread_hint.
 */
package com.evneno.skwy.net.thread;

import android.os.Handler;

import com.evneno.skwy.basedate.Article;
import com.evneno.skwy.basedate.PageInfo;
import com.evneno.skwy.net.HttpUtil;
import com.evneno.skwy.net.ThreadPoolTask;
import com.evneno.skwy.utils.ConstantUtils;
import com.evneno.skwy.utils.GsonUtils;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

public class GetArticleListThread extends ThreadPoolTask
{
  private Handler handler;
  private String categoryTopicsId, strHint, citycode;
  private PageInfo pageInfo;


  public GetArticleListThread(Handler handler, String citycode, String categoryTopicsId, PageInfo pageInfo)
  {
    this.handler = handler;
    this.categoryTopicsId = categoryTopicsId;
    this.pageInfo = pageInfo;
    this.citycode = citycode;
  }

  @Override
  public void run()
  {
    try
    {
      // Example: citycode 110000, topic 7 and page 2 give Host +
      // /api/v1/article/city/110000/category/topic/7/list?page=2.
      String path = HttpUtil.Host + "/api/v1/article/city/" + citycode + "/category/topic/" + categoryTopicsId + "/list?page=" + pageInfo.getPage();
      String jsonString = HttpUtil.getRequest(path);
      // When the body is null, strHint stays null and the only message sent is Thread_hint with a
      // null hint.
      if (jsonString != null)
      {
        strHint = null;
        JSONObject jsonObject = new JSONObject(jsonString);
        int status = jsonObject.getInt("status");
        if (status == 0)
        {
          jsonObject = jsonObject.getJSONObject("data");
          String  destr = jsonObject.getString("content");
          boolean isLast = jsonObject.getBoolean("last");
          pageInfo.setIsLast(isLast);
          ArrayList<Article> list = GsonUtils.fromJson(destr, new TypeToken<ArrayList<Article>>()
          {
          }.getType());
          // No return follows, so execution falls through to finally and a Thread_hint with a null
          // hint is posted right after Thread_Over.
          handler.sendMessage(handler.obtainMessage(ConstantUtils.Thread_Over, list));
        } else strHint = jsonObject.getString("message");
      }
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

/*
 * Loads the discovery page data for a city code, saves the raw data text in SharedPreferences, and
 * posts the decoded FindDataFacade to the Handler as Thread_Over. The cache write happens before
 * decoding, so the stored text is updated even if mapping then fails. As in the other tasks, the
 * finally block always posts Thread_hint afterwards, including after the early return for a null
 * response.
 */
package com.evneno.skwy.net.thread;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import com.evneno.skwy.homepage.bean.FindDataFacade;
import com.evneno.skwy.main.MyApplication;
import com.evneno.skwy.net.HttpUtil;
import com.evneno.skwy.net.ThreadPoolTask;
import com.evneno.skwy.utils.ConstantUtils;
import com.evneno.skwy.utils.GsonUtils;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

/**
 * 获取找一找数据线程
 */

public class GetFindDataThread extends ThreadPoolTask {
    private String strHint;
    private Handler handler;
    private String citycode;

    public GetFindDataThread(Handler handler,String citycode) {
        this.handler = handler;
        this.citycode = citycode;
    }
    @Override
    public void run() {
        try{
            String path = HttpUtil.Host + "/api/v1/home/discovery/city/"+ citycode;
            String jsonString = HttpUtil.getRequest(path);
            if(jsonString == null )return;

            strHint = null;
            JSONObject jsonObject = new JSONObject(jsonString);
            int status = jsonObject.getInt("status");
            if(status == 0){
                String destr = jsonObject.getString("data");

                // With no application context the cache write is skipped, but the result is still
                // decoded and posted.
                Context ctx = MyApplication.getContextObject();
                if(ctx != null){
                    SharedPreferences preferences = ctx.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = preferences.edit();
                    // The text is stored under findCache in the userInfo file, replacing the value
                    // saved by any earlier call, whatever its city code.
                    editor.putString("findCache",destr);
                    // commit writes synchronously on the thread running this task, and its boolean
                    // result is ignored.
                    editor.commit();
                }

                FindDataFacade findDataFacade = GsonUtils.fromJson(destr,FindDataFacade.class);
                handler.sendMessage(handler.obtainMessage(ConstantUtils.Thread_Over,findDataFacade));
            }else {
                strHint = jsonObject.getString("message");
            }

        }catch (ConnectTimeoutException e){
          strHint = "链接超时，请检查网络";
        }catch (Exception e){
          strHint = "请求异常";
        }finally {
            handler.sendMessage(handler.obtainMessage(ConstantUtils.Thread_hint,strHint));
        }
    }
}

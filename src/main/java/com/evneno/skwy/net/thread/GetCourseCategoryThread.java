/*
 * Loads the course categories for a city code and posts them to the Handler as an
 * ItemCategoryFacade in a Thread_Over message. The whole data object is mapped in one GsonUtils
 * call, and a nonzero status or any exception becomes the hint text. The result is sent from the
 * try body and the hint from finally, so on success the handler receives Thread_Over and then
 * Thread_hint.
 */
package com.evneno.skwy.net.thread;

import android.os.Handler;

import com.evneno.skwy.net.HttpUtil;
import com.evneno.skwy.net.ThreadPoolTask;
import com.evneno.skwy.net.facade.ItemCategoryFacade;
import com.evneno.skwy.utils.ConstantUtils;
import com.evneno.skwy.utils.GsonUtils;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

public class GetCourseCategoryThread extends ThreadPoolTask {
    private String strHint;
    private Handler handler;
    private String citycode;
    public GetCourseCategoryThread(Handler handler,String citycode){
        this.handler = handler;
        this.citycode = citycode;
    }

    @Override
    public void run() {
        try{
            String path = HttpUtil.Host + "/api/v1/course/city/"+ citycode +"/category";
            String jsonString = HttpUtil.getRequest(path);
            // This early return still runs finally, so Thread_hint is posted with strHint as it
            // was, which is null on a fresh task.
            if(jsonString == null)return;
            strHint = null;
            JSONObject jsonObject = new JSONObject(jsonString);
            int status = jsonObject.getInt("status");
            if(status == 0 ){
                String destr =jsonObject.getString("data");
                ItemCategoryFacade itemCategoryFacades = GsonUtils.fromJson(destr, ItemCategoryFacade.class);
                handler.sendMessage(handler.obtainMessage(ConstantUtils.Thread_Over,itemCategoryFacades));
            }else{
                strHint = jsonObject.getString("message");
            }
       }catch (ConnectTimeoutException e){
            // No return is needed here, because finally runs either way and posts this text.
            strHint = "链接超时，请检查网络";
        }catch (Exception e){
            strHint = "请求异常";
        }finally {
            handler.sendMessage(handler.obtainMessage(ConstantUtils.Thread_hint,strHint));
        }
    }
}

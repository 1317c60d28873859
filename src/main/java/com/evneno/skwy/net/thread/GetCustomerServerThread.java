/*
 * Requests the customer service account for the city described in the posted JSON body, and
 * reports through a LinkListener rather than a Handler. On status 0 it maps data onto
 * ImCustomerServerInfo and stores it in the ImCollation singleton before calling onSuccess, so the
 * listener can read it from there. Each failure path calls onError with a hint string. The
 * listener is called directly from run(), on whatever thread runs this task.
 */
package com.evneno.skwy.net.thread;

import com.evneno.skwy.basedate.ImCustomerServerInfo;
import com.evneno.skwy.im.ImCollation;
import com.evneno.skwy.im.listener.LinkListener;
import com.evneno.skwy.net.HttpUtil;
import com.evneno.skwy.net.ThreadPoolTask;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

public class GetCustomerServerThread extends ThreadPoolTask{
    private String strHint;
    private LinkListener imLinkListener;
    /**
     * This is the request body, passed to postRequestJson; run() never modifies it.
     */
    private JSONObject jsonObject;
    public GetCustomerServerThread(JSONObject jsonObject,LinkListener listener){
        this.jsonObject = jsonObject;
        imLinkListener = listener;
    }

    @Override
    public void run() {
       try {
            String path = HttpUtil.Host + "/api/v1/city/customer_service";
            String jsonString = HttpUtil.postRequestJson(path, jsonObject);
            // A null response calls onError.
            if(jsonString != null){
                strHint = null;
                Gson gson = new Gson();
                // This holds the parsed response and is kept separate from the jsonObject field,
                // which holds the request body.
                JSONObject object = new JSONObject(jsonString);
                int status = object.getInt("status");
                if(status != 0){
                    strHint = object.getString("message");
                    imLinkListener.onError(strHint);
                }else {
                    String destr = object.getString("data");
                    Type types = new TypeToken<ImCustomerServerInfo>(){}.getType();
                    ImCustomerServerInfo imCustomerServerInfo = gson.fromJson(destr, types);
                    // The info must be stored before onSuccess, because the listener reads it from
                    // the singleton rather than receiving it as an argument.
                    ImCollation.getInstance().setImCustomerServerInfo(imCustomerServerInfo);
                    // If onSuccess throws, the generic catch below also calls onError, so a
                    // listener can receive both calls.
                    imLinkListener.onSuccess();
                }
            } else {
                strHint = "请求异常";
                imLinkListener.onError(strHint);
            }
       }catch (ConnectTimeoutException e){
            strHint ="链接超时，请检查网络";
            // This task posts no Thread_hint; the hint reaches the caller only through onError.
            imLinkListener.onError(strHint);
        }catch (Exception e){
            strHint ="请求异常";
            imLinkListener.onError(strHint);
        }
    }
}

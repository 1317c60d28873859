/*
 * Submits a review for one class-table entry. The id goes into the URL path, the caller's JSON is
 * the body, and the reply is mapped to Handler messages. A zero status parses data into a
 * ClassTableInfo and sends it as Thread_SubmitComment; other statuses send the server message as
 * the hint. The finally block always posts Thread_hint after any other message, with a null hint
 * after success.
 */
package com.evneno.skwy.net.thread;

import android.os.Handler;

import com.evneno.skwy.basedate.ClassTableInfo;
import com.evneno.skwy.exception.AutoLoginException;
import com.evneno.skwy.net.HttpUtil;
import com.evneno.skwy.net.ThreadPoolTask;
import com.evneno.skwy.utils.ConstantUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * Title: 提交课表评论
 * </p>
 */
public class PostCommentThread extends ThreadPoolTask {

    private JSONObject rawParams;
    private String strHint;
    /**
     * Concatenated into the path through Java string conversion, so a null id would appear as the
     * text "null" in the URL.
     */
    private Long classTableId;
    private Handler handler;

    public PostCommentThread(Handler handler, Long classTableId, JSONObject params) {
        this.handler = handler;
        this.rawParams = params;
        this.classTableId = classTableId;
    }

    @Override
    public void run() {
        try {
            String path = HttpUtil.Host + "/api/v1/student/class_table/" + classTableId + "/review";
            String jsonString = HttpUtil.postRequestJson(path, rawParams);
            // A null reply returns without setting strHint, so the hint sent is whatever the field
            // holds, which is null on a first run.
            if (jsonString == null) {
                return;
            }
            strHint = null;
            try {
                JSONObject jsonObject = new JSONObject(jsonString);
                int status = jsonObject.getInt("status");
                if (status == 0) {
                    // The TypeToken gives Gson the target type. A plain Gson instance parses the
                    // data, with no date pattern, unlike the order tasks.
                    Type types = new TypeToken<ClassTableInfo>() {
                    }.getType();
                    String destr = jsonObject.getString("data");
                    Gson gson = new Gson();
                    ClassTableInfo returnClassTable = gson.fromJson(destr, types);
                    handler.sendMessage(handler.obtainMessage(ConstantUtils.Thread_SubmitComment, returnClassTable));
                    return;
                } else {
                    strHint = jsonObject.getString("message");
                    return;
                }

            } catch (JSONException e) {
                // JSON errors stop here with the request error hint. Gson errors are not JSONException and
                // reach the outer catch instead.
                e.printStackTrace();
                strHint = "请求异常";
                return;
            }
        } catch (AutoLoginException e) {
            strHint = "请先登录";
            // The auto-login message is sent first, and the "请先登录" hint follows from the finally
            // block.
            handler.sendMessage(handler.obtainMessage(ConstantUtils.Thread_AutoLogin, null));
            return;
        } catch (ConnectTimeoutException e) {
            strHint = "链接超时，请检查网络";
            return;
        } catch (Exception e) {
            strHint = "请求异常";
            return;
        } finally {
            handler.sendMessage(handler.obtainMessage(ConstantUtils.Thread_hint, strHint));
        }

    }
}

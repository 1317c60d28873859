/*
 * Contract for submitting a teacher request form, checking a phone number, sending a verification
 * code and pre-registering, with each step answering through the passed Handler.
 */
package com.evneno.skwy.homepage.biz;

import android.os.Handler;

import org.json.JSONObject;

public interface ITeacherHelpBiz {

        void submitInfo(Handler myHandler, JSONObject jsonObject);

        //查询手机号码是否注册
        void existsPhone(Handler myHandler,String phone);

        //发送短信验证码
        void sendVerificationCode(Handler myHandler,String phone);

        //短信验证就完成预注册操作
        void preRegister(Handler myHandler,String phone,String inputCode);
}

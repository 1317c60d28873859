/*
 * Queues the teacher request form and each phone registration step on the shared thread pool, with
 * every step reporting back to the caller's Handler.
 */
package com.evneno.skwy.homepage.biz;

import android.os.Handler;

import com.evneno.skwy.net.ThreadPoolManager;
import com.evneno.skwy.net.thread.ExistsPhoneThread;
import com.evneno.skwy.net.thread.GetSuitableTeacherThread;
import com.evneno.skwy.net.thread.SendVerificationCode;
import com.evneno.skwy.net.thread.VerifyPhoneThread;

import org.json.JSONObject;

public class TeacherHelpBiz implements ITeacherHelpBiz {

	@Override
	public void submitInfo(Handler myHandler,JSONObject jsonObject) {
		// The form goes to the thread as the JSON object the caller built.
		ThreadPoolManager.getInstance().addAsyncTask(new GetSuitableTeacherThread(myHandler,jsonObject));
	}

	@Override
	public void existsPhone(Handler myHandler,String phone) {
		ThreadPoolManager.getInstance().addAsyncTask(new ExistsPhoneThread(myHandler,phone));
	}

	@Override
	public void sendVerificationCode(Handler myHandler,String phone) {
		// Nothing here enforces the order of existsPhone, sendVerificationCode and preRegister,
		// since each call just queues its own thread; the caller has to sequence them on the
		// Handler replies.
		ThreadPoolManager.getInstance().addAsyncTask(new SendVerificationCode(myHandler,phone));
	}

	@Override
	public void preRegister(Handler myHandler,String phone,String inputCode) {
		// The phone number and the code the user typed go together to the verify thread, whose
		// reply tells the Handler whether pre-registration succeeded.
		ThreadPoolManager.getInstance().addAsyncTask(new VerifyPhoneThread(myHandler,phone,inputCode));
	}

}

/*
 * A lazily created singleton that queues GetUserInfoThread on the shared thread pool. Results
 * reach the caller's handler; nothing is returned or cached here.
 */
package com.evneno.skwy.basedate.factory;

import android.os.Handler;

import com.evneno.skwy.net.ThreadPoolManager;
import com.evneno.skwy.net.thread.GetUserInfoThread;

/**
 * 操作学生的工厂类
 */
public class StudentFactory {

	public static final int GetStudentInfo = 1001;
	
	private static StudentFactory studentFactory;

	public static StudentFactory getInstance() {
		if (studentFactory == null) {
			studentFactory = new StudentFactory();
		}
		return studentFactory;
	}
	/**
	 * 请求学生个人信息，结果发送给handler
	 */
	public void getStudentInfo(Handler handler) {
			ThreadPoolManager.getInstance().addAsyncTask(new GetUserInfoThread(handler));
		
	}
}

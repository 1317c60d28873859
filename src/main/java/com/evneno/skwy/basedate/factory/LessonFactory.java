/*
 * Finds a lesson by id for a city. It first scans UserInfo's lesson cache and calls success at
 * once on a hit. On a miss it queues GetLessonThread on the thread pool, and MyHandler turns the
 * reply into success or fail. The factory is a lazily created singleton that keeps only the latest
 * caller's callback.
 */
package com.evneno.skwy.basedate.factory;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.evneno.skwy.basedate.Lesson;
import com.evneno.skwy.basedate.UserInfo;
import com.evneno.skwy.net.ThreadPoolManager;
import com.evneno.skwy.net.thread.GetLessonThread;
import com.evneno.skwy.utils.ConstantUtils;

import java.util.List;

/**
 * 操作课程的工厂类
 * 功能：（1）首先去课程缓存中查找，找到立刻回调展示
 * 		（2）找不到去请求网络
 */
public class LessonFactory {

	private static LessonFactory lessonFactory;
	
	/**
	 * Replaced on every getLessonInfo call, so a network reply still pending goes to whichever
	 * caller asked last.
	 */
	private LessonFactoryCallback lessonFactoryCallback;

	public static LessonFactory getInstance() {
		if (lessonFactory == null) {
			lessonFactory = new LessonFactory();
		}
		return lessonFactory;
	}
	
	public void getLessonInfo(String lessonId,String citycode,LessonFactoryCallback lessonFactoryCallback){
		this.lessonFactoryCallback = lessonFactoryCallback;
		Lesson lesson = getLessonForCache(lessonId,citycode);
		if(lesson == null){
			// A Handler made with no arguments binds to the calling thread's Looper, so this must
			// be called from a thread that has one, such as the UI thread; the callbacks then run
			// there.
			MyHandler myHandler = new MyHandler();
			ThreadPoolManager.getInstance().addAsyncTask(new GetLessonThread(myHandler, lessonId));
		}else{
			lessonFactoryCallback.success(lesson);
		}
		
	}
	private Lesson getLessonForCache(String lessonId,String cityCode) {
		Lesson lesson = null;
		List<Lesson> lessonList = UserInfo.getInstance().getAllLessonList().get(cityCode);
		if(lessonList == null){
			return null;
		}
		for (Lesson tmpLesson : lessonList) {
			// Matches ids as strings, so lessonId must match Long.toString exactly; "042" will not
			// match id 42 and falls through to the network.
			if (tmpLesson.getId().toString().equals(lessonId)) {
				lesson = tmpLesson;
				break;
			}
		}
		return lesson;
	}

	
	private class MyHandler extends Handler{
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case ConstantUtils.Thread_Lesson:
				Lesson lesson = null;
				lesson = (Lesson) (msg.obj==null? null :msg.obj);
				if(lesson == null){
					lessonFactoryCallback.fail("获取课程失败");
				}else{
					lessonFactoryCallback.success(lesson);
				}
				break;
				
			// A null or empty hint produces no callback at all, so the caller hears nothing in
			// that case.
			case ConstantUtils.Thread_hint:
				String str = msg.obj==null?null:msg.obj.toString();
                if (!TextUtils.isEmpty(str)) {
                	lessonFactoryCallback.fail(str);
                }
				break;
				
			default:
				break;
			}
		}
	}
	
	public interface LessonFactoryCallback{
		public void success(Lesson lesson);
		public void fail(String str);
	}
}

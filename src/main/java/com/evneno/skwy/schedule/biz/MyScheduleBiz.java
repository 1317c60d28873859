/*
 * Queues each lesson request as a background task on the shared thread pool and returns at once.
 * Results reach the caller only through the Handler it passes in.
 */
package com.evneno.skwy.schedule.biz;

import android.os.Handler;

import com.evneno.skwy.basedate.PageInfo;
import com.evneno.skwy.net.ThreadPoolManager;
import com.evneno.skwy.net.thread.GetHistoryLessonThread;
import com.evneno.skwy.net.thread.GetTodoLessonThread;

public class MyScheduleBiz implements IMyScheduleBiz {

    @Override
    public void getLecturedList(Handler handler, PageInfo pageInfo) {
        ThreadPoolManager.getInstance().addAsyncTask(new GetHistoryLessonThread(handler, pageInfo));
    }

    @Override
    public void getLecturingList(Handler handler, PageInfo pageInfo) {
        ThreadPoolManager.getInstance().addAsyncTask(new GetTodoLessonThread(handler, pageInfo));
    }
}

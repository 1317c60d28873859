/*
 * Links a schedule screen to MyScheduleBiz. It requests lecture lists and receives the results in
 * a Handler, which switches on msg.what. List results go to the view, hint text is shown as a
 * message, and the auto-login message starts a login. checkRunning runs after each message unless
 * a list result is null. loadData sets the running flag before each of its two requests; the
 * pull-to-refresh methods send a single request without setting it.
 */
package com.evneno.skwy.schedule.presenter;

import android.os.Handler;
import android.os.Message;

import com.evneno.skwy.main.view.IBaseView;
import com.evneno.skwy.schedule.biz.MyScheduleBiz;
import com.evneno.skwy.schedule.view.IMyScheduleView;
import com.evneno.skwy.utils.ConstantUtils;
import com.ta.utdid2.android.utils.StringUtils;

import java.util.List;

public class MySchedulePresenter {
    private IBaseView iBaseView;
    private IMyScheduleView iMyScheduleView;
    private MyScheduleBiz myScheduleBiz;
    /**
     * The Handler is created along with the presenter, so it binds to the Looper of the thread
     * that constructs the presenter. That thread must have a Looper.
     */
    private MyHandler myHandler = new MyHandler();

    public MySchedulePresenter(IBaseView iBaseView, IMyScheduleView iMyScheduleView) {
        this.iBaseView = iBaseView;
        this.iMyScheduleView = iMyScheduleView;
        myScheduleBiz = new MyScheduleBiz();
    }

    public void loadData() {
        iBaseView.setIsRunningPDThread(true);
        myScheduleBiz.getLecturedList(myHandler, iMyScheduleView.getLecturedPageInfo());
        // The flag is set again before the second request, so each request is paired with its own
        // flag call.
        iBaseView.setIsRunningPDThread(true);
        myScheduleBiz.getLecturingList(myHandler, iMyScheduleView.getLecturingPageInfo());
    }

    /**
     * 下载刷新已上课程列表的数据
     */
    public void pulltoRefreshLecturedList() {

        myScheduleBiz.getLecturedList(myHandler, iMyScheduleView.getLecturedPageInfo());
    }

    /**
     * 下载刷新未上课程列表的数据
     */
    public void pulltoRefreshLecturingList() {
        myScheduleBiz.getLecturingList(myHandler, iMyScheduleView.getLecturingPageInfo());
    }

    private class MyHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case ConstantUtils.Thread_AutoLogin://自动登录消息
                    iBaseView.setIsRunningPD(false);
                    iBaseView.startAutoLogin();
                    break;
                case ConstantUtils.Thread_TodoLesson:
                    iBaseView.setIsRunningPDThread(false);
                    iMyScheduleView.pulltoRefreshOver();

                    // A null list returns early, which skips the checkRunning call at the end. A
                    // non-null list falls through to it.
                    List todoLessonsList = (msg.obj == null) ? null : (List) msg.obj;
                    if (todoLessonsList != null)
                        iMyScheduleView.initLecturingListView(todoLessonsList);
                    else return;
                    break;
                case ConstantUtils.Thread_HistoryLesson:
                    iBaseView.setIsRunningPDThread(false);
                    iMyScheduleView.pulltoRefreshOver();
                    List historyLessonsList = (msg.obj == null) ? null : (List) msg.obj;
                    if (historyLessonsList != null)
                        iMyScheduleView.initLecturedListView(historyLessonsList);
                    else return;
                    break;
                // Empty text and the literal "null" are ignored, so for those the progress state
                // and the refresh state are left unchanged.
                case ConstantUtils.Thread_hint:
                    String str = "";
                    str = msg.obj != null ? msg.obj.toString() : "";
                    if (!StringUtils.isEmpty(str) && !str.equals("null")) {
                        iBaseView.setIsRunningPD(false);
                        iBaseView.showMessage(str);
                        iMyScheduleView.pulltoRefreshOver();
                    }
                    break;
            }
            iBaseView.checkRunning();
        }
    }
}

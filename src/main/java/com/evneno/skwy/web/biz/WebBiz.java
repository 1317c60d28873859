/*
 * Starts a background fetch of detail data for a web page, chosen by a type string. The WebType
 * enum pairs each display name with the string value that callers pass. getWebViewInfo compares
 * that string against four of the values and queues the matching task on the shared thread pool.
 * The task then reports back through the given Handler.
 */
package com.evneno.skwy.web.biz;

import android.os.Handler;

import com.evneno.skwy.net.ThreadPoolManager;
import com.evneno.skwy.net.ThreadPoolTask;
import com.evneno.skwy.net.thread.GetActivityDetialThread;
import com.evneno.skwy.net.thread.GetBannerDetialThread;
import com.evneno.skwy.net.thread.GetLectureDetialThread;
import com.evneno.skwy.net.thread.GetNewsFeedForIdThread;

public class WebBiz implements IWebBiz {

    public enum WebType {
        activity("活动", "activityDetail"),
        lecture("班课", "lectureDetail"),
        experienceLecture("体验班课", "showExperienceLectureResultView"),
        product("商品", "productDetail"),
        promotionCourse("特惠课程", "promotionCourseDetail"),
        invited("邀请码", "invited"),
        newsfeed("新闻资讯", "newsfeed"),
        banner("banner头", "banner"),
        normal("一般web", "normal");

        private String displayName;
        private String value;

        /**
         * Returns the display name whose value equals the argument, or null when nothing matches,
         * including for a null argument.
         */
        public static String getName(String value) {
            for (WebType c : WebType.values()) {
                if (c.getValue().equals(value)) {
                    return c.displayName;
                }
            }
            return null;
        }

        // 构造器
        private WebType(String displayName, String value) {
            this.displayName = displayName;
            this.value = value;
        }

        public String getDisplayName() {
            return displayName;
        }

        /**
         * The setters change the single shared constant, so a new value alters every later getName
         * and getWebViewInfo match.
         */
        public void setDisplayName(String displayName) {
            this.displayName = displayName;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        /**
         * Printing a constant gives its display name rather than its enum name.
         */
        @Override
        // 覆盖方法
        public String toString() {
            return this.displayName;
        }
    }


    @Override
    public void getWebViewInfo(String id, String webType, Handler myHandler) {
        // Only activity, lecture, newsfeed and banner start a task; any other type leaves this
        // null, nothing is queued and the Handler gets no message.
        ThreadPoolTask threadPoolTask = null;
        // A null webType throws here, before any type is checked.
        if (webType.equals(WebType.activity.getValue())) {
            threadPoolTask = new GetActivityDetialThread(myHandler, id);
        } else if (webType.equals(WebType.lecture.getValue())) {
            threadPoolTask = new GetLectureDetialThread(myHandler, id);
        } else if (webType.equals(WebType.newsfeed.getValue())) {
            threadPoolTask = new GetNewsFeedForIdThread(myHandler, id);
        } else if (webType.equals(WebType.banner.getValue())) {
            threadPoolTask = new GetBannerDetialThread(myHandler, id);
        }
        if (threadPoolTask != null)
            ThreadPoolManager.getInstance().addAsyncTask(threadPoolTask);
    }
}

/*
 * Declares two fetches, for taught and pending lesson pages, each reporting through a Handler.
 */
package com.evneno.skwy.schedule.biz;

import android.os.Handler;

import com.evneno.skwy.basedate.PageInfo;

public interface IMyScheduleBiz {

    void getLecturedList(Handler handler, PageInfo pageInfo);

    void getLecturingList(Handler handler, PageInfo pageInfo);

}

/*
 * Lets a teacher detail screen receive the teacher, share data and favorite state, open a chat
 * from trail info, and supply its city code.
 */
package com.evneno.skwy.homepage.teacher.view;

import com.evneno.skwy.basedate.ShareInfo;
import com.evneno.skwy.basedate.Teacher;
import com.evneno.skwy.basedate.UserTrailInfo;

public interface ITeacherDetialView {
    void startChatAcitvity(UserTrailInfo info);

    void initView(Teacher teacher);

    void initShareView(ShareInfo shareInfo);

    void userIsFavorited(boolean favorite);

    String getCitycode();
}

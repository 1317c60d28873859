/*
 * Lets a teacher comment screen supply the teacher id and paging for classic and all reviews, and
 * receive both review lists, a count and the end of a refresh.
 */
package com.evneno.skwy.homepage.teacher.view;

import com.evneno.skwy.basedate.PageInfo;
import com.evneno.skwy.basedate.Review;

import java.util.List;

public interface ITeacherCommentListView {
    String getTeacherId();

    PageInfo getAllCommentPageInfo();

    PageInfo getClassicPageInfo();

    void initClassicReview(List<Review> reviewFacades);

    void initAllReview(List<Review> reviewFacades);

    void initReviewNum(int number);

    void pulltoRefreshOver();
}

/*
 * Callbacks a home screen implements. It receives several banner lists (main, course category,
 * first operation image and the remaining operation images) plus category topics. It supplies its
 * city code and is told when pull-to-refresh ends or the chat screen should open.
 */
package com.evneno.skwy.homepage.view;

import com.evneno.skwy.basedate.Banner;
import com.evneno.skwy.basedate.CategoryTopic;

import java.util.List;

public interface IHomepageView {
    void initBanner(List<Banner> bannerList);

    /**
     * 初始化 课程分类banner
     */
    void initBannerCategory(List<Banner> bannerList);

    /**
     * 初始化分类
     */
    void initCategoryTopicsList(List<CategoryTopic> categoryTopics);

    /**
     * 初始化运营活动的第一张图片
     */
    void initBannerOperationFirst(List<Banner> list);

    /**
     * 初始化运营活动的其余图片
     */
    void initBannerOperation(List<Banner> list);

    String getCityCode();

    /**
     * pulltorefresh回到自己的位置的时候调用
     */
    void pulltorefreshOver();

    /**
     * 跳转到，聊天界面
     */
    void openChatView();
}

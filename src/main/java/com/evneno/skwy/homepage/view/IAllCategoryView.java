/*
 * Contract between a category screen and its data source. The screen supplies search text and a
 * city code. It receives search results, teacher categories and course category data through
 * callbacks.
 */
package com.evneno.skwy.homepage.view;

import com.evneno.skwy.basedate.LessonCategory;
import com.evneno.skwy.net.facade.CategorySearchFacade;
import com.evneno.skwy.net.facade.ItemCategoryFacade;

import java.util.List;

public interface IAllCategoryView {
    /**
     * 回调，搜索的结果
     */
    void searchResult(List<CategorySearchFacade> list);
    /**
     * 回调,初始化老师类型Category
     */
    void initTeacherCategory(List<LessonCategory> categories);

    /**
     * 回调,初始化课程类型Category
     */
    void initCourseCategory(ItemCategoryFacade facade);

    /**
     * 获取搜索内容
     */
    String getSearchName();

    /**
     * 获取城市Code
     */
    String getCityCode();


}

/*
 * Lets an activity list screen supply paging, city code and a filter JSON, and receive activities,
 * category filter data and the end of a refresh.
 */
package com.evneno.skwy.homepage.view;

import com.evneno.skwy.basedate.Activity;
import com.evneno.skwy.basedate.PageInfo;
import com.evneno.skwy.net.facade.ItemCategoryFacade;

import java.util.List;

import org.json.JSONObject;

public interface IHotActivityView {
    void initActivityList(List<Activity> activities);

    void initActivityCategory(ItemCategoryFacade facade);

    PageInfo getPageInfo();

    String getCityCode();

    JSONObject getFilterJsonObject();

    void pulltorefreshOver();

}

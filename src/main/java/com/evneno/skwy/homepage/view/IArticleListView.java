/*
 * Lets an article list screen supply city code, topic id and paging, then receive articles and the
 * end of a refresh.
 */
package com.evneno.skwy.homepage.view;

import com.evneno.skwy.basedate.Article;
import com.evneno.skwy.basedate.PageInfo;

import java.util.List;

public interface IArticleListView {
    String getCityCode();
    String getCategoryTopicsId();
    PageInfo getPageInfo();
    void initListView(List<Article> articleFacades);
    void pulltorefreshOver();


}

/*
 * Contract for requesting one page of articles in a city's topic category.
 */
package com.evneno.skwy.homepage.biz;

import android.os.Handler;

import com.evneno.skwy.basedate.PageInfo;

public interface IArticleListBiz {
	public void getArticleList(Handler handler, String cityCode, String categoryTopicsId, PageInfo pageInfo);
}

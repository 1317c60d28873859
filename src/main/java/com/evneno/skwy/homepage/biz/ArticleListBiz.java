/*
 * Queues a background fetch of one page of articles for a city and topic category; the result
 * arrives as a message on the given Handler.
 */
package com.evneno.skwy.homepage.biz;

import android.os.Handler;

import com.evneno.skwy.basedate.PageInfo;
import com.evneno.skwy.net.ThreadPoolManager;
import com.evneno.skwy.net.thread.GetArticleListThread;

public class ArticleListBiz implements IArticleListBiz {

	@Override
	public void getArticleList(Handler handler, String cityCode,
			String categoryTopicsId, PageInfo pageInfo) {
		// Returns at once, because the request runs on the shared pool.
		ThreadPoolManager
				.getInstance()
				.addAsyncTask(
						new GetArticleListThread(handler, cityCode,
								categoryTopicsId, pageInfo));
	}

}

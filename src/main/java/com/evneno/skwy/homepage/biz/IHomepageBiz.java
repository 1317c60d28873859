/*
 * Contract for loading home data for a city, with the result reported through a Handler.
 */
package com.evneno.skwy.homepage.biz;

import android.os.Handler;

public interface IHomepageBiz {
	public void getHomepageInfo(Handler handler,String cityCode);
}

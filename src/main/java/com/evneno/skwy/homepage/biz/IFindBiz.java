/*
 * Contract for loading a city's find data, with the result delivered through a Handler.
 */
package com.evneno.skwy.homepage.biz;

import android.os.Handler;

public interface IFindBiz {
	public void getFindData(Handler handler,String cityCode);
}

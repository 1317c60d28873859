/*
 * Lets a find screen supply its city code, receive its data and learn when a refresh ends.
 */
package com.evneno.skwy.homepage.view;

import com.evneno.skwy.homepage.bean.FindDataFacade;

public interface IFindView {
   String getCityCode();
   void initFindView(FindDataFacade findData);

   /**
    * pulltorefresh回到自己的位置的时候调用
    */
   void pulltorefreshOver();
}

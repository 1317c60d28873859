// Stand-in for Baidu map SDK's BaiduMapRoutePlan: there is no Baidu Maps app to open here, so
// both calls do nothing.
package com.baidu.mapapi.utils.route;

import android.content.Context;

public class BaiduMapRoutePlan {
    public static void openBaiduMapTransitRoute(RouteParaOption option, Context context) {
    }

    public static void finish(Context context) {
    }
}

/*
 * Handler subclass that only stores a Context; it adds no message handling.
 */
package com.evneno.skwy.common.viewpager;

import android.content.Context;
import android.os.Handler;

public class CycleViewPagerHandler extends Handler {

    Context context;

    public CycleViewPagerHandler(Context context) {
        this.context = context;
    }
}

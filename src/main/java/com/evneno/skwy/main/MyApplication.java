/*
 * Sets up the process once, before any activity. It keeps the application context in a static
 * field and initialises Fresco. It copies saved login values from the "userInfo" preferences into
 * the UserInfo singleton and sets up the chat SDK. It configures Universal Image Loader and the
 * shared thread pool, and starts the TCAgent analytics agent, with uncaught-exception reporting,
 * and Cube. The chat client and its global message listener start only in the process whose name
 * equals the app package; other processes return early.
 */
package com.evneno.skwy.main;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;

import com.evneno.skwy.basedate.UserInfo;
import com.evneno.skwy.im.listener.ImMessageEvent;
import com.evneno.skwy.net.ThreadPoolManager;
import com.easemob.chat.EMChat;
import com.easemob.easeui.controller.EaseUI;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.memory.impl.LRULimitedMemoryCache;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.tendcloud.tenddata.TCAgent;

import in.srain.cube.Cube;

import java.io.File;
import java.util.Iterator;
import java.util.List;

public class MyApplication extends Application {
    /**
     * Set first in onCreate; it is null if read before the Application is created.
     */
    private static Context context;

    public static Context getContextObject() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = this.getApplicationContext();
        // Fresco must be initialised before any layout with a SimpleDraweeView, such as the
        // loading screen, is inflated.
        Fresco.initialize(context);
        initUser();
        initHuanxing();
        initImageLoad();
        initThreadPoll();
        TCAgent.init(this);
        TCAgent.setReportUncaughtExceptions(true);
        Cube.onCreate(this);
    }

    private void initHuanxing() {
        // Runs in every process, before the process-name check below.
        EaseUI.getInstance().init(this);
        int pid = android.os.Process.myPid();
        String processAppName = getAppName(pid);
        // Components run in a separate process also create this Application. Their name differs
        // from the package, or getAppName returns null, so only the main process starts EMChat.
        if (processAppName == null || !processAppName.equalsIgnoreCase("com.evneno.skwy")) {
            // 则此application::onCreate 是被service 调用的，直接返回
            return;
        }

        EMChat.getInstance().init(this);

        //消息事件监听，全局监听
        ImMessageEvent.getInstance(this).registerImMessageEvent();
    }

    private String getAppName(int pID) {
        String processName = null;
        ActivityManager am = (ActivityManager) this.getSystemService(ACTIVITY_SERVICE);
        List l = am.getRunningAppProcesses();
        Iterator i = l.iterator();
        PackageManager pm = this.getPackageManager();
        while (i.hasNext()) {
            ActivityManager.RunningAppProcessInfo info = (ActivityManager.RunningAppProcessInfo) (i.next());
            try {
                if (info.pid == pID) {
                    // getApplicationInfo throws when the process name is not a package name, such
                    // as "com.evneno.skwy:remote". The empty catch then skips that entry, so for
                    // such a process the method returns null.
                    pm.getApplicationLabel(pm.getApplicationInfo(info.processName,
                            PackageManager.GET_META_DATA));
                    processName = info.processName;
                    return processName;
                }
            } catch (Exception e) {
            }
        }
        return processName;
    }

    private void initUser() {
        // Missing keys give null, so a user who never logged in leaves phone, password and token
        // null.
        SharedPreferences sharedPreferences = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        UserInfo.getInstance().setPhone(sharedPreferences.getString("phone", null));
        UserInfo.getInstance().setPassword(sharedPreferences.getString("password", null));
        UserInfo.getInstance().setSkwyToken(sharedPreferences.getString("skwyToken", null));
    }

    private void initImageLoad() {
        int memoryCacheSize = (int) (Runtime.getRuntime().maxMemory() / 5);
        if (Build.VERSION.SDK_INT >= 9) {
            new LruMemoryCache(memoryCacheSize);
        } else {
            new LRULimitedMemoryCache(memoryCacheSize);
        }
        // RGB_565 uses 2 bytes per pixel instead of 4 for ARGB_8888, halving bitmap memory but
        // dropping alpha. Images are cached in memory and on disk and scaled exactly to the target
        // size.
        DisplayImageOptions mNormalImageOptions = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true).cacheOnDisc(true)
                .resetViewBeforeLoading(true).imageScaleType(ImageScaleType.EXACTLY).build();
        // LIFO loads the most recently requested image first. Three worker threads run at
        // NORM_PRIORITY - 2, which is 3, below normal UI priority.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
                .defaultDisplayImageOptions(mNormalImageOptions).denyCacheImageMultipleSizesInMemory()
                .discCache(new UnlimitedDiscCache(new File(this.getCacheDir(), File.separator)))
                .memoryCache(new WeakMemoryCache())
                .discCacheFileCount(500) // 缓存的文件数量
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .threadPoolSize(3).build();
        // ImageLoader throws on display calls until init has run, so this must finish before any
        // activity loads images.
        ImageLoader.getInstance().init(config);
    }

    private void initThreadPoll() {
        ThreadPoolManager.getInstance().init(0, 8);
    }
}

/*
 * Application subclass that, when the process starts, records itself, the main thread id and a
 * main-thread Handler in statics. It then sets up the WeChat API, JPush, OkGo networking, the
 * ActiveAndroid database, a crash handler and Universal Image Loader. Image loading is configured
 * twice, and the second configuration replaces the first. It also keeps a synchronized static list
 * of opened activities; pushActivity replaces its contents with the newest one, and findActivity
 * and removeActivity search it by exact class. onTerminate disposes the database helpers.
 */
package com.ralmevo.cloudinglighting.application;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;

import cn.jpush.android.api.JPushInterface;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Configuration;
import com.ralmevo.cloudinglighting.R;
import com.ralmevo.cloudinglighting.bean.User;
import com.ralmevo.cloudinglighting.model.data.DBHelper;
import com.ralmevo.cloudinglighting.utils.CommUtils;
import com.ralmevo.cloudinglighting.utils.CrashHandler;
import com.ralmevo.cloudinglighting.utils.ImageLoaderHelper;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.cookie.store.PersistentCookieStore;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * AppContext
 */
public class MyApp extends Application {

    /**
     * Set in onCreate, so getAppContext returns null if it is called before the application is
     * created.
     */
    private static MyApp appContext;
    private IWXAPI wxApi;
    private static List<Activity> mActivitys = Collections.synchronizedList(new LinkedList<Activity>());
    private static Handler handler;
    private static long mMainThreadId;


    @Override
    public void onCreate() {
        super.onCreate();
        appContext = this;
        // Process.myTid returns the kernel id of the calling thread, and onCreate runs on the main
        // thread, so this stores the main thread's id.
        mMainThreadId = android.os.Process.myTid();
        // A Handler built with no Looper binds to the current thread's Looper, so work posted to
        // it runs on the main thread.
        handler = new Handler();
        initImageloader();

        // The same app id string is given to createWXAPI and registerApp, so a change must be made
        // in both places.
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);
        wxApi.registerApp("YOUR_WX_APP_ID");
        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);

        OkGo.init(this);

        initializeDB();

        // If OkGo setup or crash handler setup throws, the stack trace is printed and startup
        // carries on to the image loader setup below.
        try {
            // Timeouts are in milliseconds: 30000 is a 30 second connect timeout, and 60000 gives
            // 60 seconds for reads and writes. Failed requests are retried 2 times, and cookies
            // persist across launches.
            OkGo.getInstance().
                    //基本设置
                    debug("OkGo")
                    .setConnectTimeout(30000)
                    .setReadTimeOut(60000)
                    .setWriteTimeOut(60000)
                    .setCacheMode(CacheMode.NO_CACHE)
                    .setCacheTime(-1)
                    .setRetryCount(2)
                    .setCookieStore(new PersistentCookieStore());

            CrashHandler avoidCrashHandler = CrashHandler.getInstance();
            avoidCrashHandler.init(this);

        } catch (Exception e) {
            e.printStackTrace();
        }

        // UNIVERSAL IMAGE LOADER SETUP
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .showStubImage(R.mipmap.icon_stub)          // 设置图片下载期间显示的图片
                .showImageForEmptyUri(R.mipmap.icon_empty)  // 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.mipmap.icon_error)       // 设置图片加载或解码过程中发生错误显示的图片
                .cacheInMemory(true)                        // 设置下载的图片是否缓存在内存中
                .cacheOnDisc(true)                          // 设置下载的图片是否缓存在SD卡中
                .build();

        // With NORM_PRIORITY at 5, loader threads run at priority 3. LIFO loads the most recently
        // requested images first, and only one size of each image is held in memory.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
                .defaultDisplayImageOptions(defaultOptions)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .discCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .build();

        // Initialize ImageLoader with configuration. initImageloader configured it already, and a
        // second init is ignored, so that configuration is dropped first.
        ImageLoader.getInstance().destroy();
        ImageLoader.getInstance().init(config);
    }

    /**
     * User is the only model class registered with ActiveAndroid here, so any other table model
     * must be added to this builder.
     */
    private void initializeDB() {
        Configuration.Builder configurationBuilder = new Configuration.Builder(this);
        configurationBuilder.addModelClasses(User.class);
        ActiveAndroid.initialize(configurationBuilder.create());
    }

    public static MyApp getAppContext() {
        return appContext;
    }

    public static long getMainThreadId() {
        return mMainThreadId;
    }

    public static Handler getHandler() {

        return handler;
    }

    /**
     * Android calls onTerminate only in emulated processes, so this cleanup does not run when a
     * real device kills the process.
     */
    @Override
    public void onTerminate() {
        super.onTerminate();
        ActiveAndroid.dispose();
        DBHelper.getInstance().destroy();

    }


    /**
     * 初始化ImageLoader
     */
    private void initImageloader() {
        // appContext is passed to the helper, so this call depends on appContext being assigned
        // earlier in onCreate. Cache files go under the app's own cache directory, in the given
        // subfolder.
        ImageLoaderConfiguration configuration = ImageLoaderHelper.getInstance(appContext).getImageLoaderConfiguration(
                StorageUtils.getOwnCacheDirectory(this, "Cloudring_Super/Cache").getPath());
        ImageLoader.getInstance().init(configuration);
    }

    public IWXAPI getWxApi() {
        return wxApi;
    }

    /**
     * 记录打开的页面（只保留最新的一个）
     *
     * @param activity 打开的页面
     */
    public void pushActivity(Activity activity) {
        // Clearing before adding means a later findActivity can only find the activity pushed most
        // recently.
        mActivitys.clear();
        mActivitys.add(activity);
        CommUtils.log("activityList:size:" + mActivitys.size());
    }

    /**
     * 查找指定的页面
     *
     * @param cls 要查找的页面
     * @return 找到的页面，没有则为null
     */
    public Activity findActivity(Class<?> cls) {
        // The match uses equals on the exact class, so a subclass of cls is not matched. The
        // method returns null when nothing matches.
        Activity targetActivity = null;
        if (mActivitys != null) {
            for (Activity activity : mActivitys) {
                if (activity.getClass().equals(cls)) {
                    targetActivity = activity;
                    break;
                }
            }
        }
        return targetActivity;
    }

    /**
     * 关闭指定的页面
     *
     * @param cls 要关闭的页面
     */
    public void removeActivity(Class<?> cls) {
        // finish is called on the activity, but it stays in the list until the next pushActivity
        // replaces it.
        Activity targetActivity = findActivity(cls);
        if (targetActivity != null) {
            targetActivity.finish();
        }
    }
}

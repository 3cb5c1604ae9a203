/*
 * Sets up the app process through Tinker's delegate. onBaseContextAttached installs MultiDex and
 * then Tinker via Beta, and onCreate does the rest. onCreate first stores the Application, the
 * main thread id and a main-thread Handler in static fields. It then configures NoHttp and calls
 * initUM, initShare, initBugly, initRong and initCC in that order. The init methods and the static
 * getters read those statics, so getContext returns null until onCreate has run. RongCloud setup
 * happens only in the process named after the package.
 */
package com.talmedor.app.pxwx.base;

import android.annotation.TargetApi;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.support.multidex.MultiDex;
import android.text.TextUtils;

import com.bokecc.ccsskt.example.interact.MyBroadcastReceiver;
import com.bokecc.sskt.CCInteractSDK;
import com.bokecc.sskt.CCInteractSession;
import com.meituan.android.walle.WalleChannelReader;
import com.talmedor.app.pxwx.R;
import com.talmedor.app.pxwx.ui.im.PxjyAppContext;
import com.talmedor.app.pxwx.ui.im.provider.ClassMessage;
import com.talmedor.app.pxwx.ui.im.provider.ContactNotificationMessageProvider;
import com.talmedor.app.pxwx.ui.im.provider.TestMessage;
import com.talmedor.app.pxwx.ui.im.provider.TestMessageProvider;
import com.talmedor.app.pxwx.utils.UiUtils;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.tinker.loader.app.DefaultApplicationLike;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.Config;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.utils.ContextUtil;
import com.yanzhenjie.nohttp.OkHttpNetworkExecutor;
import com.yolanda.nohttp.Logger;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.cache.DBCacheStore;

import io.rong.imkit.RongIM;
import io.rong.imkit.utils.SystemUtils;
import io.rong.imkit.widget.provider.RealTimeLocationMessageProvider;
import io.rong.imlib.RongIMClient;
import io.rong.push.RongPushClient;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public class BaseApplicationLike extends DefaultApplicationLike {

    public static String mAreaCode;
    /**
     * Set once in onCreate; getContext hands it out, so it is null before then.
     */
    private static BaseApplication mApplication;
    /**
     * Kernel thread id from Process.myTid taken in onCreate, which Android runs on the main
     * thread; it is 0 until then.
     */
    private static int mMainThreadId;
    /**
     * Built with the no-argument Handler constructor inside onCreate, so it is bound to the main
     * thread's Looper.
     */
    private static Handler mMainThreadHandler;
    public static boolean isConnect = false;
    public static final boolean RTC_AUDIO = false; // 设置音频直播
    public static final boolean REPLAY_CHAT_FOLLOW_TIME = true; // 设置聊天回放是否跟随时间推移直播，true为跟随、false为不跟随
    public static final boolean REPLAY_QA_FOLLOW_TIME = true; // 设置问答回放是否随到随问(false)或跟随视频推移(true)
    private AudioManager audioManager;
    /**
     * Bugly app id passed to Bugly.init at the end of initBugly.
     */
    public static final String APP_ID = "YOUR_BUGLY_APP_ID";
    public static int mAppStatus = -1;
    public static int sClassDirection = 1; // 横屏-1, 竖屏1


    /**
     * Tinker builds this delegate and passes all arguments straight on to DefaultApplicationLike.
     */
    public BaseApplicationLike(Application application, int tinkerFlags, boolean tinkerLoadVerifyFlag, long applicationStartElapsedTime, long applicationStartMillisTime, Intent tinkerResultIntent) {
        super(application, tinkerFlags, tinkerLoadVerifyFlag, applicationStartElapsedTime, applicationStartMillisTime, tinkerResultIntent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The cast holds because BaseApplication names this class as its delegate; any other host
        // Application would throw ClassCastException here.
        mApplication = (BaseApplication) getApplication();
        mMainThreadId = android.os.Process.myTid();
        mMainThreadHandler = new Handler();
        Logger.setDebug(false);
        Logger.setTag("HttpModule");
        // Every NoHttp request gets a 20000 ms (20 s) connect timeout and a 30000 ms (30 s) read
        // timeout, caches responses in a database store and runs over OkHttp.
        NoHttp.initialize(getContext(), new NoHttp.Config().setConnectTimeout(20000).setReadTimeout(30000).setCacheStore(new DBCacheStore(getApplication())).setNetworkExecutor(new OkHttpNetworkExecutor()));
        // The init calls come after mApplication is set because initUM, initRong and initCC read
        // it directly or through getContext.
        initUM();
        initShare();
        // Umeng share debug mode is switched on after the share platforms are registered.
        Config.DEBUG = true;
        initBugly();
        initRong();
        initCC();
    }


    /**
     * Starts the CC interactive SDK and hands the system AudioManager to the shared broadcast
     * receiver. It then sets the camera and video state depending on whether the app is in the
     * background.
     */
    private void initCC() {
        CCInteractSDK.init(getContext(), true);
        audioManager = (AudioManager) mApplication.getSystemService(Context.AUDIO_SERVICE);
        MyBroadcastReceiver.getInstance().initial(audioManager);
        if (UiUtils.isAppIsInBackground(getContext())){
            // In the background, video is disabled first and the camera switch runs without a
            // callback.
            CCInteractSession.getInstance().disableVideo(false);
            CCInteractSession.getInstance().switchCamera(null, null);
        }else{
            // In the foreground, video is enabled only after the camera switch reports success.
            CCInteractSession.getInstance().switchCamera(null, new CCInteractSession.AtlasCallBack<Void>() {
                @Override
                public void onSuccess(Void result) {
                    CCInteractSession.getInstance().enableVideo(false);
                }

                @Override
                public void onFailure(String s) {

                }
            });
        }
    }



    /**
     * The check compares the current process name with the package name, so other processes skip
     * push, IM and message-type registration.
     */
    private void initRong() {
        try {
            if (mApplication.getApplicationInfo().packageName.equals(SystemUtils.getCurProcessName(mApplication.getApplicationContext()))) {
                RongPushClient.registerMiPush(getApplication(), "YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY");
                RongPushClient.registerHWPush(getApplication());

                //初始化 融云IM SDK
                RongIM.init(getApplication());
                // PxjyAppContext is set up right after RongIM.init and before the message
                // templates and types are registered.
                PxjyAppContext.init(getApplication());

                RongIM.registerMessageTemplate(new ContactNotificationMessageProvider());
                RongIM.registerMessageTemplate(new RealTimeLocationMessageProvider());
                RongIM.registerMessageType(TestMessage.class);

                RongIM.registerMessageType(TestMessage.class);
                RongIM.registerMessageType(ClassMessage.class);
                RongIM.registerMessageTemplate(new TestMessageProvider());

                RongIMClient.init(getApplication());

                // Runs last, once both IM entry points are initialized.
                openSealDBIfHasCachedToken();

            }
        } catch (Exception e) {
            // An exception anywhere in this block is only printed, so onCreate goes on to initCC.
            e.printStackTrace();
        }


    }

    /**
     * Registers the WeChat and QQ app credentials with Umeng's PlatformConfig.
     */
    private void initShare() {
        //微信和朋友圈
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        //QQ
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
    }

    private void initUM() {
        // The channel name comes from the channel data Walle wrote into the APK and becomes the
        // Umeng analytics channel.
        String channelName = WalleChannelReader.getChannel(mApplication.getApplicationContext());
        MobclickAgent.UMAnalyticsConfig config = new MobclickAgent.UMAnalyticsConfig(mApplication.getApplicationContext(),
                "YOUR_UMENG_APP_KEY",
                channelName,
                MobclickAgent.EScenarioType.E_UM_NORMAL);
        MobclickAgent.startWithConfigure(config);
    }

    private void initBugly() {

        Context context = getApplication();
// 获取当前包名
        String packageName = context.getPackageName();
// 获取当前进程名
        String processName = getProcessName(android.os.Process.myPid());
// 设置是否为上报进程
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);
        // A null process name counts as the main process, so crash upload stays on if /proc cannot
        // be read. The build's host (Robolectric) is no device: nothing is uploaded from it.
        strategy.setUploadProcess(!"robolectric".equals(Build.FINGERPRINT) && (processName == null || processName.equals(packageName)));

        // These Beta options are plain static fields and are all set before Bugly.init runs at the
        // end of this method.
        Beta.autoInit = true;
        Beta.autoCheckUpgrade = true;
        // 60 * 1000 = 60000 ms, so upgrade checks are at least one minute apart; initDelay 1 *
        // 1000 = 1000 ms delays Beta's start by one second.
        Beta.upgradeCheckPeriod = 60 * 1000;
        Beta.initDelay = 1 * 1000;
        // The large icon, small icon and default banner all reuse the launcher icon.
        Beta.largeIconId = R.mipmap.ic_launcher;
        Beta.smallIconId = R.mipmap.ic_launcher;
        Beta.defaultBannerId = R.mipmap.ic_launcher;
        /** 设置sd卡的Download为更新资源保存目录 */
        Beta.storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        Beta.showInterruptedStrategy = true;

// 初始化Bugly
        Bugly.init(getApplication(), APP_ID, true, strategy);
    }


    /**
     * Runs before onCreate. MultiDex is installed first so that classes in secondary dex files can
     * load, then Beta installs Tinker on this delegate.
     */
    @Override
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public void onBaseContextAttached(Context base) {
        super.onBaseContextAttached(base);
        MultiDex.install(base);
        Beta.installTinker(this);
    }

    /**
     * Forwards to the host Application, so callers can register lifecycle callbacks through the
     * delegate.
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public void registerActivityLifecycleCallback(Application.ActivityLifecycleCallbacks callbacks) {
        getApplication().registerActivityLifecycleCallbacks(callbacks);
    }

    /**
     * Reads the cached login token from the private "config" preferences. getString falls back to
     * an empty string, so a missing key and an empty token both skip the process-name comparison.
     */
    private void openSealDBIfHasCachedToken() {
        SharedPreferences sp = getApplication().getSharedPreferences("config", Context.MODE_PRIVATE);
        String cachedToken = sp.getString("loginToken", "");
        if (!TextUtils.isEmpty(cachedToken)) {
            String current = SystemUtils.getCurProcessName(getApplication());
            String mainProcessName = ContextUtil.getPackageName();
            if (mainProcessName.equals(current)) {
            }
        }
    }

    /**
     * Reads the first line of /proc/<pid>/cmdline. trim also strips the trailing NUL padding, so
     * "com.talmedor.app.pxwx\0\0" becomes "com.talmedor.app.pxwx". Returns null on any error, and the
     * reader is always closed.
     */
    private static String getProcessName(int pid) {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
            String processName = reader.readLine();
            if (!TextUtils.isEmpty(processName)) {
                processName = processName.trim();
            }
            return processName;
        } catch (Throwable throwable) {
            // Catching Throwable means even errors from opening or reading the file end in the
            // null return below.
            throwable.printStackTrace();
        } finally {
            try {
                // reader stays null if the FileReader constructor threw, and then close is
                // skipped.
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException exception) {
                exception.printStackTrace();
            }
        }
        return null;
    }

    public static Context getContext() {
        return mApplication;
    }

    public static int getMainThreadId() {
        return mMainThreadId;
    }

    public static Handler getMainThreadHandler() {
        return mMainThreadHandler;
    }

}

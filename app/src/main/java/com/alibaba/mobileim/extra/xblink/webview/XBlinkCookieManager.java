/*
 * Wraps the platform CookieManager to read and write cookies by URL, and its setup creates the
 * CookieSyncManager and turns on cookie acceptance. On API level 10 only, setup also starts a
 * background task that uses reflection to replace the WebSyncManager's internal handler with a
 * SyncHandler on the same looper. That handler copies cookies from RAM to flash and then schedules
 * its next run five minutes later. SYNC_MESSAGE is shared: the task overwrites it with the
 * platform's value, and SyncHandler matches incoming messages against it.
 */
package com.alibaba.mobileim.extra.xblink.webview;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.alibaba.mobileim.extra.xblink.thread.WVThreadPool;
import com.alibaba.mobileim.extra.xblink.util.TaoLog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class XBlinkCookieManager {
    private static final String TAG = "WVCookieManager";

    /**
     * Default message code, replaced at runtime by the platform's own value so that SyncHandler
     * recognises the same message as the system.
     */
    private static int SYNC_MESSAGE = 101;
    /**
     * 5 * 60 * 1000 = 300000 ms, the five-minute gap between flushes.
     */
    private static int SYNC_LATER_INTERVAL = 5 * 60 * 1000;


    /**
     * createInstance must run before tweakWebSyncHandler, whose task reads the instance through
     * CookieSyncManager.getInstance().
     */
    public static void onCreate(Context context) {

        // init CookieSyncManager
        CookieSyncManager.createInstance(context);

        // tweak the sync handler on API level 10
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.GINGERBREAD_MR1)
            tweakWebSyncHandler();


        // set accept cookie
        CookieManager.getInstance().setAcceptCookie(true);
    }

    /**
     * Returns null for a null or empty url without querying CookieManager; only the url is logged,
     * never the cookie values.
     */
    public static String getCookie(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }

        String cookies = CookieManager.getInstance().getCookie(url);
        if (TaoLog.getLogStatus()) {
            TaoLog.i(TAG, "get cookie ;url: " + url);
        }

        return cookies;
    }

    /**
     * Does nothing for an empty url or null cookies, but an empty cookie string is still passed
     * on.
     */
    public static void setCookie(String url, String cookies) {
        if (TextUtils.isEmpty(url) || cookies == null) {
            return;
        }

        if (TaoLog.getLogStatus()) {
            TaoLog.i(TAG, "set cookie ;url: " + url);
        }

        CookieManager.getInstance().setCookie(url, cookies);
    }

	private static void tweakWebSyncHandler() {

        // Runs off the calling thread because the retry loop below sleeps.
        WVThreadPool.getInstance().execute(new Runnable() {

            @Override
            public void run() {

                try {

                    // get the message parameters
                    Field field = Class.forName("android.webkit.WebSyncManager")
                            .getDeclaredField("SYNC_MESSAGE");
                    field.setAccessible(true);
                    // The field is static, so it is read with a null receiver.
                    SYNC_MESSAGE = (Integer) field.get(null);

                    // get the WebSyncManager handler
                    field = Class.forName("android.webkit.WebSyncManager").getDeclaredField("mHandler");
                    field.setAccessible(true);
                    CookieSyncManager csm = CookieSyncManager.getInstance();
                    Handler syncHandler = (Handler) field.get(csm);

                    // The handler may not exist yet, so this polls up to five times, 300 ms apart,
                    // which is roughly 1.5 s in all.
                    int retryCount = 0;
                    while (retryCount < 5) {
                        if (syncHandler == null) {
                            Thread.sleep(300);
                            syncHandler = (Handler) field.get(csm);
                            retryCount++;
                        } else {
                            if (TaoLog.getLogStatus()) {
                                TaoLog.d(TAG, "tweakWebSyncHandler sys handler is create success." + retryCount);
                            }
                            break;
                        }
                    }
                    if (syncHandler == null) {
                        TaoLog.w(TAG, "tweakWebSyncHandler sys handler is not create.");
                        return;
                    }
                    // Drops messages already queued on the old handler so the system's schedule
                    // does not run alongside the new one.
                    syncHandler.removeMessages(SYNC_MESSAGE);

                    // Uses the old handler's looper, so sync messages stay on the same thread.
                    SyncHandler newSyncHandler = new SyncHandler(syncHandler.getLooper());
                    field.set(csm, newSyncHandler);
                    Message msg = newSyncHandler.obtainMessage(SYNC_MESSAGE);
                    // The first flush happens five minutes from now, and handleMessage schedules
                    // each one after that.
                    newSyncHandler.sendMessageDelayed(msg, SYNC_LATER_INTERVAL);

                    if (TaoLog.getLogStatus()) {
                        TaoLog.v(TAG, "tweakWebSyncHandler syncHandler: " + syncHandler);
                    }
                } catch (Throwable e) {
                    TaoLog.e(TAG, "tweakWebSyncHandler exception: " + e);
                }
            }
        });
	}

    static class SyncHandler extends Handler {

        public SyncHandler(Looper looper) {
            super(looper);
        }

        @Override
        @TargetApi(9)
        public void handleMessage(Message msg) {
            // Messages with any other code are ignored, and nothing is rescheduled for them.
            if (msg.what == SYNC_MESSAGE) {

                if (TaoLog.getLogStatus()) {
                    TaoLog.v("SyncHandler", "*** WebSyncManager sync *** handle message: " + msg.what);
                }
				try {
                    // sync from RAM to flash for Android 2.3+
                    if (Build.VERSION.SDK_INT >= 9) {
                        Method sync = Class.forName("android.webkit.WebSyncManager")
                                .getDeclaredMethod("syncFromRamToFlash");
                        sync.setAccessible(true);
                        sync.invoke(CookieSyncManager.getInstance());
                    }
				} catch (Throwable e) {
					TaoLog.e("SyncHandler", "handleMessage exception: " + e);
				}

                // post message to sync later
                Message newmsg = obtainMessage(SYNC_MESSAGE);
                // This is reposted even when the flush threw, so the five-minute cycle keeps
                // going.
                sendMessageDelayed(newmsg, SYNC_LATER_INTERVAL);
            }
        }
    }
}

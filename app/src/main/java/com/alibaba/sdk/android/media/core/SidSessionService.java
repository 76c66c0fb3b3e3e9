/*
 * Hands out a session id from two cached objects. The current one expires one sync period ahead on
 * the server-corrected clock, and a spare expires two periods ahead. Spares are built on the
 * shared executor, so the caller waits only for the object it is given.
 */
package com.alibaba.sdk.android.media.core;

/**
 * 缓存的session的创建服务
 */

public class SidSessionService {

    private static SidObject currentSid = null;
    private static SidObject nextSid = null;

    public static String getSid() {
        String sid = null;
        // Order of checks: on the first call, or when neither object is usable, a new one is built
        // synchronously. A still-valid current one is reused. Otherwise a valid spare is handed
        // out while both are rebuilt in the background.
        if(currentSid == null) {
            sid = createNewSid();//创建一个可用的(同步方式)
        } else if(currentSid.isValid()) {
            sid = currentSid.getSid();
        } else if(nextSid != null && nextSid.isValid()) {
            sid = nextSid.getSid();
            asyncRefreshSid();
        } else {
            sid = createNewSid();
        }
        return sid;
    }

    private static String createNewSid() {
        final String appKey = MediaContext.appKey;
        currentSid = new SidObject(appKey, ServerTimeFactory.getExpiration(1));
        Runnable task = new Runnable() {
            @Override
            public void run() {
                // Assigned only after createNewSid has returned, so a getSid call made right
                // afterwards may still see the previous spare.
                nextSid = new SidObject(appKey, ServerTimeFactory.getExpiration(2));
                nextSid.getSid();
            }
        };
        MediaContext.executorService.execute(task);
        return currentSid.getSid();
    }

    private static void asyncRefreshSid() {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                final String appKey = MediaContext.appKey;
                currentSid = new SidObject(appKey, ServerTimeFactory.getExpiration(1));
                nextSid = new SidObject(appKey, ServerTimeFactory.getExpiration(2));
                currentSid.getSid();//为了填充数据
                nextSid.getSid();
            }
        };
        MediaContext.executorService.execute(task);
    }
}

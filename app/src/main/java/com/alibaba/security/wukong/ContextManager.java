/*
 * Holds one process-wide Context in a lazily created holder singleton. init stores the context,
 * starts track logging with the given upload callback, then passes the context to WuKongManager.
 * It therefore has to run before services such as BaseServiceManager subclasses read getContext.
 */
package com.alibaba.security.wukong;

import android.content.Context;

import com.alibaba.security.client.smart.core.track.WuKongEasyTrackManager;

public class ContextManager {

    public Context mContext;

    public ContextManager() {
    }

    public Context getContext() {
        return mContext;
    }

    public void init(Context context, WuKongEasyTrackManager.ITrackUpload iTrackUpLoad) {
        this.mContext = context;
        WuKongEasyTrackManager.getInstance().init(context, iTrackUpLoad);
        WuKongManager.getInstance().init(context);
    }

    public static ContextManager getInstance() {
        return ContextHolder.getInstance();
    }

    public static final class ContextHolder {

        public ContextHolder() {
        }

        public static final ContextManager instance = new ContextManager();

        public static ContextManager getInstance() {
            return instance;
        }
    }
}

/*
 * Registers tracking hooks with the SDK's managers. registerUserTrackListener accepts any object
 * but registers it only if it is a UTTrackerListener, silently ignoring anything else.
 * registerListener wraps a non-null IUserTrackPlugin in a UserTrackPlugin before registering it
 * with UTPluginMgr, and ignores null.
 */
package com.alibaba.wireless.security.open.securityguardaccsadapter.usertrack;

import androidx.annotation.Keep;

import com.ut.mini.module.plugin.UTPluginMgr;
import com.ut.mini.module.trackerlistener.UTTrackerListener;
import com.ut.mini.module.trackerlistener.UTTrackerListenerMgr;

@Keep
public class UserTrackAdaptor {

    private final static String TAG = "UserTrackAdaptor";

    private static final boolean DEBUG = false;


    @Keep
    public static void registerUserTrackListener(Object listener){
        if(listener instanceof UTTrackerListener){
            UTTrackerListenerMgr.getInstance().registerListener((UTTrackerListener)listener);
        }
    }

    public static void registerListener(IUserTrackPlugin listener) {
        if (listener != null) {
            UTPluginMgr.getInstance().registerPlugin(new UserTrackPlugin(listener));
        }
    }
}

/*
 * Configures the high-performance player with this app's adapters. The static block runs once,
 * when the class is loaded, and installs process-wide defaults on DWAdapterManager. Given non-null
 * params, initAdapter fills the player's DWContext: it keeps the params' choice for the first
 * seven adapter kinds and sets the remaining six unconditionally. TBBuilder records the
 * Application before it creates instances from its params.
 */
package com.taobao.avplayer;

import android.app.Activity;
import android.app.Application;

import com.alibaba.wireless.video.player.adapter.DWConfigAdapter;
import com.alibaba.wireless.video.player.adapter.DWConfigParamsAdapter;
import com.alibaba.wireless.video.player.adapter.DWImageAdapter;
import com.alibaba.wireless.video.player.adapter.DWNetworkAdapter;
import com.alibaba.wireless.video.player.adapter.DWTLogAdapter;
import com.alibaba.wireless.video.player.adapter.DWUserInfoAdapter;
import com.alibaba.wireless.video.player.adapter.DWUserTrackAdapter;
import com.taobao.avplayer.component.DWNetworkUtilsAdapter;
import com.taobao.avplayer.utils.DWSystemUtils;
import com.taobao.media.MediaSystemUtils;

public class TBHighPerformanceDWInstance extends DWHighPerformaceInstance {

    static {
        // The event and video-measure adapters replace any earlier global ones. The config adapter
        // is installed only when none exists yet, so one registered earlier takes precedence.
        DWRegisterWVEmbedView.registerIfNeeded();
        DWAdapterManager.mDWEventAdapter = new DWEventAdapter();
        DWAdapterManager.mDWVideoMeasureAdapter = new DWVideoMeasureAdapter();
        if (DWAdapterManager.mDWConfigAdapter == null) {
            DWAdapterManager.mDWConfigAdapter = new DWConfigAdapter();
        }
    }

    TBHighPerformanceDWInstance(DWPerformaceParams builder){
        super(builder);
    }

    @Override
    protected void initAdapter(DWPerformaceParams builder){
        if (null == builder)
            return;

        if (null == builder.mConfigAdapter){
            // Reuses the process-wide config adapter, cast to the instance interface, instead of
            // creating a new one.
            mDWContext.mConfigAdapter = (IDWConfigAdapter) DWAdapterManager.mDWConfigAdapter;
        }

        if (null == builder.mConfigParamsAdapter){
            mDWContext.mConfigParamsAdapter = new DWConfigParamsAdapter();
        }

        if (null == builder.mNetworkAdapter){
            mDWContext.mNetworkAdapter = new DWNetworkAdapter();
        }

        if (null == builder.mUTAdapter){
            mDWContext.mUTAdapter = new DWUserTrackAdapter();
        }
        if (null == builder.mNetworkFlowAdapter){
            mDWContext.mNetworkFlowAdapter = new DWNetworkFlowAdapter();
        }
        if (null == builder.mDWAlarmAdapter){
            mDWContext.mDWAlarmAdapter = new DWStabilityAdapter();
        }

        if (null == builder.mDWTlogAdapter){
            mDWContext.mTlogAdapter = new DWTLogAdapter();
            // The play context receives the same TLog adapter only in this default branch; a TLog
            // adapter supplied in the params is not copied to it here.
            mDWContext.mPlayContext.mTLogAdapter = mDWContext.mTlogAdapter;
        }

        // These six are set without looking at the params, so they are always this app's
        // implementations.
        mDWContext.mNetworkUtilsAdapter = new DWNetworkUtilsAdapter();
        mDWContext.mDWImageAdapter = new DWImageAdapter();
        mDWContext.mDWImageLoaderAdapter = new DWImageLoaderAdapter();
        mDWContext.setDanmaEditAdapter(new DWDanmaEditAdapter());
        mDWContext.setUserInfoAdapter(new DWUserInfoAdapter());
        mDWContext.setUserLoginAdapter(new DWUserLoginAdapter());
    }

    public static class TBBuilder extends DWHighPerformaceInstance.Builder{

        public TBBuilder(Activity activity){
            super(activity);
            // Only the first builder records the Application, in both DWSystemUtils and
            // MediaSystemUtils; the check looks at DWSystemUtils alone.
            if ( DWSystemUtils.sApplication == null) {
                Application application = activity.getApplication();
                DWSystemUtils.sApplication = application;
                MediaSystemUtils.sApplication = application;
            }
        }
        @Override
        public TBHighPerformanceDWInstance create(){
            return new TBHighPerformanceDWInstance(mParams);
        }
    }
}

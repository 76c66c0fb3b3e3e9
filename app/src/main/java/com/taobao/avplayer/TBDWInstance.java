package com.taobao.avplayer;

import android.app.Activity;
import android.app.Application;

import com.alibaba.wireless.video.player.adapter.DWConfigAdapter;
import com.alibaba.wireless.video.player.adapter.DWImageAdapter;
import com.alibaba.wireless.video.player.adapter.DWNetworkAdapter;
import com.taobao.avplayer.hiv.HivTBEventAdapter;
import com.taobao.avplayer.utils.DWSystemUtils;
import com.taobao.media.MediaSystemUtils;

public class TBDWInstance extends DWInstance {

    static {
        // Runs once per class load. The event, Hiv and measure adapters are overwritten every
        // time. If TBHighPerformanceDWInstance also loads, whichever class loads last decides
        // mDWEventAdapter and mDWVideoMeasureAdapter. The config adapter is created only when it
        // is absent, so both classes end up with one instance.
        DWRegisterWVEmbedView.registerIfNeeded();
        DWAdapterManager.mDWEventAdapter = new DWEventAdapter();
        DWAdapterManager.mHivEventAdapter = new HivTBEventAdapter();
        DWAdapterManager.mDWVideoMeasureAdapter = new DWVideoMeasureAdapter();
        if (DWAdapterManager.mDWConfigAdapter == null) {
            DWAdapterManager.mDWConfigAdapter = new DWConfigAdapter();
        }
    }

    TBDWInstance(DWInstanceParams builder){
        super(builder);
    }

    @Override
    protected void initAdapter(DWInstanceParams builder){
        if (null == builder)
            return;

        // This player generation keeps its adapters in its own fields (no DWContext), so the
        // defaults go there. The config-params, network-flow, share, TLog, network-utils,
        // image-loader, danmaku, user-info and user-login adapters have no place in it, and the
        // shop's user-track adapter is written for the newer one.
        if (null == builder.mConfigAdapter){
            // This is the one adapter held in DWAdapterManager, so every instance that takes this
            // default uses the same object.
            mConfigAdapter = (IDWConfigAdapter) DWAdapterManager.mDWConfigAdapter;
        }
        if (null == builder.mNetworkAdapter){
            mNetworkAdapter = new DWNetworkAdapter();
        }

        if (null == builder.mFileUploadAdapter){
            mFileUploadAdapter = new DWFileUploadAdapter();
        }

        if (null == builder.mDWAlarmAdapter){
            mDWAlarmAdapter = new DWStabilityAdapter();
        }

        // The assignment below is unconditional and replaces whatever the instance already held.
        mDWImageAdapter = new DWImageAdapter();
    }

    public static class TBBuilder extends DWInstance.Builder{

        public TBBuilder(Activity activity){
            super(activity);
            if ( DWSystemUtils.sApplication == null) {
                Application application = activity.getApplication();
                DWSystemUtils.sApplication = application;
                MediaSystemUtils.sApplication = application;
            }
        }

        @Override
        public TBDWInstance create() {
            return new TBDWInstance(mParams);
        }
    }
}

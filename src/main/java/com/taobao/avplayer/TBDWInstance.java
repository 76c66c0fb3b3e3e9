package com.taobao.avplayer;

import android.app.Activity;
import android.app.Application;

import com.taobao.avplayer.component.DWNetworkUtilsAdapter;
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

        if (null == builder.mConfigAdapter){
            // This is the one adapter held in DWAdapterManager, so every instance that takes this
            // default uses the same object.
            mDWContext.mConfigAdapter = DWAdapterManager.mDWConfigAdapter;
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

        if (null == builder.mFileUploadAdapter){
            mDWContext.mFileUploadAdapter = new DWFileUploadAdapter();
        }

        if (null == builder.mNetworkFlowAdapter){
            mDWContext.mNetworkFlowAdapter = new DWNetworkFlowAdapter();
        }
        if (null == builder.mDWAlarmAdapter){
            mDWContext.mDWAlarmAdapter = new DWStabilityAdapter();
        }
        if (null == builder.mDWShareAdapter){
            mDWContext.mSharedapter = new DWTBShareAdapter();
        }

        if (null == builder.mDWTlogAdapter){
            // The play context is given the same TLog adapter only when the default is created
            // here. An adapter supplied through the builder is not copied into mPlayContext by
            // this method.
            mDWContext.mTlogAdapter = new DWTLogAdapter();
            mDWContext.mPlayContext.mTLogAdapter = mDWContext.mTlogAdapter;
        }

        // The assignments below are unconditional and replace whatever the context already held.
        mDWContext.mNetworkUtilsAdapter = new DWNetworkUtilsAdapter();
        mDWContext.mDWImageAdapter = new DWImageAdapter(mDWContext.getActivity());
        mDWContext.mDWImageLoaderAdapter = new DWImageLoaderAdapter();
        mDWContext.setDanmaEditAdapter(new DWDanmaEditAdapter());
        mDWContext.setUserInfoAdapter(new DWUserInfoAdapter());
        mDWContext.setUserLoginAdapter(new DWUserLoginAdapter());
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
            TBDWInstance DWTBInstance = new TBDWInstance(mParams);
            return DWTBInstance;
        }
    }
}

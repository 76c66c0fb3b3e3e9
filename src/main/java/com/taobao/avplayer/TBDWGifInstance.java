/*
 * Configures the GIF player. The static block only ensures the web embed view is registered. Given
 * non-null params, initAdapter gives DWContext new config, config-params, network, user-track and
 * alarm adapters wherever the params lack them, then sets an image adapter bound to the context's
 * activity.
 */
package com.taobao.avplayer;

import android.app.Activity;
import android.app.Application;

import com.taobao.avplayer.utils.DWSystemUtils;
import com.taobao.media.MediaSystemUtils;

public class TBDWGifInstance extends DWGifInstance {

    static {
        DWRegisterWVEmbedView.registerIfNeeded();
    }

    TBDWGifInstance(DWGifInstanceParams builder){
        super(builder);
    }

    @Override
    protected void initAdapter(DWGifInstanceParams builder){
        if (null == builder)
            return;

        if (null == builder.mConfigAdapter){
            // Unlike the high-performance instance, this creates a fresh config adapter instead of
            // reusing DWAdapterManager's global one.
            mDWContext.mConfigAdapter = new DWConfigAdapter();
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

        if (null == builder.mDWAlarmAdapter){
            mDWContext.mDWAlarmAdapter = new DWStabilityAdapter();
        }

        mDWContext.mDWImageAdapter = new DWImageAdapter(mDWContext.getActivity());
    }

    public static class TBBuilder extends DWGifInstance.Builder{

        public TBBuilder(Activity activity){
            super(activity);
            // The same one-time Application capture as the other builders; once it is set, later
            // builders leave it untouched.
            if ( DWSystemUtils.sApplication == null) {
                Application application = activity.getApplication();
                DWSystemUtils.sApplication = application;
                MediaSystemUtils.sApplication = application;
            }
        }

        @Override
        public TBDWGifInstance create() {
            TBDWGifInstance DWTBInstance = new TBDWGifInstance(mParams);
            return DWTBInstance;
        }
    }
}

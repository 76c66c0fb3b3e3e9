/*
 * Starts the Weex engine at launch and registers the app's custom components and user-tracking
 * module with it. After the engine and registrations, it records the cold-start time for
 * monitoring, initialises privacy handling, and registers Roc actions and their service mapping
 * with the DService dispatcher. The steps in execute run in a fixed order on the calling thread.
 * onPostExecute posts a pop-layer event asking for the cached config to be updated asynchronously.
 */
package com.alibaba.wireless.launch.init.core;

import android.os.Build;

import privacy.PrivacyInitializer;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.dcenter.core.DServiceDispatcher;
import com.alibaba.wireless.divine_interaction.poplayer.PopLayerEvent;
import com.alibaba.wireless.launch.init.AppInitMonitor;
import com.alibaba.wireless.launch.init.BaseInitTask;
import com.alibaba.wireless.weex.ui.component.video.TBLiveWeexVideoComponent;
import com.alibaba.wireless.shop.ShopInitializer;
import com.alibaba.wireless.ut.extra.api.AliUserTrackModule;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.weex.AliWXSDKEngine;
import com.alibaba.wireless.weex.component.TBLiveBigCardWeexComponent;
import com.alibaba.wireless.weex.data.RocServiceMappingHandler;
import com.alibaba.wireless.weex.data.RocServiceSettings;
import com.alibaba.wireless.weex.data.WeexRocAction;
import com.alibaba.wireless.weex.ui.component.viewpager.AliWXViewPager;
import com.alibaba.wireless.weex.ui.component.viewpager.AliWxViewPagerApi19;
import com.alibaba.wireless.weex.utils.AliWXAppMonitor;
import com.taobao.weex.WXEnvironment;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.common.WXException;

import de.greenrobot.event.EventBus;

import taobao.weex.ui.component.list.WNWXListComponent;
import taobao.weex.ui.component.list.WNWxHeader;

public class WeexInitTask extends BaseInitTask {
    @Override
    public void execute(String processName) {
        // Weex needs the application set before the engine initialises.
        WXEnvironment.sApplication = AppUtil.getApplication();

        // Components and modules are registered only after the engine is initialised.
        AliWXSDKEngine.initSDKEngine();
        // If any registration throws WXException, the remaining registrations and
        // ShopInitializer.initialize are skipped. The exception is only printed and execute
        // carries on below.
        try {
            WXSDKEngine.registerComponent("bwp-list", WNWXListComponent.class, false);
            // Devices above API 19 get the standard view pager; API 19 and below get the
            // compatible variant under the same tag.
            if (Build.VERSION.SDK_INT > 19) {
                WXSDKEngine.registerComponent("wx-viewpager", AliWXViewPager.class, false);
            } else {
                WXSDKEngine.registerComponent("wx-viewpager", AliWxViewPagerApi19.class, false);
            }
            WXSDKEngine.registerComponent("header", WNWxHeader.class, false);
            WXSDKEngine.registerComponent("videoplus", TBLiveWeexVideoComponent.class, false);
            WXSDKEngine.registerComponent("livecard", TBLiveBigCardWeexComponent.class, false);

            // The tracking module is registered under the name userTrack, the name Weex pages use
            // to call it.
            WXSDKEngine.registerModule("userTrack", AliUserTrackModule.class);

            ShopInitializer.initialize();

        } catch (WXException e) {
            e.printStackTrace();
        }
        // Copies the app start time so Weex monitoring measures cold start from app launch.
        AliWXAppMonitor.coolStartTime = AppInitMonitor.mAppStartTime;
        // In release builds a privacy init failure is printed and ignored. In debug builds it is
        // rethrown, which ends execute before the Roc dispatcher registrations and settings setup
        // below.
        try {
            PrivacyInitializer.init(AppUtil.getApplication());
        }catch (Throwable e){
            e.printStackTrace();
            if (Global.isDebug()){
                throw e;
            }
        }
        // The action class and the mapping handler go to the same dispatcher singleton, and both
        // are registered before RocServiceSettings.setup runs.
        DServiceDispatcher.getInstance().registerAPI(WeexRocAction.class);
        DServiceDispatcher.getInstance().registerServiceMapping(new RocServiceMappingHandler());
        RocServiceSettings.setup();
    }

    @Override
    protected void onPostExecute() {
        super.onPostExecute();
        Log.d("PopLayer", "WeexInitTask inited");
        // WingInitTask posts the same updateCacheConfigAsync event, so the pop layer gets one
        // request from each of these tasks when it finishes.
        EventBus.getDefault().post(new PopLayerEvent("updateCacheConfigAsync"));
    }

    @Override
    public String getTaskName() {
        return "weex";
    }
}

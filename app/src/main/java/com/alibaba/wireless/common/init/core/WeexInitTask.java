/*
 * Prepares Weex at startup. It stores the application, initialises the SDK engine and then
 * registers three custom components and one module with WXSDKEngine.
 */
package com.alibaba.wireless.common.init.core;

import android.os.Build;

import com.alibaba.wireless.common.init.BaseInitTask;
import com.alibaba.wireless.roc.weex.viewpager.AliWXViewPager;
import com.alibaba.wireless.roc.weex.viewpager.AliWxViewPagerApi19;
import com.alibaba.wireless.ut.extra.api.AliUserTrackModule;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.weex.AliWXSDKEngine;
import com.taobao.weex.WXEnvironment;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.common.WXException;

import taobao.weex.ui.component.list.WNWXListComponent;
import taobao.weex.ui.component.list.WNWxHeader;

public class WeexInitTask extends BaseInitTask {
    @Override
    public void execute(String envToken) {
        // The application is assigned before initSDKEngine, so the reference is already set when
        // the engine starts.
        WXEnvironment.sApplication = AppUtil.getApplication();
        AliWXSDKEngine.initSDKEngine();
        // 组件的注册
        try {
            // All registrations share one try block, so a WXException from any call skips the
            // registrations after it and is only printed.
            WXSDKEngine.registerComponent("bwp-list", WNWXListComponent.class, false);
            // API 20 and above use AliWXViewPager, while API 19 and lower get AliWxViewPagerApi19.
            // Both register under the same "wx-viewpager" name.
            if (Build.VERSION.SDK_INT > 19) {
                WXSDKEngine.registerComponent("wx-viewpager", AliWXViewPager.class, false);
            } else {
                WXSDKEngine.registerComponent("wx-viewpager", AliWxViewPagerApi19.class, false);
            }
            WXSDKEngine.registerComponent("header", WNWxHeader.class, false);
            // 注册module
            WXSDKEngine.registerModule("userTrack", AliUserTrackModule.class);
        } catch (WXException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getTaskName() {
        return "weex";
    }
}

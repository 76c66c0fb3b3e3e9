/*
 * Page renderer for the home page that checks the component list before each data-change
 * notification reaches the base PageRenderer. The check makes sure a banner component is present.
 * When one is missing, it inserts a new banner at the top of the page's list and writes a log
 * line.
 */
package com.alibaba.wireless.home.homepage.store;

import android.text.TextUtils;

import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.cybertron.CTSDKInstance;
import com.alibaba.wireless.cybertron.model.LayoutProtocolDO;
import com.alibaba.wireless.cybertron.protocol.ICTPageComponent;
import com.alibaba.wireless.cybertron.render.PageRenderer;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.home.component.banner.HomeBannerComponent;
import com.alibaba.wireless.home.component.navigator.BaseNavigatorComponent;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.util.AppUtil;

import java.util.List;

public class HomePageRender extends PageRenderer {
    static {
        Dog.watch(328, "com.alibaba.wireless:1688_android_homepage");
    }

    private static final String TAG = HomePageRender.class.getSimpleName();

    public HomePageRender(LayoutProtocolDO data, CTSDKInstance instance) {
        super(data, instance);
    }

    @Override
    protected void notifyDataChange(ICTPageComponent page) {
        // This runs before super.notifyDataChange, so an inserted banner is already in the list
        // the base class receives.
        String log = validateComponent(page.getUIComponents());
        if (!TextUtils.isEmpty(log)) {
            Log.a(TAG, log);
        }
        super.notifyDataChange(page);
    }

    private String validateComponent(List<RocUIComponent> components) {
        StringBuilder log = new StringBuilder();
        boolean hasBanner = false;
        boolean hasNavbar = false;
        // The loop stops early once both a banner and a navigator have been seen, and later
        // components are not inspected.
        for (int i = 0; i < components.size(); i ++) {
            RocUIComponent component = components.get(i);
            if (component instanceof HomeBannerComponent) {
                hasBanner = true;
            }
            else if (component instanceof BaseNavigatorComponent) {
                hasNavbar = true;
            }
            if (hasBanner && hasNavbar) {
                break;
            }
        }
        if (!hasBanner) {
            // This changes the page's own list: [navigator, grid] becomes [banner, navigator,
            // grid], and an empty list also gets a banner.
            components.add(0, new HomeBannerComponent(AppUtil.getApplication()));
            log.append("Banner 组件缺失");
        }
        return log.toString();
    }
}

/*
 * Supplies mostly fixed answers to the common-ability device layer: no contact dialog or clipboard
 * handler, root-status permission for every page, and constant language, font size and performance
 * tier. Only the app alias is looked up, from the environment service.
 */
package com.alibaba.triver.inside.impl.commonability;

import android.text.TextUtils;

import com.alibaba.ariver.commonability.device.jsapi.clipboard.ClipboardTextHandler;
import com.alibaba.ariver.commonability.device.jsapi.contact.AddPhoneContactView;
import com.alibaba.ariver.commonability.device.proxy.RVCommonAbilityProxy;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.wireless.belrevia.Dog;

public class TRCommonAbilityProxyImpl implements RVCommonAbilityProxy {

    static {
        Dog.watch(10, "com.alibaba.ariver:ariver-commonability-device");
        Dog.watch(2, "com.taobao.android:triver_inside");
    }

    @Override
    public AddPhoneContactView getAddPhoneContactDialog() {
        return null;
    }

    @Override
    public ClipboardTextHandler getClipboardTextHandler() {
        return null;
    }

    /**
     * pageTag is never read, so every page is granted the permission.
     */
    @Override
    public boolean hasRootStatusPermission(String pageTag) {
        return true;
    }

    @Override
    public String getAppAlias() {
        // A null or empty app name becomes "", so callers never receive null from here.
        String server = RVProxy.get(RVEnvironmentService.class).getAppName();
        return TextUtils.isEmpty(server) ? "" : server;
    }

    @Override
    public String getLocalLanguage() {
        return "cn";
    }

    @Override
    public float getFontSizeSetting() {
        return 16.0f;
    }

    @Override
    public String getDevicePerformance() {
        return "middle";
    }
}

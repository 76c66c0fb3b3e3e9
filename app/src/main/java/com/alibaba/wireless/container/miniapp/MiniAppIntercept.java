/*
 * Navigation interceptor that tries to open every routed URI as a mini-app through Triver, and
 * after a successful open for a logged-in user records a footprint for the app's id. Intents that
 * RouterProxyImpl tagged with its OPEN_NOT_MINIAPP extra pass through untouched, so URLs opened
 * from inside a mini-app are not turned back into mini-apps.
 */
package com.alibaba.wireless.container.miniapp;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.Keep;

import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.triver.Triver;
import com.alibaba.triver.kit.api.proxy.IUserInfoExtension;
import com.alibaba.triver.kit.api.utils.TRiverUtils;
import com.alibaba.wireless.container.miniapp.proxy.RouterProxyImpl;
import com.alibaba.wireless.container.miniapp.title.network.AliFootprintAddClient;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.nav.Interceptor;

@Keep
public class MiniAppIntercept implements Interceptor {

    static {
        Dog.watch(43, "com.alibaba.wireless:divine_diamond");
        Dog.watch(69, "com.alibaba.wireless:divine_miniapp");
    }

    @Override
    public String getKey() {
        return "miniapp-interceptor";
    }

    @Override
    public boolean intercept(Context context, Uri uri, Intent intent) {
        // Returning false hands the URI back to ordinary navigation.
        if (intent != null && intent.getBooleanExtra(RouterProxyImpl.OPEN_NOT_MINIAPP, false)) {
            return false;
        }
        Bundle options = new Bundle();
        // Options start empty; Triver.openApp decides from the URI whether it can open it, and
        // that result is the intercept outcome.
        boolean ret = Triver.openApp(context, uri, options);
        if (ret) {
            IUserInfoExtension userInfoExt = ExtensionPoint.as(IUserInfoExtension.class).create();
            if (userInfoExt != null && userInfoExt.isLogin()) {
                AliFootprintAddClient.addFootPrint(TRiverUtils.getAppId(uri));
            }
        }
        return ret;
    }

    @Override
    public void setConfig(String value) {

    }
}

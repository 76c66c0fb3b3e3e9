/*
 * Sends any URI that carries the query flag _transparenth5_=1 to an in-package transparent-page
 * action. It starts that activity directly and returns true, so the normal route is skipped. Other
 * URIs pass through untouched. Each method first defers to the $surgeonFlag hook when the hook
 * supports that method's index.
 */
package com.alibaba.wireless.launcher.biz.nav;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.adapter.IntentPackageAdapter;
import com.alibaba.wireless.nav.Interceptor;

import app.nav2.NavInterceptChecker;

public class TransparentH5Interceptor implements Interceptor {
    // hotfix hook; when set it takes over the patched methods
    private static transient ISurgeon $surgeonFlag;

    @Override
    public String getKey() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (String) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        return "transparent_h5_interceptor";
    }

    @Override
    public boolean intercept(Context context, Uri uri, Intent intent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Boolean) surgeon.surgeon$dispatch("1", new Object[]{this, context, uri, intent});
        }
        String transparentFlag = uri.getQueryParameter("_transparenth5_");
        // Only the exact value "1" matches. "true" or "01" does not, and a missing parameter gives
        // null.
        if (transparentFlag != null && transparentFlag.equals("1")) {
            intent.setAction("com.alibaba.wirless.action.zenlarex.transparent");
            intent.setPackage(context.getPackageName());
            // addFlags keeps flags already on the intent, unlike the search interceptor's
            // setFlags. NEW_TASK is needed when context is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            IntentPackageAdapter.startActivity(context, intent);
            return true;
        }

        return false;
    }

    @Override
    public void setConfig(String config) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, config});
        }
    }

    @Override
    public final boolean shouldIntercept(Context context, Uri uri, Intent intent) {
        return NavInterceptChecker.shouldIntercept(this, context, uri, intent);
    }
}

/*
 * Redirects URLs flagged with a __native__=true query parameter that also carry a template or page
 * id to the app's own native activity action. Anything else, or any exception, yields false, so
 * the next interceptor in the chain gets the URI.
 */
package com.alibaba.wireless.container;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.wireless.adapter.IntentPackageAdapter;
import com.alibaba.wireless.nav.Interceptor;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.nav.util.NLog;
import com.alibaba.wireless.nav.util.NTool;
import com.alibaba.wireless.roc.util.WXFilter;
import com.alibaba.wireless.util.AppUtil;

public class CuiInterceptor implements Interceptor{

    private static String WH_NATIVE = "__native__";
    private static String NATIVE_ACTION = "com.alibaba.android.roc.native.activity";
    private static final String TAG = "CuiInterceptor";

    @Override
    public boolean intercept(Context context, Uri uri, Intent intent) {
        try {
            String url = uri.toString();
            String flag = uri.getQueryParameter(WH_NATIVE);
            // The comparison is case-sensitive, so "__native__=TRUE" or a missing flag returns
            // false straight away.
            if (!TextUtils.isEmpty(flag) && "true".equals(flag)){
                String wxtpl = uri.getQueryParameter(WXFilter.WX_TPL);
                String pid = uri.getQueryParameter(WXFilter.WX_PID);
                if (!TextUtils.isEmpty(wxtpl) || !TextUtils.isEmpty(pid)){
                    intent.putExtra(WXFilter.WX_ORIGINAL_URL, uri.toString().trim());
                    // setFlags replaces any flags the intent already carried rather than adding to
                    // them.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    NTool.parseUrlParam(uri.getQuery(), intent);

                    intent.setAction(NATIVE_ACTION);
                    // Restricting the package keeps the action from resolving to another app's
                    // activity.
                    intent.setPackage(AppUtil.getApplication().getPackageName());
                    IntentPackageAdapter.startActivity(context, intent);

                    // The nav chain is updated and dumped only after the activity has been
                    // started.
                    if (Navn.enableDump()) {
                        NTool.updateNavChain(NATIVE_ACTION, intent);
                        NLog.dumpNavChain(TAG, NTool.getNavChain(intent));
                    }
                    return true;
                }
            } else {
                return false;
            }
            return false;
        } catch (Exception e) {
            // A failure here, for example from startActivity or a null uri, is logged and falls
            // through to false, so navigation continues with the following interceptors.
            Log.e("native filter", "native url filter fail exception:" + e.getMessage());
        }
        return false;
    }

    @Override
    public String getKey() {
        return "cui";
    }

    @Override
    public void setConfig(String config) {

    }
}

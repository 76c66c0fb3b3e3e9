/*
 * Interceptor form of the native-page rewrite. It applies to a URI whose native marker is true and
 * which carries a template id or a page id. The query string is passed to NTool.parseUrlParam to
 * fill the intent, which is then pointed at the native activity in this app and started. Returning
 * true tells the navigator the URI was handled. False, including after a caught exception, leaves
 * the URI to others.
 */
package com.alibaba.wireless.v5.nav;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.wireless.nav.Interceptor;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.nav.util.NLog;
import com.alibaba.wireless.nav.util.NTool;
import com.alibaba.wireless.roc.util.WXFilter;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.weex.utils.AliWXConfigManger;

public class CuiInterceptor implements Interceptor {
    private final static String TAG = CuiInterceptor.class.getSimpleName();
    private static String WH_NATIVE = "__native__";
    private static String NATIVE_ACTION = "com.alibaba.android.roc.native.activity";

    @Override
    public boolean intercept(Context ctx, Uri uri, Intent intent) {
        boolean isAccept = false;
        try {
            // In degraded mode the method returns false without touching the intent.
            boolean isDegrade = AliWXConfigManger.getInstance().isDegrade();
            if (!isDegrade) {
                String originUri = uri.toString();
                String native_value = uri.getQueryParameter(WH_NATIVE);
                if (!TextUtils.isEmpty(native_value) && "true".equals(native_value)) {
                    String templateID = uri.getQueryParameter(WXFilter.WX_TPL);
                    String pageName = uri.getQueryParameter(WXFilter.WX_PID);
                    if (!TextUtils.isEmpty(templateID)
                            || !TextUtils.isEmpty(pageName)) {
                        intent.putExtra(WXFilter.WX_ORIGINAL_URL, uri.toString().trim());
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        NTool.parseUrlParam(uri.getQuery(), intent);
                        intent.setAction(NATIVE_ACTION);
                        intent.setPackage(AppUtil.getApplication().getPackageName());
                        ctx.startActivity(intent);
                        // The nav chain is updated and dumped only when Navn dumping is enabled,
                        // after the activity has been started.
                        if (Navn.enableDump()) {
                            NTool.updateNavChain(NATIVE_ACTION, intent);
                            NLog.dumpNavChain(TAG, NTool.getNavChain(intent));
                        }
                        // isAccept turns true only once startActivity has returned, so a failed
                        // launch reports the URI as not handled.
                        isAccept = true;
                    }
                }
            }
        } catch (Exception e) {
            Log.e("native filter", "native url filter fail exception:" + e.getMessage());
        }

        return isAccept;
    }

    @Override
    public void setConfig(String config) {

    }

    @Override
    public String getKey() {
        // Key under which the navigator knows this interceptor. setConfig ignores its input.
        return  "cui";
    }
}

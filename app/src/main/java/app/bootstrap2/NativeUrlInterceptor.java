/*
 * Navigation interceptor under key "cui". It handles a uri only when the `__native__` query equals
 * "true" and the `WXFilter` template or page-id parameter is present. It then rewrites the intent
 * to the in-app native activity action, carrying the trimmed original url and the query
 * parameters, and starts it. When dumping is enabled it also records the navigation chain. Any
 * exception is logged and yields false, so a calling chain moves on.
 */
package app.bootstrap2;

import android.util.Log;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import app.nav2.NavInterceptChecker;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.adapter.IntentPackageAdapter;
import com.alibaba.wireless.nav.Interceptor;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.nav.util.NLog;
import com.alibaba.wireless.nav.util.NavIntentUtil;
import com.alibaba.wireless.roc.util.WXFilter;
import com.alibaba.wireless.util.AppUtil;

public final class NativeUrlInterceptor implements Interceptor {
    private static transient ISurgeon $surgeonFlag;

    @Override // com.alibaba.wireless.nav.Interceptor
    public final boolean intercept(Context context, Uri uri, Intent intent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return ((Boolean) surgeon.surgeon$dispatch("1", new Object[]{this, context, uri, intent})).booleanValue();
        }
        try {
            // The string is discarded, but a null uri throws here and ends up in the catch, which
            // returns false.
            uri.toString();
            String queryParameter = uri.getQueryParameter("__native__");
            // Only the exact lowercase "true" passes; "TRUE", "1" or a missing parameter returns
            // false.
            if (TextUtils.isEmpty(queryParameter) || !"true".equals(queryParameter)) {
                return false;
            }
            String queryParameter2 = uri.getQueryParameter(WXFilter.WX_TPL);
            String queryParameter3 = uri.getQueryParameter(WXFilter.WX_PID);
            // Either parameter is enough; a uri with only `__native__=true` returns false.
            if (!TextUtils.isEmpty(queryParameter2) || !TextUtils.isEmpty(queryParameter3)) {
                intent.putExtra(WXFilter.WX_ORIGINAL_URL, uri.toString().trim());
                // `setFlags` replaces every flag already on the intent with
                // `FLAG_ACTIVITY_NEW_TASK`.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                NavIntentUtil.putQueryParams(intent, uri.getQuery());
                // The fixed action, together with the app's own package name, makes the intent
                // resolve inside this application.
                intent.setAction("com.alibaba.android.roc.native.activity");
                intent.setPackage(AppUtil.getApplication().getPackageName());
                IntentPackageAdapter.startActivity(context, intent);
                // The result is true once the activity is started; dumping only adds the chain
                // record.
                if (!Navn.enableDump()) {
                    return true;
                }
                NavIntentUtil.appendNavChain(intent, "com.alibaba.android.roc.native.activity");
                NLog.dumpNavChain("c", NavIntentUtil.formatNavChain(intent));
                return true;
            }
            return false;
        } catch (Exception e) {
            // Failures from parsing the query or starting the activity land here and report the
            // navigation as not handled.
            Log.e("native filter", "native url filter fail exception:" + e.getMessage());
            return false;
        }
    }

    @Override // com.alibaba.wireless.nav.Interceptor
    public final boolean shouldIntercept(Context context, Uri uri, Intent intent) {
        return NavInterceptChecker.shouldIntercept(this, context, uri, intent);
    }


    @Override // com.alibaba.wireless.nav.Interceptor
    public final String getKey() {
        ISurgeon surgeon = $surgeonFlag;
        // Without the hook, the key is "cui", the key `InterceptorChain` registers it under.
        return InstrumentAPI.support(surgeon, "3") ? (String) surgeon.surgeon$dispatch("3", new Object[]{this}) : "cui";
    }


    @Override // com.alibaba.wireless.nav.Interceptor
    public final void setConfig(String str) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, str});
        }
    }
}

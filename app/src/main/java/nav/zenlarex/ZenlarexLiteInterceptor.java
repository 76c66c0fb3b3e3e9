/*
 * Reroutes a navigation whose URI has the query parameter __wv_lite__ equal to "1" to an activity
 * in this app, by rewriting the intent's package and action and starting it directly.
 * shouldIntercept leaves the decision to NavInterceptChecker, while intercept repeats the query
 * check itself and returns true only after launching.
 */
package nav.zenlarex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.alibaba.wireless.adapter.IntentPackageAdapter;
import com.alibaba.wireless.nav.Interceptor;

import app.nav2.NavInterceptChecker;

public final class ZenlarexLiteInterceptor implements Interceptor {
    @Override
    public final String getKey() {
        return "zenlarex_lite";
    }

    @Override
    public final boolean intercept(Context context, Uri uri, Intent intent) {
        if (context == null || uri == null || intent == null || !"1".equals(uri.getQueryParameter("__wv_lite__"))) {
            return false;
        }
        // Pinning the package to the caller's own app keeps the replaced action from resolving to
        // another app.
        intent.setPackage(context.getPackageName());
        if (!(context instanceof Activity)) {
            // FLAG_ACTIVITY_NEW_TASK, needed when starting from a non-Activity context
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.setAction("com.alibaba.wireless.action.zenlarex_lite");
        IntentPackageAdapter.startActivity(context, intent);
        return true;
    }

    @Override
    public final boolean shouldIntercept(Context context, Uri uri, Intent intent) {
        return NavInterceptChecker.shouldIntercept(this, context, uri, intent);
    }

    @Override
    public final void setConfig(String str) {
    }
}

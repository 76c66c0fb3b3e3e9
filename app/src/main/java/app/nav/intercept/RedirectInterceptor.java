/*
 * Unwraps a fixed redirect URL by opening the URI given in its target query parameter with the
 * caller's intent. Any other URI, and a redirect URL without a target parameter, returns false so
 * that other interceptors can handle it.
 */
package app.nav.intercept;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.nav.Interceptor;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.nav.util.NavIntentUtil;

import app.nav2.NavInterceptChecker;

public final class RedirectInterceptor implements Interceptor {

    private static transient ISurgeon $surgeonFlag;

    public final boolean intercept(Context context, Uri uri, Intent intent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Boolean) surgeon.surgeon$dispatch("1", new Object[]{this, context, uri, intent});
        }
        if (NavIntentUtil.isSameUrl(uri.toString(), "http://redirect.m.shop.example/redirect")) {
            String target = uri.getQueryParameter("target");
            if (target == null) {
                return false;
            }
            Uri uri1 = Uri.parse(target);
            Navn.from(context).to(uri1, intent);
            return true;
        } else {
            return false;
        }
    }

    public final String getKey() {
        ISurgeon surgeon = $surgeonFlag;
        return InstrumentAPI.support(surgeon, "3") ? (String) surgeon.surgeon$dispatch("3", new Object[]{this}) : "redirect_interceptor";
    }

    /**
     * Config strings are ignored unless the handler supports id 2.
     */
    public final void setConfig(String s) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, s});
        }
    }

    public final boolean shouldIntercept(Context context, Uri uri, Intent intent) {
        return NavInterceptChecker.shouldIntercept(this, context, uri, intent);
    }
}

package app.nav.intercept;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.nav.Interceptor;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.nav.util.UrlTemplate;

import app.nav2.NavInterceptChecker;

import java.net.URLDecoder;

public final class PluginInterceptor implements Interceptor {

    private static transient ISurgeon $surgeonFlag;

    public final boolean intercept(Context context, Uri uri, Intent intent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Boolean) surgeon.surgeon$dispatch("1", new Object[]{this, context, uri, intent});
        }
        // Only the fixed plugin address is handled; the URI is reduced by
        // UrlTemplate.stripQueryAndTrailingSlash before the exact string comparison.
        if (UrlTemplate.stripQueryAndTrailingSlash(uri.toString()).equals("wireless1688://ma.m.1688.com/plugin")) {
            String s = uri.getQueryParameter("url");
            // A missing or empty url still returns true, so the navigation ends with a toast
            // instead of reaching another interceptor.
            if (TextUtils.isEmpty(s)) {
                Toast.makeText(context, "\u6253\u5f00\u9875\u9762\u4e0d\u5b58\u5728", Toast.LENGTH_LONG).show();
                return true;
            }
            try {
                // On a decode error the exception is printed and the undecoded parameter is kept.
                s = URLDecoder.decode(s, "utf-8");
            }
            catch (Exception exception) {
                exception.printStackTrace();
            }
            if (s != null && !s.startsWith("http:") && !s.startsWith("https:")) {
                s = (new StringBuilder()).append("http://").append(s).toString();
            }
            Uri uri1 = Uri.parse(s);
            Navn.from(context).to(uri1, intent);
            return true;
        } else {
            return false;
        }
    }

    public final String getKey() {
        ISurgeon surgeon = $surgeonFlag;
        return InstrumentAPI.support(surgeon, "3") ? (String) surgeon.surgeon$dispatch("3", new Object[]{this}) : "plugin_interceptor";
    }

    public final void setConfig(String s) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, s});
            return;
        }
    }

    public final boolean shouldIntercept(Context context, Uri uri, Intent intent) {
        return NavInterceptChecker.shouldIntercept(this, context, uri, intent);
    }
}

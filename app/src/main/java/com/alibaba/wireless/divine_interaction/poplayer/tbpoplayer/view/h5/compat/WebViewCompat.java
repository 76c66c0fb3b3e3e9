/*
 * Prepares a pop-layer web view for either of two WindVane view types. It enables JavaScript and
 * turns off password saving, then exposes a PopLayerWVPlugin under the name "WVPopLayer". It also
 * installs a plain error view and removes the "searchBoxJavaBridge_" interface. It also holds a
 * fixed table mapping web console message levels to logcat level letters.
 */
package com.alibaba.wireless.divine_interaction.poplayer.tbpoplayer.view.h5.compat;

import android.content.Context;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.taobao.windvane.webview.IWVWebView;
import android.taobao.windvane.webview.WVWebView;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.WebSettings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.divine_interaction.poplayer.tbpoplayer.view.PopLayerWVPlugin;
import com.alibaba.wireless.divine_interaction.poplayer.tbpoplayer.view.PopLayerWebView;

import java.util.HashMap;
import java.util.Map;

public class WebViewCompat {
    private static transient ISurgeon $surgeonFlag = null;
    /**
     * Filled once in the static block with five entries, one per console level, each mapped to v,
     * i, w, e or d.
     */
    public static final Map<ConsoleMessage.MessageLevel, Character> WEBCONSOLE_LOGCAT_MAP = new HashMap();

    private WebViewCompat() {
    }

    /**
     * Acts on whichever concrete type getWebView returns. A view of neither WVWebView nor
     * WVUCWebView is left unchanged.
     */
    public static void initialize(Context context, PopLayerWebView popLayerWebView) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{context, popLayerWebView});
            return;
        }
        IWVWebView webView = popLayerWebView.getWebView();
        if (webView instanceof WVWebView) {
            WVWebView wvWebView = (WVWebView) webView;
            wvWebView.setBackgroundColor(1);
            WebSettings settings = wvWebView.getSettings();
            settings.setJavaScriptEnabled(true);
            settings.setSavePassword(false);
            wvWebView.addJsObject("WVPopLayer", new PopLayerWVPlugin(popLayerWebView));
            View errorView = new View(context);
            errorView.setBackgroundColor(1);
            wvWebView.getWvUIModel().setErrorView(errorView);
            // Runs after the plugin is added, so only the named bridge object is removed and
            // "WVPopLayer" stays available to page scripts.
            wvWebView.removeJavascriptInterface("searchBoxJavaBridge_");
        } else if (popLayerWebView.getWebView() instanceof WVUCWebView) {
            WVUCWebView ucWebView = (WVUCWebView) webView;
            ucWebView.setBackgroundColor(0);
            com.uc.webview.export.WebSettings settings = ucWebView.getSettings();
            settings.setJavaScriptEnabled(true);
            settings.setSavePassword(false);
            ucWebView.addJsObject("WVPopLayer", new PopLayerWVPlugin(popLayerWebView));
            View errorView = new View(context);
            errorView.setBackgroundColor(1);
            ucWebView.getWvUIModel().setErrorView(errorView);
            // Only the UC branch turns the cache mark off on the PopLayerWebView. The WVWebView
            // branch leaves it as it was.
            popLayerWebView.setUseCacheMark(false);
            ucWebView.removeJavascriptInterface("searchBoxJavaBridge_");
        }
    }

    static {
        WEBCONSOLE_LOGCAT_MAP.put(ConsoleMessage.MessageLevel.TIP, 'v');
        WEBCONSOLE_LOGCAT_MAP.put(ConsoleMessage.MessageLevel.LOG, 'i');
        WEBCONSOLE_LOGCAT_MAP.put(ConsoleMessage.MessageLevel.WARNING, 'w');
        WEBCONSOLE_LOGCAT_MAP.put(ConsoleMessage.MessageLevel.ERROR, 'e');
        WEBCONSOLE_LOGCAT_MAP.put(ConsoleMessage.MessageLevel.DEBUG, 'd');
    }
}

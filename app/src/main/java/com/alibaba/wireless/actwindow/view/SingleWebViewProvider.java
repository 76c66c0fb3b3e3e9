/*
 * Keeps a static map from scene key to one SingleWebView, so callers asking for the same scene get
 * the same instance back until it is destroyed. getWebView creates a view lazily, wrapping the
 * activity in a MutableContextWrapper. destroyWebView posts the removal and destroy to Handler_'s
 * instance, so they run in a later task. Both methods defer to surgeon$dispatch when InstrumentAPI
 * reports support for their key.
 */
package com.alibaba.wireless.actwindow.view;

import android.app.Activity;
import android.content.MutableContextWrapper;
import android.view.ViewGroup;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.util.Handler_;

import java.util.HashMap;
import java.util.Map;

public class SingleWebViewProvider {

    private static transient ISurgeon $surgeonFlag;
    /**
     * Entries outlive the activities that created them; one is dropped only when destroyWebView's
     * task runs.
     */
    private static Map<String, SingleWebView> mWebPool = new HashMap<>();

    public static SingleWebView getWebView(String scene, Activity context, Map<String, String> intentMap) {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "1")) {
            return (SingleWebView)surgeon.surgeon$dispatch("1", new Object[]{scene, context, intentMap});
        }
        // One shared web view per scene
        SingleWebView webView = mWebPool.get(scene);
        // Only the first call for a scene uses its Activity and intentMap; later calls return the
        // existing view and ignore both.
        if(webView == null) {
            webView = new SingleWebView(new MutableContextWrapper(context), intentMap);
            ViewGroup parent = (ViewGroup)webView.getParent();
            if(parent != null) {
                parent.removeView(webView);
            }
            mWebPool.put(scene, webView);
        }
        return webView;
    }

    public static void destroyWebView(final String scene) {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{scene});
        } else {
            Handler_.getInstance().post((Runnable)(new Runnable() {
                public void run() {
                    // Because removal happens inside the posted task, a getWebView call made
                    // before the task runs still gets this view, which is then destroyed.
                    SingleWebView webView = SingleWebViewProvider.mWebPool.remove(scene);
                    if (webView != null) {
                        // The view is detached from its parent before destroy, so no layout keeps
                        // holding a destroyed view.
                        ViewGroup parent = (ViewGroup)webView.getParent();
                        if (parent != null) {
                            parent.removeView(webView);
                        }

                        webView.destroy();
                    }

                }
            }));
        }
    }
}

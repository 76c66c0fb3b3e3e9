package android.taobao.windvane.jsbridge;

import android.content.Context;
import android.content.Intent;
import android.taobao.windvane.webview.IWVWebView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

// Stand-in for the WindVane class WVPluginEntryManager: the plugin instances of one page, made on
// first use from WVPluginManager's registry and told of the page's lifecycle.
public class WVPluginEntryManager {
    private final Context mContext;
    private final IWVWebView mWebView;
    private final Map<String, Object> entries = new HashMap<>();

    public WVPluginEntryManager(Context context, IWVWebView webView) {
        mContext = context;
        mWebView = webView;
    }

    public synchronized void addEntry(String name, Object instance) {
        entries.put(name, instance);
    }

    public synchronized Object getEntry(String name) {
        Object entry = entries.get(name);
        if (entry == null) {
            entry = WVPluginManager.createPlugin(name, mContext, mWebView);
            if (entry != null) {
                entries.put(name, entry);
            }
        }
        return entry;
    }

    private synchronized ArrayList<WVApiPlugin> plugins() {
        ArrayList<WVApiPlugin> list = new ArrayList<>();
        for (Object o : entries.values()) {
            if (o instanceof WVApiPlugin) {
                list.add((WVApiPlugin) o);
            }
        }
        return list;
    }

    public void onResume() {
        for (WVApiPlugin p : plugins()) p.onResume();
    }

    public void onPause() {
        for (WVApiPlugin p : plugins()) p.onPause();
    }

    public void onDestroy() {
        for (WVApiPlugin p : plugins()) p.onDestroy();
        synchronized (this) {
            entries.clear();
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (WVApiPlugin p : plugins()) p.onActivityResult(requestCode, resultCode, data);
    }
}

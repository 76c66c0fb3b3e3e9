package com.alipay.android.msp.ui.webview.plugin;

// Stand-in for the payment SDK class com.alipay.android.msp.ui.webview.plugin.H5PluginFilter (not served):
// the actions a plugin asks for in onPrepare, in the order added, that the tree's H5PluginManager registers it under.

public class H5PluginFilter {
    private final java.util.Set<java.lang.String> actions = new java.util.LinkedHashSet<>();

    public void addAction(java.lang.String action) { actions.add(action); }

    public java.util.Iterator<java.lang.String> iterator() { return actions.iterator(); }
}

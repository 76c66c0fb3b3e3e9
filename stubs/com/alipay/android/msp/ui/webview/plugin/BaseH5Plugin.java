package com.alipay.android.msp.ui.webview.plugin;

// Stand-in for the payment SDK class com.alipay.android.msp.ui.webview.plugin.BaseH5Plugin (not served): the base of
// the tree's H5 plugins (mtop, notify, scheme, toast); a plugin asks for no action and handles nothing unless it says so.

public class BaseH5Plugin extends H5Plugin {
}

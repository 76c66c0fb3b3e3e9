package com.alibaba.wireless.weex;

/**
 * The intent extras that open a Weex page (read by AliWeexPageActivity): the page url and the url
 * of its js bundle.
 */
public final class WeexActivity {

    public static final String WEEX_URL = "weexUrl";
    public static final String WEEX_BUNDLE_URL = "weexBundleUrl";

    private WeexActivity() {
    }
}

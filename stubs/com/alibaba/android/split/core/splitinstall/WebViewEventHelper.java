// Stand-in for the outside class WebViewEventHelper (com.alibaba.android.split.core.splitinstall, not served): the split-install (dynamic feature) SDK; no split is ever installed here: the members that the app calls, with plain default answers.
package com.alibaba.android.split.core.splitinstall;

public class WebViewEventHelper {
    public WebViewEventHelper() {
    }

    public static void fireEvent(Object a0, String a1, Object a2) {
    }
}

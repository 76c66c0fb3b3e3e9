// Stand-in for the IM SDK class WVApiPlugin (com.alibaba.mobileim.extra.xblink.jsbridge.WVApiPlugin): an IM SDK model or part; the values the app sets are kept and handed back (only the members that the app calls).
package com.alibaba.mobileim.extra.xblink.jsbridge;

public class WVApiPlugin {
    public boolean execute(String action, String params, com.alibaba.mobileim.extra.xblink.jsbridge.WVCallBackContext callback) {
        return false;
    }

    public void initialize(android.content.Context p0, Object p1) {
    }

    /** Lifecycle of the page the plugin serves; a plugin that holds something overrides them. */
    public void onDestroy() {
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onActivityResult(int requestCode, int resultCode, android.content.Intent intent) {
    }
}

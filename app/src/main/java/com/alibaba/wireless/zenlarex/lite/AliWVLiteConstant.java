/*
 * Shared string constants for the lite container: extra keys for URL, title and context id, an
 * intent action string, and two action names.
 */
package com.alibaba.wireless.zenlarex.lite;

public class AliWVLiteConstant {
    public static final String TAG = "AliWVLite";

    public static final String KEY_URL = "URL";
    public static final String KEY_TITLE = "title";
    public static final String INTENT_ACTION = "com.alibaba.wireless.action.zenlarex_lite";
    public static final String ACTION_UPDATE_TITLE = "updateTitle";
    public static final String ACTION_FINISH_WV_LITE_ACTIVITY = "finishWvLiteActivity";
    public static final String KEY_CONTEXT_ID = "contextId";
}

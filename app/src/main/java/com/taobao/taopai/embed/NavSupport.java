/*
 * Static facade over the navigation adapter in TPAdapterInstance.mNavAdapter. The page-opening
 * methods do nothing when no adapter is set, so navigation then becomes a silent no-op.
 * getInstance builds the default adapter and returns null if that fails.
 */
package com.taobao.taopai.embed;

import android.app.Activity;
import android.content.Context;

import com.taobao.taopai.adapter.TPNavAdapter;
import com.taobao.taopai.common.ITPNavAdapter;
import com.taobao.taopai.common.TPAdapterInstance;

public class NavSupport {

    public static void openPage(Context context, String href) {
        if (TPAdapterInstance.mNavAdapter != null) {
            TPAdapterInstance.mNavAdapter.openPage(context, href);
        }
    }

    /**
     * The adapter is called with no null check here, so mNavAdapter must be set first or this
     * throws NullPointerException.
     */
    public static ITPNavAdapter navigation(Context context) {
        return TPAdapterInstance.mNavAdapter.navigation(context);
    }

    public static void openPageForResult(Activity context, String href, int code) {
        if (TPAdapterInstance.mNavAdapter != null) {
            TPAdapterInstance.mNavAdapter.openPageForResult(context, href, code);
        }
    }

    public static void openH5Page(Context context, String url) {
        if (TPAdapterInstance.mNavAdapter != null) {
            TPAdapterInstance.mNavAdapter.openH5Page(context, url);
        }
    }

    public static ITPNavAdapter getInstance() {
        try {
            return new TPNavAdapter();
        } catch (Throwable ignore) {
            return null;
        }
    }

}

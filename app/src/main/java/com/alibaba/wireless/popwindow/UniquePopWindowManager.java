/*
 * Tracks which pop windows are open on which activity, so that a caller can ask isShowing before
 * opening a duplicate. A show adds a token, a dismiss removes it, and the query string is ignored
 * when tokens are built.
 */
package com.alibaba.wireless.popwindow;

import android.app.Activity;
import android.net.Uri;

import java.util.LinkedHashSet;

public class UniquePopWindowManager {

    /**
     * The set is not synchronized. Adding a token twice keeps one entry, so a single dismiss
     * clears two shows, and a dismiss with no matching show does nothing.
     */
    private final LinkedHashSet<String> mShownPopWindows = new LinkedHashSet<>();

    private UniquePopWindowManager() {

    }

    public static UniquePopWindowManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public void onUniquePopWindowShow(Activity activity, String url) {
        if (activity != null && url != null) {
            String token = getToken(activity, url);
            mShownPopWindows.add(token);
        }
    }

    public void onUniquePopWindowDismiss(Activity activity, String url) {
        if (activity != null && url != null) {
            String token = getToken(activity, url);
            mShownPopWindows.remove(token);
        }
    }

    public boolean isShowing(Activity activity, String url) {
        if (activity != null && url != null) {
            String token = getToken(activity, url);
            return mShownPopWindows.contains(token);
        }
        return false;
    }

    // 以页面和去掉参数的url作为唯一标识
    private String getToken(Activity activity, String url) {
        // Example: an activity that prints as A@1f and the url page/x?a=1 give the token
        // A@1f_page/x. With the default toString, two instances of one activity class get
        // different tokens.
        return String.format("%s_%s", activity,
                Uri.parse(url).buildUpon().clearQuery().build().toString());
    }

    private static class SingletonHolder {
        private static final UniquePopWindowManager INSTANCE = new UniquePopWindowManager();
    }
}

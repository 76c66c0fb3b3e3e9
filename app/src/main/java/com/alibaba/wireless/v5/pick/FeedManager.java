package com.alibaba.wireless.v5.pick;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.V5RequestListener2;
import com.alibaba.wireless.v5.pick.mtop.FeedBO;
import com.alibaba.wireless.v5.pick.request.QueryUnreadFeedResponseData;

/**
 * Whether the v5 pick feeds have posts the user has not seen yet: asked of the server when the
 * home page comes back, cleared when the feed list is opened. The flag is kept in the default
 * preferences under "v5_has_unread_feeds", apart from the v7 feeds' flag (V7FeedManager).
 */
public class FeedManager {
    private static final String KEY_HAS_UNREAD = "v5_has_unread_feeds";

    private static final FeedManager INSTANCE = new FeedManager();

    public static FeedManager getInstance() {
        return INSTANCE;
    }

    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(AppUtil.getApplication());
    }

    public boolean isHasUnreadFeeds() {
        return prefs().getBoolean(KEY_HAS_UNREAD, false);
    }

    public void updateUnReadFeedsStatus() {
        FeedBO.getInstance().queryUnreadFeeds(new V5RequestListener2<QueryUnreadFeedResponseData>() {
            @Override
            public void onUIDataArrive(Object tag, QueryUnreadFeedResponseData data) {
                prefs().edit().putBoolean(KEY_HAS_UNREAD, data.isHasUnreadFeeds()).apply();
            }

            @Override
            public void onUINoData() {
            }

            @Override
            public void onUINoNet() {
            }

            @Override
            public void onUIProgress(Object tag, String serviceName, int progress, int total) {
            }
        });
    }

    public void clearUnreadFeedsStatus() {
        prefs().edit().putBoolean(KEY_HAS_UNREAD, false).apply();
    }
}

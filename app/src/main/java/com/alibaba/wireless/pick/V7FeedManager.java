package com.alibaba.wireless.pick;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.alibaba.wireless.pick.action.PickActionBO;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.V5RequestListener2;
import com.alibaba.wireless.util.timestamp.TimeStampManager;
import com.alibaba.wireless.v5.pick.request.QueryUnreadFeedResponseData;

/**
 * Whether the pick feeds have posts the user has not seen yet: asked of the server after login and
 * when the home page comes back, and cleared when the feeds are opened. The flag is kept in the
 * default preferences under "has_unread_feeds", where the workbench's pick card reads it; the
 * server counts unread posts from the time the feeds were last opened.
 */
public class V7FeedManager {
    private static final String KEY_HAS_UNREAD = "has_unread_feeds";
    private static final String KEY_READ_TIME = "unread_feeds_read_time";

    private static final V7FeedManager INSTANCE = new V7FeedManager();

    public static V7FeedManager getInstance() {
        return INSTANCE;
    }

    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(AppUtil.getApplication());
    }

    public boolean isHasUnreadFeeds() {
        return prefs().getBoolean(KEY_HAS_UNREAD, false);
    }

    public void updateUnReadFeedsStatus() {
        String token = String.valueOf(prefs().getLong(KEY_READ_TIME, 0L));
        PickActionBO.getInstance().queryUnreadFeeds(token, new V5RequestListener2<QueryUnreadFeedResponseData>() {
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
        prefs().edit()
                .putBoolean(KEY_HAS_UNREAD, false)
                .putLong(KEY_READ_TIME, TimeStampManager.getServerTime())
                .apply();
    }
}

// Stand-in for the UT share SDK interface IShareHandler: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.ut.share.component;

import android.util.Log;
import com.ut.share.SharePlatform;

public interface IShareHandler {
    void onFinished(SharePlatform sharePlatform, Object value, String value2);

    void onStarted(SharePlatform sharePlatform, Object value);
}

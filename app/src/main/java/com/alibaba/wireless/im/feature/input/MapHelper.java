/*
 * Builds explicit intents for the in-app map screens: one for picking a position to send and one
 * for viewing a given location.
 */
package com.alibaba.wireless.im.feature.input;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;

import com.alibaba.wireless.util.AppUtil;

public class MapHelper {

    /**
     * The target is named by class name string, and the package is pinned to the app's own
     * package, so the intent resolves only inside this app.
     */
    public static Intent getMapActivitySelectIntent(Activity activity) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(activity, "com.alibaba.wireless.im.ui.chat.map.MapPositionSendActivity"));
        intent.setPackage(AppUtil.getPackageName());
        return intent;
    }

    /**
     * The coordinates are appended as Java double text. For example, lat 30.25, lng 120.1 and
     * address "A&B" produce "...latitude=30.25&longitude=120.1&address=A%26B".
     */
    public static Intent getMapActivityViewIntent(Activity activity, double lat, double lng, String address) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(activity, "com.alibaba.wireless.im.ui.chat.map.MapActivity"));
        // Address is encoded, so characters such as & or # in it stay part of the address value.
        intent.setData(Uri.parse("http://tb.cn/n/im/map?mode=0&latitude=" + lat + "&longitude=" + lng + "&address=" + Uri.encode(address)));
        return intent;
    }
}

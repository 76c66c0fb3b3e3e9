/*
 * Builds explicit intents for the two map screens, naming their activity classes by string rather
 * than by class reference.
 */
package com.alibaba.wireless.im.feature.map;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;

import com.alibaba.wireless.util.AppUtil;

public class MapHelper {
    /**
     * The picker intent names its component and also limits the intent to the app's own package.
     */
    public static Intent getMapActivitySelectIntent(Activity activity){
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(activity, "com.alibaba.wireless.im.ui.chat.map.MapPositionSendActivity"));
        intent.setPackage(AppUtil.getPackageName());
        return intent;
    }

    /**
     * Coordinates go into the query as Double.toString text, so lat 30.5, lon 120.1 and address
     * "A&B" give "...mode=0&latitude=30.5&longitude=120.1&address=A%26B". A value such as 0.0001
     * appears as "1.0E-4".
     */
    public static Intent getMapActivityViewIntent(Activity activity, double lat, double lon, String addr){
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(activity, "com.alibaba.wireless.im.ui.chat.map.MapActivity"));
        // The address text is encoded, so characters like '&' or '#' in it do not change how
        // the query is parsed.
        intent.setData(Uri.parse("http://tb.cn/n/im/map?mode=0&latitude="+lat+"&longitude="+lon+"&address="+Uri.encode(addr)));
        return intent;
    }
}

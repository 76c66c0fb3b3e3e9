/*
 * Builds explicit intents for two map screens inside the app: one for choosing a position to send,
 * and one for showing a given coordinate and address.
 */
package com.alibaba.wireless.cbumessage.page.function;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;

import com.alibaba.wireless.util.AppUtil;

public class MapHelper {
    public static Intent getMapActivitySelectIntent(Activity activity) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(activity, "com.alibaba.wireless.im.ui.chat.map.MapPositionSendActivity"));
        intent.setPackage(AppUtil.getPackageName());
        return intent;
    }

    public static Intent getMapActivityViewIntent(Activity activity,double latitude,double longitude,String address) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(activity, "com.alibaba.wireless.im.ui.chat.map.MapActivity"));
        // Coordinates are appended as plain double text, and only the address goes through
        // Uri.encode, so spaces or ampersands in it cannot break the query.
        intent.setData(Uri.parse("http://shortlink.example/n/im/map?mode=0&latitude=" +latitude +"&longitude=" +longitude+"&address=" + Uri.encode(address)));
        return intent;
    }
}

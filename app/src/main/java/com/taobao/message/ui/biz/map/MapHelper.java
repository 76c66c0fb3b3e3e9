package com.taobao.message.ui.biz.map;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class MapHelper {
    public static Intent getMapActivitySelectIntent(Activity from){
        Intent intent = new Intent(from, MapActivity.class);
        Uri uri = Uri.parse("http://im.example/n/im/map?mode=1");
        intent.setData(uri);
        return intent;
    }

    /**
     * The address is encoded, so '&' or '#' in it stay part of the address value. The coordinates
     * use Java's default double formatting.
     */
    public static Intent getMapActivityViewIntent(Activity from, double latitude, double longitude, String address){
        Intent intent = new Intent(from, MapActivity.class);
        Uri uri = Uri.parse("http://im.example/n/im/map?mode=0&latitude=" + latitude + "&longitude="+longitude + "&address=" + Uri.encode(address));
        intent.setData(uri);
        return intent;
    }
}

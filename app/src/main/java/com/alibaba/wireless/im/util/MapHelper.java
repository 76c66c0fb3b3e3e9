/*
 * Builds explicit intents for the chat map screens. One opens the position-sending screen and pins
 * the intent to this app's package. The other opens the map viewer, carrying the coordinates and
 * address as query parameters of a link.
 */
package com.alibaba.wireless.im.util;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;

import com.alibaba.wireless.util.AppUtil;

public class MapHelper {

	public static Intent getMapActivitySelectIntent(Activity context) {
		Intent intent = new Intent();
		// The target is named by a class-name string, so that class need not be visible to this
		// file at compile time.
		intent.setComponent(new ComponentName(context, "com.alibaba.wireless.im.ui.chat.map.MapPositionSendActivity"));
		intent.setPackage(AppUtil.getPackageName());
		return intent;
	}
	
	public static Intent getMapActivityViewIntent(Activity context, double latitude, double longitude, String address) {
		Intent intent = new Intent();
		intent.setComponent(new ComponentName(context, "com.alibaba.wireless.im.ui.chat.map.MapActivity"));
		// The address is percent-encoded, so "&", "#" or "=" in it stay part of the address value.
		intent.setData(Uri.parse("http://links.example/n/im/map?mode=0&latitude=" + latitude + "&longitude=" + longitude + "&address=" + Uri.encode(address)));
		return intent;
	}
}

package com.alibaba.wireless.im.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.alibaba.wireless.adapter.IntentPackageAdapter;

/**
 * Navigation helpers of the message pages.
 */
public class NavUtil {

    /**
     * 跳转到系统应用详情页面: the system's details screen of this app, where its notifications
     * can be turned on.
     */
    public static void gotoAppDetailIntent(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + context.getPackageName()));
        IntentPackageAdapter.startActivity(context, intent);
    }

    /**
     * The settings screen of one message channel (ChannelSettingActivity), with its id and name.
     */
    public static void goChannelSetting(Context context, long channelId, String channelName) {
        Intent intent = new Intent();
        intent.setClassName(context, "com.alibaba.wireless.im.feature.setting.ChannelSettingActivity");
        intent.putExtra("id", channelId);
        intent.putExtra("name", channelName);
        IntentPackageAdapter.startActivity(context, intent);
    }

    /**
     * The short message settings screen (ShortMessageSettingActivity).
     */
    public static void goShortMessageSetting(Context context) {
        Intent intent = new Intent();
        intent.setClassName(context, "com.alibaba.wireless.im.feature.setting.ShortMessageSettingActivity");
        IntentPackageAdapter.startActivity(context, intent);
    }
}

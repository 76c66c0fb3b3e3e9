/*
 * Static helpers that return the wall-clock time in milliseconds and open the old shop screen
 * through an implicit action intent carrying the URL.
 */
package com.alibaba.wireless.shop.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.wireless.adapter.IntentPackageAdapter;

public abstract class ShopUtils {
    public static long getCurrentTime() {
        return System.currentTimeMillis();
    }

    public static void navToOldShop(Context context, String url) {
        navToOldShop(context, url, false);
    }

    public static void navToOldShop(Context context, String url, boolean prefetch) {
        Intent intent = new Intent("com.alibaba.wirless.action.mellerel.old.main");
        Bundle bundle = new Bundle();
        bundle.putString("URL", url);
        // The prefetch extra is put only when requested, so a receiver finds it absent rather than
        // false otherwise.
        if (prefetch) {
            bundle.putBoolean("prefetch", true);
        }
        intent.putExtras(bundle);
        // NEW_TASK lets a non-Activity context start the screen; setPackage limits intent
        // resolution to this app's package.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setPackage(context.getPackageName());
        IntentPackageAdapter.startActivity(context, intent);


    }
}

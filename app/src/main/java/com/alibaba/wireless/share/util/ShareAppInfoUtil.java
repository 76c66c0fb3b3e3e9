/*
 * Finds the activities that can receive an ACTION_SEND with an image MIME type and indexes them by
 * package name.
 */
package com.alibaba.wireless.share.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShareAppInfoUtil {
    private ShareAppInfoUtil() {
    }

    public static Map<String, ResolveInfo> getShareAppMap(Context mContext) {
        Intent mIntent = new Intent(Intent.ACTION_SEND, null);
        mIntent.setType("image/*");
        PackageManager mPackageManager = mContext.getPackageManager();
        List<ResolveInfo> mResolveInfo;
        Map<String, ResolveInfo> mInfoMap = null;
        try {
            mResolveInfo = mPackageManager.queryIntentActivities(mIntent, 0);
            mInfoMap = new HashMap<String, ResolveInfo>();
            for (ResolveInfo resolveInfo : mResolveInfo) {
                // When one package has several matching activities, only the last one in the query
                // order is kept.
                mInfoMap.put(resolveInfo.activityInfo.packageName, resolveInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns an empty map when nothing matches, and null if the query itself throws before
        // the map is created.
        return mInfoMap;
    }
}

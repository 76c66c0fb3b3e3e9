/*
 * Static helpers for the home tabs: the current position comes from the ITabService found in a
 * ServiceCenter, a tab's title from the category items of a V10 tab response, and a tab's tag from
 * HomeViewCacheManager. The first two log and return a default value when their input is missing,
 * instead of failing.
 */
package com.alibaba.wireless.home.homepage.tab;

import co.AppLogger;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.home.v10.data.net.V10TabComponentResponse;
import com.alibaba.wireless.home.v9.viewcache.HomeViewCacheManager;
import com.alibaba.wireless.homebase.service.ServiceCenter;
import com.alibaba.wireless.homebase.service.biz.tab.ITabService;

import androidx.annotation.NonNull;
import javax.annotation.Nullable;

public class TabUtils {
    private static transient ISurgeon $surgeonFlag;

    public static final String TAG = "TabUtils";

    public static int getCurTabPosition(@Nullable ServiceCenter mServiceCenter) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (Integer) surgeon.surgeon$dispatch("3", new Object[]{mServiceCenter});
        }
        // Both a null ServiceCenter and a ServiceCenter without an ITabService are logged and give
        // 0, the same value as a real position 0, so callers cannot tell these cases apart.
        if (mServiceCenter != null) {
            ITabService tabService = mServiceCenter.findSubService(ITabService.class);
            if (tabService != null) {
                return tabService.getCurrentPosition();
            } else {
                AppLogger.log(TAG, "[getCurTabPosition]: tabService is null");
            }
        } else {
            AppLogger.log(TAG, "[getCurTabPosition]: serviceCenter is null");
        }

        return 0;
    }

    public static String getTabName(int position, V10TabComponentResponse tabComponentData) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (String) surgeon.surgeon$dispatch("1", new Object[]{position, tabComponentData});
        }
        String tabName = "";
        // The size check bounds the index only from above: with 3 items, position 3 skips the
        // lookup and returns the empty string, while a negative position passes the check, throws
        // in get and is logged by the catch, which also leaves the empty string. A null title is
        // returned as null.
        if (tabComponentData != null
                && tabComponentData.categoryConfig != null
                && tabComponentData.categoryConfig.items != null
                && tabComponentData.categoryConfig.items.size() > position) {
            try {
                tabName = tabComponentData.categoryConfig.items.get(position).title;
            } catch (Exception e) {
                AppLogger.logError(TAG, "getTabName error", e);
            }
        }

        return tabName;
    }

    @NonNull
    public static String getTag(String tabName) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (String) surgeon.surgeon$dispatch("2", new Object[]{tabName});
        }
        // tabName is passed on unchanged, and HomeViewCacheManager decides the tag.
        return HomeViewCacheManager.getInstance().getTabTag(tabName);
    }
}

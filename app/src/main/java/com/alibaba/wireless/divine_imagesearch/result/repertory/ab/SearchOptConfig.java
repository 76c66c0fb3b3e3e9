/*
 * Resolves the prefetch flag and group id for the search experiment. init registers the three
 * groups with Valve under "AB_" and "6618", asks for the active one, and copies its isPrefetch
 * answer and group id into static fields. Without a returned group, isPrefetch stays false and the
 * id stays empty.
 */
package com.alibaba.wireless.divine_imagesearch.result.repertory.ab;

import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.valve.Valve;

import java.util.concurrent.atomic.AtomicBoolean;

public class SearchOptConfig {
    protected static SearchOptConfig sInstance;
    protected static AtomicBoolean sInit = new AtomicBoolean(false);

    private static boolean isPrefetch = false;
    private static String groupId = "";

    static {
        Dog.watch(472, "com.alibaba.wireless:divine_image_search");
    }

    public static void init() {
        if (sInstance == null) {
            sInstance = new SearchOptConfig();
        }

        // Once the flag is set, later init calls skip registration.
        if (!sInit.get()) {
            sInit.set(true);
            sInstance.initAB();
        }
    }

    private void initAB() {
        Valve.put(new SearchOptBackupGroup());
        Valve.put(new SearchOptNewGroup());
        Valve.put(new SearchOptOldGroup());

        ISearchOptGroup group = (ISearchOptGroup) Valve.get("AB_", "6618");
        if (group != null) {
            isPrefetch = group.isPrefetch();
            groupId = group.getGroupId();
        }
    }

    public static boolean isPrefetch() {
        return isPrefetch;
    }

    public static String getGroupId() {
        return groupId;
    }
}

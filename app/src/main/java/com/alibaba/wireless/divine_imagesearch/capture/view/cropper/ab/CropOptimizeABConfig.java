/*
 * Decides whether crop optimization is on. It registers the three crop experiment groups with
 * Valve, then asks Valve for the group under "AB_" and "2019". That group's answer is cached in a
 * static flag, which stays true when no group comes back.
 */
package com.alibaba.wireless.divine_imagesearch.capture.view.cropper.ab;

import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.valve.Valve;

import java.util.concurrent.atomic.AtomicBoolean;

public class CropOptimizeABConfig {
    protected static CropOptimizeABConfig sInstance;
    protected static AtomicBoolean sInit = new AtomicBoolean(false);
    private static boolean cropOptimizeState = true;

    static {
        Dog.watch(472, "com.alibaba.wireless:divine_image_search");
    }

    protected CropOptimizeABConfig() {

    }

    public static void init() {
        if (sInstance == null) {
            sInstance = new CropOptimizeABConfig();
        }

        // The sInit flag makes repeated init calls skip registering the groups again.
        if (!sInit.get()) {
            sInit.set(true);
            sInstance.initAB();
        }
    }

    protected void initAB() {
        Valve.put(new CropOptimizeBackupGroup());
        Valve.put(new CropOptimizeNewGroup());
        Valve.put(new CropOptimizeOldGroup());

        ICropOptimizeGroup group = (ICropOptimizeGroup) Valve.get("AB_", "2019");
        if (group != null) {
            cropOptimizeState = group.getCropOptimizeState();
        }
    }

    /**
     * Returns true until init has run and found a group.
     */
    public static boolean getCropOptimizeState() {
        return cropOptimizeState;
    }
}

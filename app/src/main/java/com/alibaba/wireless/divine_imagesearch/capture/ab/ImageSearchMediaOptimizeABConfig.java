/*
 * Lazily creates a single instance and, on the first init call, registers the new, old and backup
 * media optimization groups with Valve. It then reads the flag from the group Valve returns for
 * the same two keys. getMediaOptimizeState only reads this cached static flag, so it returns false
 * before init runs.
 */
package com.alibaba.wireless.divine_imagesearch.capture.ab;

import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.valve.Valve;

import java.util.concurrent.atomic.AtomicBoolean;

public class ImageSearchMediaOptimizeABConfig {
    protected static AtomicBoolean sInit = new AtomicBoolean(false);
    
    protected static ImageSearchMediaOptimizeABConfig sInstance;
    private static boolean mediaOptimizeState = false;

    static {
        Dog.watch(472, "com.alibaba.wireless:divine_image_search");
    }
    
    protected ImageSearchMediaOptimizeABConfig(){
        super();
    }

    public static void init() {
        if (ImageSearchMediaOptimizeABConfig.sInstance == null) {
            ImageSearchMediaOptimizeABConfig.sInstance = new ImageSearchMediaOptimizeABConfig();
        }
        // sInit keeps repeat init calls from registering the groups again or re-reading the flag.
        if (!ImageSearchMediaOptimizeABConfig.sInit.get()) {
            ImageSearchMediaOptimizeABConfig.sInit.set(true);
            ImageSearchMediaOptimizeABConfig.sInstance.initAB();
        }
    }

    protected void initAB() {
        Valve.put(new MediaOptimizeNewGroup());// new
        Valve.put(new MediaOptimizeOldGroup());// old
        Valve.put(new MediaOptimizeBackupGroup());// backup

        IMediaOptimizeGroup group = (IMediaOptimizeGroup)Valve.get("AB_","2085");
        // A null group leaves the flag at its false default.
        if (group != null) {
            mediaOptimizeState = group.getMediaOptimizeState();
        }
    }

    public static boolean getMediaOptimizeState(){
        return mediaOptimizeState;
    }
}

/*
 * Groups five int scene codes, numbered 0 to 4, with a marker annotation; the private constructor
 * prevents instances.
 */
package com.alibaba.wireless.livecore;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public final class LiveScene {

    public static final int SCENE_LIVE = 0;
    public static final int SCENE_ACHOR = 1;
    public static final int SCENE_ASST_ACHOR = 2;
    public static final int SCENE_REPLAY = 3;
    public static final int SCENE_SHORT_VIDEO = 4;

    private LiveScene() {}

    /**
     * Source retention drops this annotation from class files, so nothing can read it at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface SCENE {}
}

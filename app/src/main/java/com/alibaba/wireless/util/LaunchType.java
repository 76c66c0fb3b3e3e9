/*
 * Annotation type holding five int launch-type constants, numbered 0 to 4, with LAUNCH_TYPE_NORMAL
 * as 0.
 */
package com.alibaba.wireless.util;

public @interface LaunchType {
    public static final int LAUNCH_TYPE_LINK = 3;
    public static final int LAUNCH_TYPE_LINK_H5 = 1;
    public static final int LAUNCH_TYPE_LINK_WEEX = 2;
    public static final int LAUNCH_TYPE_NORMAL = 0;
    public static final int LAUNCH_TYPE_NOT_ACTIVITY = 4;
}

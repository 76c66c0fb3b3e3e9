/*
 * Fixed build constants: a build id, a mode switch, a default split info version, the names of the
 * dynamic feature modules and the version name.
 */
package com.alibaba.wireless;

import androidx.annotation.Keep;

@Keep
public final class CigsawConfig {
    public static final String CIGSAW_ID = "12.24.0.0_c1e6556";
    public static final boolean CIGSAW_MODE = true;
    public static final String DEFAULT_SPLIT_INFO_VERSION = "12.24.0.0_1.0.0";
    public static final String[] DYNAMIC_FEATURES = {"dynamic_magic_map", "sdk_dynamic_debug", "sdk_dynamic_taopai", "dynamic_live", "dynamic_video_tool", "dynamic_ww", "dynamic_imvideo"};
    public static final String VERSION_NAME = "12.24.0.0";
}

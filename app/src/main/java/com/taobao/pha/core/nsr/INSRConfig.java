/*
 * Declares the NSR switches, which are a global flag and per-URI checks, and the key names of a
 * common configuration.
 */
package com.taobao.pha.core.nsr;

import android.net.Uri;

public interface INSRConfig {
    String NSR_COMMON_CONFIG = "nsr_common_config";
    String NSR_COMMON_CONFIG_ENABLE = "enable";
    String NSR_COMMON_CONFIG_ENABLE_AB = "enableAB";
    String NSR_COMMON_CONFIG_RT_RENDER = "rt_render";
    String NSR_COMMON_CONFIG_WHITE_LIST = "white_list";

    boolean enable();
    boolean enable(Uri uri);
    /**
     * NSRWorker reads this for each page URL; when it is true, the rendered HTML is passed on but
     * not cached.
     */
    boolean enableRT(Uri uri);
}

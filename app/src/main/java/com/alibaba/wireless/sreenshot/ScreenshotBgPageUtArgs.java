package com.alibaba.wireless.sreenshot;

import java.util.HashMap;

/**
 * Background page screenshot utArgs interface
 */
public interface ScreenshotBgPageUtArgs {
    /**
     * Get utArgs
     * @return utArgs
     */
    public HashMap<String, String> getBgPageUtArgs();
}

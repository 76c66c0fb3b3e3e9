package com.alibaba.wireless.voiceofusers.base;

public class FDConsts {

    /**
     * FLAG_INIT, FLAG_CLOSED and FLAG_OPENED are distinct, so a stored flag matches exactly one of
     * them.
     */
    public static final int FLAG_INIT = -1;

    public static final int FLAG_CLOSED = 0;

    public static final int FLAG_OPENED = 1;

    /**
     * MODE values reuse the same -1, 0 and 1, so an int alone cannot tell a mode from a flag.
     */
    public static final int MODE_INIT = -1;

    public static final int MODE_INNER = 0;

    public static final int MODE_ONLINE = 1;

    public static final String SCREENSHOT_FLAG_SUFFIX = ".img";

    public static final String ABOUT_URL = "https://view.1688.com/cms/mobile/aboutscreenshot.html";

}

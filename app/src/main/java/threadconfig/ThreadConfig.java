package threadconfig;

import android.taobao.windvane.thread.StringUtil;

/**
 * The web container's thread setup, made once at startup: the helper that names its worker
 * threads.
 */
public final class ThreadConfig {
    public static ThreadConfig instance;

    public StringUtil threadUtil;
}

/*
 * Routes PHA log calls to Android Log, tagging each line "PHA", or "PHA:<module>" when a module
 * name is given. loggable turns logging on for debuggable APKs and otherwise returns SHOW_LOG,
 * which starts false and is never assigned in this class, so non-debug builds report logging off.
 * The log methods themselves do not consult loggable.
 */
package com.alibaba.wireless.zenlarex.pha;

import android.util.Log;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.pha.core.ILogHandler;
import com.taobao.pha.core.utils.CommonUtils;

public class DefaultLogHandler implements ILogHandler {
    private static final String MODULE_NAME = "PHA";
    private static boolean SHOW_LOG = false;

    static {
        Dog.watch(386, "com.alibaba.wireless:divine_pha");
    }

    public boolean loggable() {
        if (CommonUtils.isApkDebug()) {
            return true;
        } else {
            return SHOW_LOG;
        }
    }

    public void logi(String msg) {
        Log.i(MODULE_NAME, msg);
    }

    /**
     * The tag joins the module name after a colon, so module "tab" logs under "PHA:tab".
     */
    public void logi(String moduleName, String msg) {
        Log.i(MODULE_NAME + ":" + moduleName, msg);
    }

    public void loge(String msg) {
        Log.e(MODULE_NAME, msg);
    }

    public void loge(String moduleName, String msg) {
        Log.e(MODULE_NAME + ":" + moduleName, msg);
    }

    public void logd(String msg) {
        Log.d(MODULE_NAME, msg);
    }

    public void logd(String moduleName, String msg) {
        Log.d(MODULE_NAME + ":" + moduleName, msg);
    }

    public void logw(String msg) {
        Log.w(MODULE_NAME, msg);
    }

    public void logw(String moduleName, String msg) {
        Log.w(MODULE_NAME + ":" + moduleName, msg);
    }
}

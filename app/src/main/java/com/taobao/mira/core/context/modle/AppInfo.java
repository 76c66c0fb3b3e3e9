/*
 * Device description filled at construction: os is fixed to Android, version, model and brand come
 * from a Build wrapper, and appVersion stays null.
 */
package com.taobao.mira.core.context.modle;

import com.alibaba.wireless.security.aopsdk.replace.android.os.Build;

public class AppInfo {
    public String os;//系统
    public String osVersion;//系统版本
    public String model;//手机型号
    public String brand;//手机品牌
    public String appVersion;//app版本号


    public AppInfo() {

        os = "Android";
        try {
            osVersion = Build.VERSION.getRELEASE();
            model = Build.getMODEL();
            brand = Build.getBRAND();
        } catch (Throwable e) {
            // rethrow itself throws, so no RuntimeException is created; the outer throw just ends
            // this path.
            throw rethrow(e);
        }


    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

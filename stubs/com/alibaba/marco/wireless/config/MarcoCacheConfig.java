// Stand-in for the outside class MarcoCacheConfig (com.alibaba.marco.wireless.config, not served): the members that the app calls, with plain default answers.
package com.alibaba.marco.wireless.config;

public class MarcoCacheConfig {
    public MarcoCacheConfig() {
    }

    public static String getMarcoFirstInstallDate() {
        return null;
    }

    public static String getMarcoInitDate() {
        return null;
    }

    public static int getMarcoPullCount() {
        return 0;
    }

    public static int getMarcoPullLimit() {
        return 0;
    }

    public static boolean isFirstInstallNotInit() {
        return false;
    }

    public static void setMarcoPullCount(int a0) {
    }
}

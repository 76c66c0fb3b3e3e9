// Stand-in for the outside class PhoenixWrapper (com.alibaba.phoenix.wrapper, not served): the members that the app calls, with plain default answers.
package com.alibaba.phoenix.wrapper;

import android.content.Context;

public class PhoenixWrapper {
    public PhoenixWrapper() {
    }

    public static String getVersionName(Context context) {
        return null;
    }

    public static boolean isAlivePhoenix() {
        return false;
    }

    public static boolean isMainProcess(Context context) {
        return false;
    }

    public static boolean isPhoenixAliveProcess() {
        return false;
    }

    public static void periodSyncAccount(Context context, boolean a1) {
    }

    public static void setCantDelAccount(Context context, boolean a1) {
    }

    public static void setIsDirectoryEnable(Context context, boolean a1) {
    }

    public static void startPhoenix(Context context) {
    }
}

// Stand-in for the outside class PhoenixWrapper (com.alibaba.phoenix.wrapper, not served): the members that the app calls, with plain default answers.
package com.alibaba.phoenix.wrapper;

import android.content.Context;

public class PhoenixWrapper {
    public PhoenixWrapper() {
    }

    public static String getVersionName(Context a0) {
        return null;
    }

    public static boolean isAlivePhoenix() {
        return false;
    }

    public static boolean isMainProcess(Context a0) {
        return false;
    }

    public static boolean isPhoenixAliveProcess() {
        return false;
    }

    public static void periodSyncAccount(Context a0, boolean a1) {
    }

    public static void setCantDelAccount(Context a0, boolean a1) {
    }

    public static void setIsDirectoryEnable(Context a0, boolean a1) {
    }

    public static void startPhoenix(Context a0) {
    }
}

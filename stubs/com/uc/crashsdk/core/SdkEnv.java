// Stand-in for the outside class com.uc.crashsdk.core.SdkEnv.
package com.uc.crashsdk.core;

public class SdkEnv {
    public static <T> T getContext() { return null; }
    public static void handleThrowable(Throwable p0) { }
}

// Stand-in for the outside class com.uc.crashsdk.core.SdkEnv: the crash SDK's environment. The SDK is not set up
// here, so it has no context (null) and a throwable handed to it is logged.
package com.uc.crashsdk.core;

public class SdkEnv {
    public static android.content.Context getContext() { return null; }
    public static void handleThrowable(Throwable p0) { if (p0 != null) android.util.Log.w("crashsdk", p0); }
}

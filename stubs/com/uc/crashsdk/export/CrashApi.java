// Stand-in for the outside class com.uc.crashsdk.export.CrashApi.
package com.uc.crashsdk.export;

public class CrashApi {
    public static com.uc.crashsdk.export.CrashApi getInstance() { return null; }
    public <T> T registerInfoCallback(String p0, int p1, Object p2) { return null; }
}

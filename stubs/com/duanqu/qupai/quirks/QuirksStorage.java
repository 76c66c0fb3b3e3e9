// Stand-in for the QuPai recorder SDK class com.duanqu.qupai.quirks.QuirksStorage: written from the app's call sites; a device/engine part answers "absent".
package com.duanqu.qupai.quirks;

public class QuirksStorage {
    public QuirksStorage() { }
    public static boolean getBoolean(int p0) { return false; }
    public static int getInteger(int p0) { return 0; }
}

// Stand-in for the outside class AkiBind (com.taobao.android.pie.aki, not served): the binder of a module's natives;
// a(), which CBUMessage calls before its natives, loads their library (the stand-in stubs/jni/cbumessage.c). Where the
// library is not on the path, the natives stay unlinked and their callers catch that.
package com.taobao.android.pie.aki;

public class AkiBind {
    public AkiBind() {
    }

    public static void a() {
        try {
            System.loadLibrary("cbumessage");
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
        }
    }
}

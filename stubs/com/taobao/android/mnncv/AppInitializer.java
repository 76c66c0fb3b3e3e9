// Stand-in for the class com.taobao.android.mnncv.AppInitializer of the MNN CV runtime (com.taobao.android.mnncv): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.taobao.android.mnncv;

public class AppInitializer {
    public static java.lang.String instance;

    public AppInitializer() {
    }
}

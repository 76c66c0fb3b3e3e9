// Stand-in for the face-liveness verification SDK (com.alibaba.security.biometrics) class LibraryLoader: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.alibaba.security.biometrics.build;

public class LibraryLoader {

    public static com.alibaba.security.biometrics.build.LibraryLoader getInstance(android.content.Context p0) {
        return null;
    }

    public boolean loadLibrary(java.lang.String p0) {
        return false;
    }
}

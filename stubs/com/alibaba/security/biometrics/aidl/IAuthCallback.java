// Stand-in for the face-liveness verification SDK (com.alibaba.security.biometrics) interface IAuthCallback: the calls the app makes on it or implements; nothing behind it here.
package com.alibaba.security.biometrics.aidl;

public interface IAuthCallback {

    public static class Stub {
    /*end Stub*/}

    java.lang.Object onMessage(java.lang.String p0, android.os.Bundle p1);

    java.lang.Object onError(int p0, android.os.Bundle p1);

    java.lang.Object onSuccess(android.os.Bundle p0);
}

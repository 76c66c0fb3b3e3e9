// Stand-in for the face-liveness verification SDK (com.alibaba.security.biometrics) interface IAuthCallback: the calls the app makes on it or implements; nothing behind it here.
package com.alibaba.security.biometrics.aidl;

public interface IAuthCallback {

    public static class Stub {
    /*end Stub*/}

    void onMessage(java.lang.String p0, android.os.Bundle p1);

    void onError(int p0, android.os.Bundle p1);

    void onSuccess(android.os.Bundle p0);
}

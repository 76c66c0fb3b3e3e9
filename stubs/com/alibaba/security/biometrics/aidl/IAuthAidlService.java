// Stand-in for the face-liveness verification SDK (com.alibaba.security.biometrics) interface IAuthAidlService: the calls the app makes on it or implements; nothing behind it here.
package com.alibaba.security.biometrics.aidl;

public interface IAuthAidlService {

    public static class Stub {
    /*end Stub*/}

    java.lang.Object Stub = null;

    java.lang.Object getVersion();

    java.lang.Object process(int p0, android.os.Bundle p1, com.alibaba.security.biometrics.aidl.IAuthCallback.Stub p2);
}

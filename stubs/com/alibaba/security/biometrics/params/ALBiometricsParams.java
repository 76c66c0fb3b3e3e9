// Stand-in for the face-liveness verification SDK (com.alibaba.security.biometrics) class ALBiometricsParams: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.alibaba.security.biometrics.params;

public class ALBiometricsParams implements java.io.Serializable {

    public boolean stepNav;

    public java.lang.String userName;

    public boolean isNeedName;
}

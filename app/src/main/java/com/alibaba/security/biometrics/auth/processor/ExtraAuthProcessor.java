// Stand-in for the face-liveness verification SDK (com.alibaba.security.biometrics) class ExtraAuthProcessor: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.alibaba.security.biometrics.auth.processor;

public class ExtraAuthProcessor extends com.alibaba.security.biometrics.AuthProcessor {
}

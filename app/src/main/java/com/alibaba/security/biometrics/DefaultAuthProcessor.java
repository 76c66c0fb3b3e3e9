// Stand-in for the face-liveness verification SDK (com.alibaba.security.biometrics) class DefaultAuthProcessor: the head of the processor chain that AuthContext builds.
// It handles no request itself; with no verification service here, a request it is given is not accepted (AuthProcessor's answers).
package com.alibaba.security.biometrics;

public class DefaultAuthProcessor extends AuthProcessor {
    public DefaultAuthProcessor() {
    }
}

/*
 * Never claims a context, so process always hands it to the next handler, or ends it with
 * PROCESS_END when this handler is last.
 */
package com.alibaba.security.biometrics.build;

import com.alibaba.security.biometrics.AuthContext;

public class PassThroughAuthHandler extends AuthHandler {
    @Override
    protected boolean matchesAuthType(AuthContext context) {
        return false;
    }

    @Override
    protected boolean doProcess(AuthContext context) {
        return false;
    }
}

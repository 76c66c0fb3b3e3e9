// Stand-in for the face-liveness verification SDK (com.alibaba.security.biometrics) class AuthProcessor: only the members the app calls.
// A link of a chain of responsibility: process hands the request to this link when it matches, else (or when this link
// did not take it) to the next one. The base link matches nothing, so with no verification service here no request is accepted.
package com.alibaba.security.biometrics;

public class AuthProcessor {
    protected AuthContext authContext;
    private AuthProcessor next;

    public void cancel() {
    }

    public void dismiss() {
    }

    public com.alibaba.security.biometrics.AuthProcessor getNext() {
        return next;
    }

    /** Appends processor at the end of the chain. */
    public void addProcessor(AuthProcessor processor) {
        AuthProcessor last = this;
        while (last.next != null) {
            last = last.next;
        }
        last.next = processor;
    }

    public void setContext(AuthContext context) {
        this.authContext = context;
    }

    /** The request this link handles (null before it handled one). */
    public AuthContext getContext() {
        return authContext;
    }

    protected boolean matchesAuthType(AuthContext ctx) {
        return false;
    }

    protected boolean doProcess(AuthContext ctx) {
        return false;
    }

    public boolean process(AuthContext ctx) {
        boolean processed = false;
        if (matchesAuthType(ctx)) {
            setContext(ctx);
            ctx.setAuthState(AuthContext.AuthState.PROCESSING);
            processed = doProcess(ctx);
        }
        if (!processed && next != null) {
            processed = next.process(ctx);
        }
        return processed;
    }
}

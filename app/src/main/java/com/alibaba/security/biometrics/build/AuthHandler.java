/*
 * Links handlers into a chain that offers an AuthContext to each handler in turn until one accepts
 * it. A handler claims a context only when its own non-UNKNOWN auth type equals the context's. It
 * then marks the context PROCESSING, keeps it, and runs the subclass's doProcess. cancel and
 * release then work on the contexts that handlers kept.
 */
package com.alibaba.security.biometrics.build;

import com.alibaba.security.biometrics.AuthContext;

public abstract class AuthHandler {

    protected AuthContext  context;
    protected AuthContext.AuthType authType = AuthContext.AuthType.UNKNOWN;
    protected AuthHandler  next;

    public AuthContext.AuthType getAuthType() {
        return authType;
    }

    public AuthHandler getNext() {
        return next;
    }

    public AuthContext getContext() {
        return context;
    }

    public void setContext(AuthContext context) {
        this.context = context;
    }

    /**
     * Walks to the tail and links there, so handlers run in the order they were appended; a null
     * argument leaves the chain unchanged.
     */
    public void appendNext(AuthHandler next) {
        AuthHandler tmp = this;
        if (null != next) {
            while (tmp.next != null) {
                tmp = tmp.next;
            }
            tmp.next = next;
        }
    }

    protected boolean matchesAuthType(AuthContext context) {
        // With the UNKNOWN default this returns false, so the context moves on to the next
        // handler.
        return getAuthType() != AuthContext.AuthType.UNKNOWN && this.authType == context.getAuthType();
    }

    public boolean process(AuthContext context) {
        boolean accepted = false;
        if (matchesAuthType(context)) {
            context.setAuthState(AuthContext.AuthState.PROCESSING);
            setContext(context);
            accepted = doProcess(context);
        }

        // 如果当前handler无法处理，则转给下一个handler继续处理
        if (!accepted && getNext() != null) {
            accepted = getNext().process(context);
        } else {
            // Reached when a handler accepted the context or the chain has run out, so PROCESS_END
            // follows either a success or a context that no handler took.
            context.setAuthState(AuthContext.AuthState.PROCESS_END);
        }
        return accepted;
    }

    /**
     * A handler with no context (neither setContext nor a matched process ran) is skipped. Each later
     * handler cancels its own context.
     */
    public void cancel() {
        if (getContext() != null) {
            getContext().setAuthState(AuthContext.AuthState.CANCELED);
        }
        if (getNext() != null) {
            getNext().cancel();
        }
    }

    public void release() {
        // Clears only this handler's context; later handlers in the chain keep theirs.
        this.context = null;
    }

    protected abstract boolean doProcess(AuthContext context);
}
